package app.capture2;

import java.util.ArrayList;

import app.coroutines.BaseContinuation;

/**
 * Coroutine continuation for ProcessorController.mergePairs.
 */
public final class PairMergeContinuation extends BaseContinuation {
    /** Parent ProcessorController instance. */
    public final ProcessorController owner;
    /** Result placeholder. */
    public Object result;
    /** Current position in the continuation. */
    public int label;
    /** Temporary array storage. */
    public ArrayList first;
    /** Temporary array storage. */
    public ArrayList second;

    /**
     * Constructs a PairMergeContinuation instance.
     *
     * @param owner      Parent ProcessorController instance.
     * @param completion Continuation completion.
     */
    public PairMergeContinuation(ProcessorController owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Invokes the continuation.
     *
     * @param result The result.
     * @return The result of the resumed call.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before mergePairs runs so that it sees the resumed value.
        this.result = result;
        // Setting the sign bit flags re-entry. Clearing it recovers the label, so 0x80000001 goes
        // back to 1.
        this.label |= Integer.MIN_VALUE;
        // mergePairs takes nothing else, so the lists in first and second must be kept here across
        // suspensions.
        return owner.mergePairs(this);
    }
}

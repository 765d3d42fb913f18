package app.capture2;

import app.coroutines.BaseContinuation;

/**
 * Coroutine continuation for ProcessorController.process.
 */
public final class ProcessorContinuation extends BaseContinuation {
    /** Owning ProcessorController instance. */
    public final ProcessorController owner;
    /** Suspended coroutine result. */
    public Object result;
    /** Suspension point index. */
    public int label;
    /** Internal working index. */
    public int index;

    /**
     * Constructor for ProcessorContinuation.
     *
     * @param owner      ProcessorController instance.
     * @param completion Coroutine completion callback.
     */
    public ProcessorContinuation(ProcessorController owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Resumes the coroutine with the given result.
     *
     * @param result The result Object
     * @return The suspended coroutine result
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before re-entry so that process can read the resumed value.
        this.result = result;
        // The sign bit marks a resumption, and the low 31 bits still name the suspension point.
        // For example, 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return owner.process(this);
    }
}

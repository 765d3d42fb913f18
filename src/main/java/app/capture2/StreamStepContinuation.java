package app.capture2;

import app.coroutines.BaseContinuation;

/**
 * Continuation for StreamController.nextStep.
 * Holds the result and state of the coroutine's execution.
 */
public final class StreamStepContinuation extends BaseContinuation {

    /** The StreamController that owns this coroutine. */
    public final StreamController owner;

    /** The result of the coroutine's execution. */
    public Object result;

    /** The state label of the coroutine's execution. */
    public int label;

    /**
     * Constructs a new StreamStepContinuation.
     *
     * @param owner the StreamController that owns this coroutine
     * @param next the next continuation
     */
    public StreamStepContinuation(StreamController owner, BaseContinuation next) {
        super(next);
        this.owner = owner;
    }

    /**
     * Continues the coroutine's execution.
     *
     * @param result the result of the previous step
     * @return the result of this step
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Saved first so that nextStep can see the resumed value.
        this.result = result;
        // The OR sets the sign bit and keeps the label. For example, 1 becomes 0x80000001, and
        // masking bit 31 off restores 1.
        this.label |= Integer.MIN_VALUE;
        // nextStep gets only the owner and this object, so saved state must live in one of them.
        return StreamController.nextStep(this.owner, this);
    }
}

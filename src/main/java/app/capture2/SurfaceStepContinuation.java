package app.capture2;

import app.coroutines.BaseContinuation;

/**
 * Coroutine continuation for SessionRunner.runSurfaceStep.
 */
public final class SurfaceStepContinuation extends BaseContinuation {
    /** The SessionRunner that owns this coroutine. */
    public final SessionRunner owner;
    /** The result of the coroutine execution. */
    public Object result;
    /** The current label/state of the coroutine state machine. */
    public int label;

    /**
     * Constructs a new SurfaceStepContinuation.
     *
     * @param sessionRunner The SessionRunner that owns this coroutine.
     * @param completion The completion callback.
     */
    public SurfaceStepContinuation(SessionRunner sessionRunner, BaseContinuation completion) {
        super(completion);
        this.owner = sessionRunner;
    }

    /**
     * Resumes the coroutine with the given result.
     *
     * @param result The result of the previous coroutine state.
     * @return The result of the current coroutine state.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Stored first so that runSurfaceStep sees the resumed value.
        this.result = result;
        // Sets the sign bit while keeping the suspension point. For example, 1 becomes 0x80000001,
        // and masking off bit 31 gives 1 back.
        this.label |= Integer.MIN_VALUE;
        // Both other arguments are null, so resumed state must come from this object or the owner.
        return this.owner.runSurfaceStep(null, null, this);
    }
}

package app.capture2;

import app.coroutines.BaseContinuation;

/**
 * Continuation for CameraSession.stepState.
 */
public final class StateStepContinuation extends BaseContinuation {
    /* The CameraSession that owns this state transition. */
    public final CameraSession owner;
    /* The state this continuation holds. */
    public CameraStateHolder state;
    /* The result of this state step. */
    public Object result;
    /* The current label of the coroutine. */
    public int label;

    /**
     * Constructs a new continuation for a state step.
     *
     * @param owner the CameraSession that owns this state transition
     * @param completion the completion callback
     */
    public StateStepContinuation(CameraSession owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Resumes the state step with the given result.
     *
     * @param result the result of the completed state step
     * @return the result of the state step
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Assigned before stepState is re-entered so that the resumed value is visible.
        this.result = result;
        // Sign bit set, suspension point kept in the low bits. For example, 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        // The time and state arguments are fixed at 0L and null; the saved state is kept in this
        // object's state field.
        return this.owner.stepState(0L, null, this);
    }
}

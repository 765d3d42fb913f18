package app.capture2;

import app.coroutines.BaseContinuation;

/**
 * Coroutine continuation for CameraSession's runStep() function.
 * Stores mutable state for the coroutine state machine.
 */
public final class CameraStepContinuation extends BaseContinuation {
    /** Reference to the owning CameraSession instance. */
    public final CameraSession owner;
    /** The result of the coroutine. */
    public Object result;
    /** The current label/state of the coroutine state machine. */
    public int label;

    /**
     * Constructs a new CameraStepContinuation.
     *
     * @param cameraSession The owning CameraSession instance.
     * @param $completion The completion callback.
     */
    public CameraStepContinuation(CameraSession cameraSession, BaseContinuation $completion) {
        super($completion);
        this.owner = cameraSession;
    }

    /**
     * Invokes the suspend function with the given result.
     *
     * @param result The result of the previous suspension point.
     * @return The result Object
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before runStep is re-entered so that the resumed value is visible to it.
        this.result = result;
        // Flags re-entry in the sign bit while the low bits keep the suspension point. For
        // example, 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        // The int argument is always 0, so runStep can tell only from this object where it
        // stopped.
        return this.owner.runStep(0, this);
    }
}

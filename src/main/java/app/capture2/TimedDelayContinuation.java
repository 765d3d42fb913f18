package app.capture2;

import app.coroutines.BaseContinuation;

/**
 * Coroutine continuation for CameraSession.timedDelay.
 */
public final class TimedDelayContinuation extends BaseContinuation {
    /** Reference to the owning CameraSession. */
    public final CameraSession owner;
    /** The result of the operation. */
    public Object result;
    /** The current label/state of the coroutine. */
    public int label;
    /** Saved long value. */
    public long timeout;
    /** The held resource. */
    public AutoCloseable resource;

    /**
     * Constructs a new TimedDelayContinuation.
     *
     * @param cameraSession The owning CameraSession.
     * @param $completion The completion callback.
     */
    public TimedDelayContinuation(CameraSession cameraSession, BaseContinuation $completion) {
        super($completion);
        this.owner = cameraSession;
    }

    /**
     * Resumes the suspended coroutine.
     *
     * @param $result The result of the operation.
     * @return The result of the coroutine.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        // Stored before timedDelay re-enters so that the resumed value is visible.
        this.result = $result;
        // Sets the sign bit and keeps the suspension point. For example, 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        // The delay argument is always 0L; the saved timeout and resource are held in this
        // object's fields.
        return CameraSession.timedDelay(this.owner, 0L, this);
    }
}

package app.capture2;

import app.coroutines.BaseContinuation;

/**
 * Coroutine continuation for CameraSession.timedWait.
 * Wraps the result and label for the coroutine suspension point.
 */
public final class TimedWaitContinuation extends BaseContinuation {

    /** Reference to the owning CameraSession instance. */
    public final CameraSession owner;

    /** The result of the coroutine execution. */
    public Object result;

    /** The label of the current suspension point. */
    public int label;

    /** The held resource. */
    public AutoCloseable resource;

    /** Saved long value. */
    public long timeout;

    /** Saved flag. */
    public boolean flag;

    /**
     * Constructs a new TimedWaitContinuation.
     *
     * @param cameraSession The owning CameraSession instance.
     * @param completion The completion callback.
     */
    public TimedWaitContinuation(CameraSession cameraSession, BaseContinuation completion) {
        super(completion);
        this.owner = cameraSession;
    }

    /**
     * Invokes the suspend function.
     *
     * @param result The result Object.
     * @return The result Object.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Saved before timedWait re-enters so that the resumed value is available.
        this.result = result;
        // Sign bit set, suspension point kept. For example, label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        // The timeout and flag arguments are the fixed values 0L and false; the saved timeout,
        // flag and resource are held in this object's fields.
        return CameraSession.timedWait(this.owner, 0L, false, this);
    }
}

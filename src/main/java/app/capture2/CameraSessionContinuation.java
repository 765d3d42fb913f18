package app.capture2;

import app.coroutines.BaseContinuation;

/**
 * Coroutine continuation for CameraSession's awaitSession.
 * Stores intermediate state for suspended coroutines.
 */
public final class CameraSessionContinuation extends BaseContinuation {

    /** The CameraSession that owns this coroutine. */
    public final CameraSession owner;

    /** The CameraSession reference. */
    public CameraSession camera;

    /** The result of the completed coroutine. */
    public Object result;

    /** Current coroutine suspension point label. */
    public int label;

    /**
     * Constructs a new CameraSessionContinuation.
     *
     * @param owner the CameraSession that owns this coroutine
     * @param completion the completion callback
     */
    public CameraSessionContinuation(CameraSession owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Resumes the suspended coroutine with the given result.
     *
     * @param $result the result of the completed coroutine
     * @return the resumed result
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        // Stored first so that awaitSession sees the value this coroutine was resumed with.
        this.result = $result;
        // Sets the sign bit and keeps the suspension point in the low bits. For example, label 2
        // becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        // awaitSession gets only this object, so resumed state comes from these fields or the
        // owner.
        return owner.awaitSession(this);
    }
}

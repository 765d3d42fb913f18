package app.capture2;

import app.coroutines.BaseContinuation;

/**
 * Coroutine continuation for CameraSession.closeResource.
 */
public final class ResourceCloseContinuation extends BaseContinuation {
    /** The outer CameraSession instance. */
    public final CameraSession owner;
    /** The result of the operation. */
    public Object result;
    /** The current state of the operation. */
    public int label;
    /** The current index. */
    public int index;
    /** The held resource. */
    public AutoCloseable resource;

    /**
     * Constructor for ResourceCloseContinuation.
     *
     * @param owner the outer CameraSession instance
     * @param completion the completion callback
     */
    public ResourceCloseContinuation(CameraSession owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Resumes the coroutine with the given result.
     *
     * @param result the result
     * @return the result
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Saved before re-entry so that closeResource sees the resumed value.
        this.result = result;
        // Sign bit on, suspension point unchanged in the low bits. For example, 2 becomes
        // 0x80000002.
        this.label |= Integer.MIN_VALUE;
        // The index argument is always 0; the saved index and resource live in this object's
        // fields.
        return owner.closeResource(0, this);
    }
}

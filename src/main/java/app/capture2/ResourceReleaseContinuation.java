package app.capture2;

import app.coroutines.BaseContinuation;

/**
 * Coroutine continuation for CameraSession.releaseResource.
 */
public final class ResourceReleaseContinuation extends BaseContinuation {

    /** The outer CameraSession instance. */
    public final CameraSession owner;

    /** The result of the release operation. */
    public Object result;

    /** The current state of the coroutine. */
    public int label;

    /** The current index. */
    public int index;

    /** The held resource. */
    public AutoCloseable resource;

    /**
     * Constructs a new ResourceReleaseContinuation.
     *
     * @param owner The outer CameraSession instance.
     * @param completion The completion callback.
     */
    public ResourceReleaseContinuation(CameraSession owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Resumes the coroutine with the given result.
     *
     * @param result The result of the operation.
     * @return The result of the coroutine.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Saved before releaseResource is re-entered so that the resumed value is visible there.
        this.result = result;
        // Sets the sign bit without disturbing the suspension point. For example, 3 becomes
        // 0x80000003.
        this.label |= Integer.MIN_VALUE;
        // The index argument is the literal 0; the real saved index and resource travel in this
        // object's fields.
        return owner.releaseResource(0, this);
    }
}

package app.capture2;

import app.coroutines.BaseContinuation;

/**
 * Coroutine continuation for StreamController.acquire.
 * Stores the result and label state for the coroutine state machine.
 */
public final class StreamAcquireContinuation extends BaseContinuation {

    /** The StreamController that owns this continuation. */
    public final StreamController owner;

    /** The result of the coroutine computation. */
    public Object result;

    /** The current state label of the coroutine. */
    public int label;

    /**
     * Constructs a new StreamAcquireContinuation.
     *
     * @param owner the StreamController that owns this continuation.
     * @param completion the completion callback.
     */
    public StreamAcquireContinuation(StreamController owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Invokes the coroutine suspension point.
     *
     * @param result the result from the coroutine.
     * @return the result of the completed suspension point.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Stored first so that acquire observes the value this coroutine resumed with.
        this.result = result;
        // Sets the sign bit without touching the low bits. For example, label 1 becomes
        // 0x80000001, and masking gives 1 back.
        this.label |= Integer.MIN_VALUE;
        // The other arguments are the placeholders null and 0L, so resumed state comes from this
        // object or the owner.
        return StreamController.acquire(this.owner, null, 0L, this);
    }
}

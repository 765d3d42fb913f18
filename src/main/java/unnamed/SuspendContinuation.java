/*
 * Two continuation objects for suspending calls. Each stores the value it is resumed with, sets
 * the sign bit of its label or flags field, and calls its suspend function again, passing itself
 * as the continuation. The other fields hold values that the suspend function can read and write
 * across suspensions.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation extends ContinuationBase {

    public ScrollHost holder;
    public String tag;
    public String key;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit is set without clearing the other bits, so the lower bits of label keep
        // their value.
        this.label |= Integer.MIN_VALUE;
        return ScrollHostRegistry.holderForKey(null, this);
    }

    public SuspendContinuation(Continuation continuation) {
        super(continuation);
    }
}

final class SuspendContinuation6 extends ContinuationBase {

    public Object result;

    public int resultFlags;

    public FailureCallbackHolder callbackHolder;

    public ByteCounter byteCounter;

    public CaptureTarget captureTarget;

    public long startTime;

    public SuspendContinuation6(Continuation completion) {
        super(completion);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Uses the same resume steps as SuspendContinuation, but re-enters SuspendCase.createScope
        // and records the mark in resultFlags.
        this.resultFlags |= Integer.MIN_VALUE;
        return SuspendCase.createScope(null, null, null, 0, this);
    }
}

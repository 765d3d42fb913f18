package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation extends ContinuationBase {

    public Object result;

    public int resultFlags;

    public FailureCallbackHolder callbackHolder;

    public ByteCounter byteCounter;

    public CaptureTarget captureTarget;

    public long startTime;

    public SuspendContinuation(Continuation completion) {
        super(completion);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of resultFlags marks this call to createScope as a resumption carrying
        // result.
        this.resultFlags |= Integer.MIN_VALUE;
        return SuspendCase.createScope(null, null, null, 0, this);
    }
}

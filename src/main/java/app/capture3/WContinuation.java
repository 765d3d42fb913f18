/*
 * Holds the suspended state of WindowCapturer.collectCapturedViewIds. On resume it saves the
 * result, sets label's sign bit and calls that method again with null arguments and itself.
 */
package app.capture3;

public final class WContinuation extends coroutine.BaseContinuation {
    public WindowCapturer L$0;
    public Object L$1;
    public Object L$2;
    public long J$0;
    public Object result;
    public int label;
    public final WindowCapturer this$0;

    public WContinuation(WindowCapturer windowCapturer, coroutine.BaseContinuation continuation2) {
        super(continuation2);
        this.this$0 = windowCapturer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collectCapturedViewIds(null, null, this);
    }
}

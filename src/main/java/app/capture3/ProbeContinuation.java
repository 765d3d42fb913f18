/*
 * Keeps the suspended state of WindowCapturer.filterBaseWindows. On resume it records the result,
 * sets label's sign bit, and re-enters filterBaseWindows with a null argument and itself as the
 * continuation.
 */
package app.capture3;

public final class ProbeContinuation extends coroutine.BaseContinuation {
    public WindowCapturer L$0;
    public boolean Z$0;
    public Object result;
    public int label;
    public final WindowCapturer this$0;

    public ProbeContinuation(WindowCapturer windowCapturer, coroutine.BaseContinuation continuation2) {
        super(continuation2);
        this.this$0 = windowCapturer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.filterBaseWindows(null, this);
    }
}

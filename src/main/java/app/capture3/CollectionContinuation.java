/*
 * Holds the suspended state of WindowCapturer.captureOverlays between resumptions. On resume,
 * invokeSuspend stores the incoming result and re-enters captureOverlays with null arguments,
 * passing itself as the continuation.
 */
package app.capture3;

import java.util.Collection;

public final class CollectionContinuation extends coroutine.BaseContinuation {
    public WindowCapturer L$0;
    public Object L$1;
    public Object L$2;
    public Collection L$3;
    public long J$0;
    public Object result;
    public int label;
    public final WindowCapturer this$0;

    public CollectionContinuation(WindowCapturer windowCapturer, coroutine.BaseContinuation continuation2) {
        super(continuation2);
        this.this$0 = windowCapturer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE sets only the sign bit, so the lower bits of label are left intact.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.captureOverlays(null, null, null, this);
    }
}

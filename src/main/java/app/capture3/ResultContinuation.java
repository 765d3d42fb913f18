/*
 * Resumes LegacyDrawCapturer.process after a suspension. It records the result, sets label's sign
 * bit and calls process with null arguments and itself. COROUTINE_SUSPENDED is passed back
 * unwrapped; any other value is wrapped in a CaptureOutcome.
 */
package app.capture3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ResultContinuation extends coroutine.BaseContinuation {
    public Object result;
    public int label;
    public final LegacyDrawCapturer this$0;

    public ResultContinuation(LegacyDrawCapturer legacyDrawCapturer, coroutine.BaseContinuation continuation2) {
        super(continuation2);
        this.this$0 = legacyDrawCapturer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objProcess = this.this$0.process(null, null, this);
        return objProcess == CoroutineSingletons.COROUTINE_SUSPENDED ? objProcess : new outcome.CaptureOutcome(objProcess);
    }
}

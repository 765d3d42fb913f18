/*
 * Resumes WindowCapturer.process after a suspension, storing the incoming result and setting
 * label's sign bit before re-entering.
 */
package app.capture3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ResumeContinuation extends coroutine.BaseContinuation {
    public Object result;
    public int label;
    public final WindowCapturer this$0;

    public ResumeContinuation(WindowCapturer windowCapturer, coroutine.BaseContinuation continuation2) {
        super(continuation2);
        this.this$0 = windowCapturer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objProcess = this.this$0.process(null, null, this);
        // Only a finished value is wrapped in CaptureOutcome; the COROUTINE_SUSPENDED marker must
        // pass through unchanged so the caller can see that the call is still suspended.
        return objProcess == CoroutineSingletons.COROUTINE_SUSPENDED ? objProcess : new outcome.CaptureOutcome(objProcess);
    }
}

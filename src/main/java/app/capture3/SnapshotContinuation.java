/*
 * Keeps the suspended state of WindowCapturer's pixel-copy capture across suspensions, including a
 * frame request, a payload, a Success and a long value. On resume it stores the result and sets
 * label's sign bit.
 */
package app.capture3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SnapshotContinuation extends coroutine.BaseContinuation {
    public WindowCapturer L$0;
    public app.screenshot.occlusion.FrameCaptureRequest L$1;
    public PixelCopyCapturePayload L$2;
    public Success L$3;
    public long J$0;
    public Object result;
    public int label;
    public final WindowCapturer this$0;

    public SnapshotContinuation(WindowCapturer windowCapturer, coroutine.BaseContinuation continuation2) {
        super(continuation2);
        this.this$0 = windowCapturer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters through the static captureWithPixelCopy with the capturer passed explicitly. A
        // returned COROUTINE_SUSPENDED goes back as is; anything else is wrapped in
        // CaptureOutcome.
        Object objCaptureWithPixelCopy = WindowCapturer.captureWithPixelCopy(this.this$0, null, null, null, 0L, this);
        return objCaptureWithPixelCopy == CoroutineSingletons.COROUTINE_SUSPENDED ? objCaptureWithPixelCopy : new outcome.CaptureOutcome(objCaptureWithPixelCopy);
    }
}

/*
 * Counts a capture attempt and posts a PixelCopyRequest to the handler. If posting throws, it
 * retries through the main handler or ends the wait with a failure payload. The attempts counter
 * and refs are shared with the other capture classes.
 */
package app.capture3

import app.dispatch.PixelCopyRequest
import app.errors.CodecException

/**
 * CopyScheduler - retry scheduler
 */
class CopyScheduler(
    private val continuation: hg.l_2<app.capture3.PixelCopyCapturePayload>,
    private val attempts: kotlin.jvm.internal.Ref.IntRef,
    private val handler: android.os.Handler,
    private val cache: app.capture3.WindowCapturer,
    private val listenerRef: kotlin.jvm.internal.Ref.ObjectRef<app.capture3.ViewCaptureTarget?>,
    private val window: android.view.Window,
    private val retryAction: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
) : Function0<kotlin.Unit> {
    override operator fun invoke(): kotlin.Unit {
        if (!continuation.w()) return kotlin.Unit
        // The count goes up before posting, so the retry delay and the failure message both
        // reflect this attempt.
        attempts.element++
        try {
            handler.post(PixelCopyRequest(1, listenerRef, window))
        } catch (e: Exception) {
            if (continuation.w()) {
                // Three attempts allow two retries, at 50 ms after the first and 100 ms after the
                // second; the third failure gives up.
                if (attempts.element < 3) {
                    val delay = 50L * attempts.element
                    cache.getMainHandler().postDelayed(app.capture3.AttemptCaptureRunnable(retryAction, 3), delay)
                } else {
                    val exception = CodecException("PixelCopy scheduling failed after ${attempts.element} attempts: ${e.message}", e)
                    // The failure is delivered as a successful Result holding a FailureResult with
                    // code -1, so the continuation never receives a thrown exception.
                    continuation.resumeWith(Result.success(PixelCopyCapturePayload(FailureResult(exception, -1, attempts.element), null)))
                }
            }
        }
        return kotlin.Unit
    }
}

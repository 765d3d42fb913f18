package app.capture3

import app.errors.CodecException

/**
 * PixelCopyListener — OnPixelCopyFinishedListener
 *
 * Called by the system PixelCopy framework when the async copy completes.
 * On success: launches the post-processing coroutine.
 * On failure: retries while fewer than 3 attempts were made, with a delay growing per attempt.
 */
class PixelCopyListener(
    private val continuation: hg.l_2<app.capture3.PixelCopyCapturePayload>,
    private val attempts: kotlin.jvm.internal.Ref.IntRef,
    private val cache: WindowCapturer,
    private val owner: FrameMeasurement,
    private val scanner: app.screenshot.occlusion.FrameCaptureRequest,
    private val bitmap: android.graphics.Bitmap,
    private val dispatchRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>
) : android.view.PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(result: Int) {
        // Nothing happens once continuation.w() returns false.
        if (!continuation.w()) return

        if (result == android.view.PixelCopy.SUCCESS) {
            val scope = hg.B_2.b(mg.m_2.a.d)
            // Post-processing runs in a scope built from mg.m_2.a.d. Its own failures are retried
            // or reported inside postProcessCoroutine.
            hg.B_2.z(scope, null, null, {
                postProcessCoroutine(continuation, owner, cache, scanner, attempts, bitmap, dispatchRef)
            }, 3)
        } else {
            // Copy failures use the 50 ms × attempts backoff. At 3 attempts, the PixelCopy result
            // code becomes the FailureResult code.
            if (attempts.element < 3) {
                val delay = 50L * attempts.element
                cache.getMainHandler().postDelayed(app.capture3.AttemptCaptureRunnable(dispatchRef, 6), delay)
            } else {
                val exception = CodecException("PixelCopy failed after ${attempts.element} attempts: $result", null)
                continuation.resumeWith(Result.success(PixelCopyCapturePayload(
                    FailureResult(exception, result, attempts.element), null
                )))
            }
        }
    }
}

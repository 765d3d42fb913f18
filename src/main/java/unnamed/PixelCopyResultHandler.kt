/*
 * Handles a pixel copy's result code. Success hands the bitmap to a coroutine on the main
 * dispatcher. A failure is retried after a delay. Repeated failure resumes the waiting
 * continuation with a failure outcome instead of an exception.
 */
package unnamed

import android.graphics.Bitmap
import kotlin.Result
import kotlin.jvm.internal.Ref

class PixelCopyResultHandler(
    val continuation: PendingContinuation<Any?>,
    val attempts: CounterKey,
    val viewHolder: OverlayCapturer,
    val surface: CaptureSurface,
    val rect: CaptureContext,
    val bitmap: Bitmap,
    val resultRef: Ref.ObjectRef<*>
) : ArityLambda(1), Function1<CopyResult, Unit> {
    override fun invoke(result: CopyResult) {
        val resultCode = result.code
        // Only react while the continuation is still waiting for a result
        if (continuation.state() !is IncompleteState) return

        if (resultCode == 0) {
            val scope = CoroutineHelpers.scopeOf(MainDispatchers.holder.dispatcher)
            AppHelpers2.launchJob(scope, null, null, CopyBitmapTask(continuation, surface, viewHolder, rect, attempts, bitmap, resultRef, null), 3)
        } else if (attempts.count < 3) {
            // The delay grows with the attempt count, e.g. count 2 waits 100 ms. This handler does
            // not advance the counter itself.
            viewHolder.targetView().postDelayed(RefRunnable(resultRef, 6), attempts.count * 50L)
        } else {
            val originalMessage = "PixelCopy failed after ${attempts.count} attempts: $resultCode"
            val captureEx = CaptureException(originalMessage, null)
            val optimizedCapture = PixelCopyFailure(captureEx, resultCode, attempts.count)
            continuation.resumeWith(Result.success(CaptureOutcome(optimizedCapture, null)))
        }
    }

}

/*
 * Runs one CaptureAttempt within the manager's capture timeout. A timeout or any other exception
 * is reported to the memory tracker and then handed to captureWithFallback. Cancellation of the
 * caller is rethrown, so only failures reach the fallback.
 */
package app.screenshot.occlusion

import android.graphics.Bitmap
import app.capture.impl.CameraCaptureManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal class CaptureWithTimeout(private val cameraX: CameraCaptureManager,
                                  private val capturer: BitmapProcessor,
                                  private val request: CaptureRequest,
                                  private val bitmap: Bitmap,
                                  private val scope: LambdaDispatcher,
                                  private val captureHelper: CaptureHelper) {
    suspend operator fun invoke(): CaptureOutcome {
        return try {
            withTimeout(cameraX.captureTimeout) {
                val attempt = CaptureAttempt(cameraX, request, captureHelper, capturer, bitmap, scope)
                attempt.attempt()
            }
        } catch (e: TimeoutCancellationException) {
            val captureMethod = cameraX.mapCaptureMethod(capturer)
            // A timeout has no failure of its own to report, so a CodecException is built with the
            // timeout in its message, e.g. 500 gives "Capture timed out after 500ms".
            cameraX.memoryTracker.reportCaptureFailure(captureMethod, CodecException("Capture timed out after ${cameraX.captureTimeout}ms"))
            captureWithFallback(cameraX, request, bitmap, scope, e, capturer, captureHelper)
        } catch (e: CancellationException) {
            // Without this rethrow the generic Exception clause would swallow outer cancellation
            // and start a fallback capture.
            throw e
        } catch (e: Exception) {
            val captureMethod = cameraX.mapCaptureMethod(capturer)
            cameraX.memoryTracker.reportCaptureFailure(captureMethod, e)
            captureWithFallback(cameraX, request, bitmap, scope, e, capturer, captureHelper)
        }
    }
}

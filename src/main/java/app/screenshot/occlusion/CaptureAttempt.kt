/*
 * Runs one capture. The manager applies the capture option to the request, the processor processes
 * the source bitmap with that request, and the result, bitmap, scope, capture method and request
 * are bundled into a CaptureOutcome.
 */
package app.screenshot.occlusion

import android.graphics.Bitmap
import app.capture.impl.CameraCaptureManager

class CaptureAttempt(private val cameraX: CameraCaptureManager,
                     private val request: CaptureRequest,
                     private val captureHelper: CaptureHelper,
                     private val capturer: BitmapProcessor,
                     private val sourceBitmap: Bitmap,
                     private val scope: LambdaDispatcher) {

    suspend fun attempt(): CaptureOutcome {
        val repeat = cameraX.withCaptureOption(request, captureHelper)
        val result = capturer.process(repeat, sourceBitmap)
        val captureMethod = cameraX.mapCaptureMethod(capturer)
        // The stored request is the one returned by withCaptureOption, not the constructor's
        // request, and scope fills the outcome's returnCallback slot.
        return CaptureOutcome(result, sourceBitmap, scope, captureMethod, repeat)
    }
}

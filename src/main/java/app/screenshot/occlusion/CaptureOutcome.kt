package app.screenshot.occlusion

import android.graphics.Bitmap
import com.uxcam.screenshot.capture.CaptureMethod

/**
 * Result object containing the outcome of a screenshot capture process.
 *
 * @property result Result of processing the capture request.
 * @property bitmap Captured bitmap.
 * @property returnCallback Optional callback.
 * @property method Capture method used.
 * @property request Request the capture was processed with.
 */
data class CaptureOutcome(
    val result: Result<Any?>,
    val bitmap: Bitmap,
    val returnCallback: Function1<*, *>?,
    val method: CaptureMethod,
    val request: CaptureRequest
)

package app.screenshot.occlusion

import android.app.Activity
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Captures a screenshot through the delegate and hands the result to the callback.
 *
 * @property delegate The screenshot capture delegate.
 * @property activity The current activity context.
 * @property root The views passed to the capture.
 * @property width The desired bitmap width.
 * @property height The desired bitmap height.
 * @property key The key passed to the capture.
 * @property callback Callback that receives the captured bitmap.
 */
class BitmapLoadJob(
    val delegate: ProcessorController,
    val activity: Activity,
    val root: List<View>,
    val width: Int,
    val height: Int,
    val key: String,
    val callback: BitmapReadyCallback
) {
    /**
     * Executes the capture and dispatches the result to the callback on the main thread.
     */
    suspend fun run() {
        // The capture is flagged as a Flutter view with no attempt number, crop, border or
        // attributes, and with no pending screenshots. The result is destructured into bitmap, tag
        // and returned callback.
        val (bitmap, tag, returnCallback) = delegate.captureScreenshot(
            activity   = activity,
            root         = root,
            width        = width,
            height       = height,
            key          = key,
            attemptNumber   = null,
            cropRectangle         = null,
            showBorder  = null,
            attribsMap   = null,
            isFlutterView = true,
            pendingScreenshots             = emptyList()
        )

        // The callback always runs on the main dispatcher, whichever dispatcher ran the capture.
        withContext(Dispatchers.Main) {
            callback.onBitmapReady(
                bitmap = bitmap,
                strategyName  = tag,
                attributesMap = returnCallback
            )
        }
    }
}

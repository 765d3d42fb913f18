/*
 * Runs text detection over a captured bitmap and suspends the caller until the engine reports
 * either bounding boxes or an error. The engine comes from the renderer, and each of its two
 * callbacks receives the continuation so that it can resume it once the result has been handled
 * against the canvas.
 */
package app.screenshot.occlusion

import android.graphics.Bitmap
import android.graphics.Canvas
import app.session2.OcclusionRenderer
import com.uxcam.screenshot.ai.AITextOcclusionEngine
import com.uxcam.screenshot.model.UXCamAITextOcclusion
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class AiTextOcclusionDetector(
    private val processor: OcclusionRenderer,
    private val bitmap: Bitmap,
    private val occlusion: UXCamAITextOcclusion,
    private val canvas: Canvas
) {
    suspend fun detect() {
        try {
            // Suspends until one of the engine callbacks resumes the continuation
            suspendCancellableCoroutine<Unit> { continuation ->
                val textEngine = processor.getTextEngine() as AITextOcclusionEngine?
                if (textEngine == null) {
                    // Without an engine there is nothing to detect, so the coroutine resumes at
                    // once and no boxes are drawn.
                    continuation.resume(Unit)
                    return@suspendCancellableCoroutine
                }
                textEngine?.detectTextBoundingBoxes(
                    bitmap,
                    occlusion.getLanguage(),
                    { boxes ->
                        BlurOverrideDebug(processor, continuation, canvas, boxes)
                    },
                    { error ->
                        main.onDetectionError(processor, continuation, error)
                    }
                )
            }
        } catch (e: Exception) {
            // Any exception raised while suspended is logged and dropped, so detect still returns
            // normally to its caller.
            processor.getLogger().error("error: ${e.message}")
        }
    }
}

/*
 * Casts a general occlusion to the AI text kind and runs text detection on the Default dispatcher,
 * which keeps the bitmap analysis off the calling thread; dispatch returns only after detection
 * has finished.
 */
package app.screenshot.occlusion

import android.graphics.Bitmap
import android.graphics.Canvas
import app.session2.OcclusionRenderer
import com.uxcam.screenshot.model.UXCamAITextOcclusion
import com.uxcam.screenshot.model.UXCamOcclusion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AiTextOcclusionDispatcher(
    private val processor: OcclusionRenderer,
    private val canvas: Canvas,
    private val bitmap: Bitmap,
    private val occlusion: UXCamOcclusion
) {
    suspend fun dispatch() {
        // Any other occlusion type throws ClassCastException here, so callers must pass an AI text
        // occlusion.
        val textOcc = occlusion as UXCamAITextOcclusion
        withContext(Dispatchers.Default) {
            val detector = AiTextOcclusionDetector(processor, bitmap, textOcc, canvas)
            detector.detect()
        }
    }
}

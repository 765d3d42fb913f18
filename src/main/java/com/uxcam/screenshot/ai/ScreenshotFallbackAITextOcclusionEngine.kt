/*
 * Acts as an AITextOcclusionEngine that never detects anything. Initialization only logs a warning
 * naming the missing dependency, and each detection request reports success at once with an empty
 * list, so nothing is occluded and onFailure is never called. The class is open and marked @Keep
 * so it can be subclassed.
 */
package com.uxcam.screenshot.ai

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.annotation.Keep
import com.uxcam.screenshot.model.MLKitLanguage

@Keep
open class ScreenshotFallbackAITextOcclusionEngine : AITextOcclusionEngine {

    override fun initialize(context: Context) {
        Log.w(
            "UXCam: Occlusion",
            """
        AI Text Occlusion is enabled but 'uxcam-ai-text-occlusion' dependency is missing.
        Add this dependency to your build.gradle file:
        implementation "com.uxcam:uxcam-ai-text-occlusion-debug:3.10.6" 
    """.trimIndent()
        )
    }

    override fun detectTextBoundingBoxes(
        bitmap: Bitmap,
        language: MLKitLanguage,
        onSuccess: (List<TextBoundingBox>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // The bitmap and language are ignored, and the callback runs synchronously on the caller's
        // thread.
        onSuccess(emptyList())
    }

}

/*
 * Blurs a bitmap for a blur occlusion. The configured radius is scaled by screen density, each
 * enabled and available backend is tried in turn, and the manager's fallback backend is used if
 * none succeeds. The method that ran is then logged.
 */
package app.screenshot.occlusion

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import app.blur.BlurManager
import app.blur.BlurResult
import app.session2.OcclusionRenderer
import com.uxcam.screenshot.model.UXCamBlur
import com.uxcam.screenshot.model.UXCamOcclusion

internal class BlurOcclusionApplier(
    private val processor: OcclusionRenderer,
    private val occlusion: UXCamOcclusion,
    private val activity: Activity,
    private val bitmap: Bitmap
) {
    fun apply() {
        val blurOcc = occlusion as UXCamBlur
        val radiusPx = blurOcc.getBlurRadius()
        val context: Context = activity
        val dpi = context.resources.displayMetrics.densityDpi
        // Density scaling turns the radius into pixels: at 480 dpi a radius of 10 becomes 480 /
        // 160 * 10 = 30.
        val radiusScaled = dpi.toFloat() / 160 * radiusPx
        val blurManager = processor.getCaptureCounter()
        var strategy: BlurResult
        // A non-positive radius or an empty bitmap skips blurring entirely, and the result records
        // method "none" at full scale.
        if (radiusScaled <= 0 || bitmap.width <= 0 || bitmap.height <= 0) {
            strategy = BlurResult("none", 1.0f, false)
        } else {
            val settings = processor.getSettings()
            val backends = blurManager.backends
            // When the settings turn backends off, the list stays empty and only the fallback
            // backend runs.
            val availableBackends = if (settings.useBlurBackends) {
                backends.filter { it.isAvailable() }
            } else {
                emptyList()
            }
            // Try each available backend until one succeeds, else use the fallback
            strategy = availableBackends.firstNotNullOfOrNull { backend ->
                val result = BlurManager.blur(context, bitmap, radiusScaled, backend)
                if (!result.success) null else result
            } ?: BlurManager.blur(context, bitmap, radiusScaled, blurManager.fallbackBackend)
        }
        // A scale below 1 means the blur ran on a shrunken copy, so the logged method gains a
        // "+downscale" suffix; a result at scale 0.5 is tagged this way.
        val method = strategy.method + if (strategy.scale < 1.0f) "+downscale" else ""
        processor.getLogger().debug("radius=${blurOcc.getBlurRadius()}, method=$method")
    }
}

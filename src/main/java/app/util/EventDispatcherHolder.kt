package app.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import app.framedata.FrameOcclusionData
import app.screenshot.occlusion.ComposeRectSnapshot
import app.views.ViewEntry

/**
 * The capture's shared helpers: the screenshot controller and value clamping.
 */
object EventDispatcherHolder {
    private val controller = ScreenshotController()

    @JvmStatic
    fun screenshotController(): ScreenshotController = controller

    /** value limited to min..max; min wins when max is below it. */
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = maxOf(min, minOf(value, max))

    class ScreenshotController {
        private val captor = Captor()

        fun captorFor(context: Context): Captor = captor
    }

    /**
     * Captures the screen by drawing each window root into one bitmap of the display's size at
     * the root's place on screen, in window order ("LegacyDraw").
     */
    class Captor {
        fun capture(
            activity: Activity,
            viewRoots: List<ViewEntry>,
            width: Int,
            height: Int,
            sessionId: String,
            timeOriginDate: String,
            timestamp: String,
            frameDate: FrameOcclusionData,
            lastAddActionCaptureTime: Long?,
            check: Boolean,
            map: List<ComposeRectSnapshot>?
        ): Triple<Bitmap?, String?, ((Bitmap) -> Unit)?> {
            if (width <= 0 || height <= 0 || viewRoots.isEmpty()) return Triple(null, null, null)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            for (root in viewRoots) {
                val save = canvas.save()
                canvas.translate(root.bounds.left.toFloat(), root.bounds.top.toFloat())
                root.view.draw(canvas)
                canvas.restoreToCount(save)
            }
            return Triple(bitmap, "LegacyDraw", null)
        }
    }
}

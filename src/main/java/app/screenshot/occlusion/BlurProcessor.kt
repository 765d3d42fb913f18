package app.screenshot.occlusion

import android.app.Activity
import android.graphics.Bitmap
import com.uxcam.screenshot.model.UXCamBlur

/**
 * Blurs a whole frame in place for a blur rule, with a box blur whose radius is the rule's
 * radius converted from dp to the activity's pixels.
 */
class BlurProcessor {
    fun applyBlur(occlusion: UXCamBlur, activity: Activity, frame: Bitmap) {
        val radius = (activity.resources.displayMetrics.densityDpi / 160f * occlusion.blurRadius).toInt()
        if (radius <= 0 || frame.width <= 0 || frame.height <= 0) return
        val width = frame.width
        val height = frame.height
        val pixels = IntArray(width * height)
        frame.getPixels(pixels, 0, width, 0, 0, width, height)
        // Horizontal then vertical passes of a box of 2 * radius + 1 pixels.
        blurPass(pixels, width, height, radius, 1, width)
        blurPass(pixels, height, width, radius, width, 1)
        frame.setPixels(pixels, 0, width, 0, 0, width, height)
    }

    private fun blurPass(pixels: IntArray, length: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            val start = l * lineStep
            for (i in 0 until length) line[i] = pixels[start + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                val from = maxOf(0, i - radius)
                val to = minOf(length - 1, i + radius)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                pixels[start + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}

package app.session2

import android.graphics.Bitmap
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture

/** The session SDK's shared helpers (only the members that the built files call). */
object SessionEvent {
    /** A frame as the encoder takes it: interleaved RGB, three ints a pixel. */
    @JvmStatic
    fun fromBitmap(bitmap: Bitmap): Picture {
        val width = bitmap.width
        val height = bitmap.height
        val argb = IntArray(width * height)
        bitmap.getPixels(argb, 0, width, 0, 0, width, height)
        val picture = Picture.create(width, height, ColorSpace.RGB)
        val rgb = picture.getPlaneData(0)
        for (i in argb.indices) {
            rgb[i * 3] = (argb[i] shr 16) and 0xff
            rgb[i * 3 + 1] = (argb[i] shr 8) and 0xff
            rgb[i * 3 + 2] = argb[i] and 0xff
        }
        return picture
    }
}

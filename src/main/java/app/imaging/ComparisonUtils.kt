package app.imaging

import android.graphics.Bitmap
import app.contextmenu.functions.OneArgFunction

object ComparisonUtils {
    /** Hands a frame's bitmap back by its pool policy; a null policy has nothing to run. */
    @JvmStatic
    fun releaseBitmap(bitmap: Bitmap, policy: OneArgFunction?) {
        policy?.invoke(bitmap)
    }
}

/*
 * Predicate chosen by kind: 0 tests whether a map entry's Bitmap value is recycled, and any other
 * kind calls h(19).
 */
package app.screenshot.occlusion

import android.graphics.Bitmap
import java.util.function.Predicate

class BitmapFilter(private val kind: Int) : Predicate<Any?> {
    override fun test(it: Any?): Boolean = when (kind) {
        0 -> ((it as Map.Entry<*, *>).value as Bitmap).isRecycled
        else -> (it as io.flutter.view.f_2).h(19)
    }
}

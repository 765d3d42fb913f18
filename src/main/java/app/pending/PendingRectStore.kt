package app.pending

import android.graphics.Rect
import java.util.Collections

/**
 * Rects in screen coordinates that the app asked to occlude on the next frame only.
 */
class PendingRectStore {
    val rects: MutableList<Rect?> = Collections.synchronizedList(ArrayList())
}

package app.screenshot.occlusion

import android.graphics.RectF
import android.view.View
import java.lang.ref.WeakReference

/**
 * Immutable snapshot of a tracked Compose host's window-coordinate rect.
 * The View is only held weakly.
 */
data class ComposeRectSnapshot(
    val identifier: Any,
    val windowRect: RectF,
    val parentX: Float,
    val parentY: Float,
    val isDialog: Boolean,
    val viewRef: WeakReference<View>?
)

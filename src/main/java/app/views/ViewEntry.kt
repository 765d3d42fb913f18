package app.views

import android.graphics.Rect
import android.view.View
import android.view.WindowManager

/**
 * One window root on screen: its root view, its bounds in screen coordinates and a copy of its
 * window's layout params.
 */
data class ViewEntry(
    @JvmField val view: View,
    @JvmField val bounds: Rect,
    @JvmField val params: WindowManager.LayoutParams
)

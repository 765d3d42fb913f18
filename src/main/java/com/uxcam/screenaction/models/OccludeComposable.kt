package com.uxcam.screenaction.models

import android.view.View
import androidx.compose.ui.layout.LayoutCoordinates
import java.lang.ref.WeakReference

/**
 * A composable to occlude: the view that hosts it, its bounds in that view's window and the
 * offset of its parent window.
 */
data class OccludeComposable(
    val identifier: Any,
    val view: WeakReference<View>,
    val layoutCoordinates: LayoutCoordinates?,
    val x: Float,
    val y: Float,
    val right: Float,
    val bottom: Float,
    val parentX: Float = 0f,
    val parentY: Float = 0f
)

package app.session2

import java.util.ArrayList

/**
 * Snapshot of a gesture event.
 */
data class GestureSnapshot(
    val gesture: Int,
    val timeSeconds: Float,
    val x: Int,
    val y: Int,
    val rawX: Int,
    val rawY: Int,
    val orientation: Int,
    val isResponsive: Boolean,
    val isPlotted: Boolean = false,
    val activityName: String?,
    val trail: ArrayList<ScreenActionData>,
    val screenActionJson: String?,
)

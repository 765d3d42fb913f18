package app.gesture

/**
 * One touch the session records: its gesture (0 tap, 1 double tap, ...), its session time in
 * seconds and its screen point. A rage tap with no recorded gesture is flagged on it.
 */
class TouchEvent(
    @JvmField val gesture: Int,
    @JvmField val timeSeconds: Float,
    @JvmField val x: Int,
    @JvmField val y: Int,
) {
    @JvmField
    var rageFlagged = false
}

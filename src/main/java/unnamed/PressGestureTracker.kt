package unnamed

import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Detects a multi-pointer transform after the first press. Each Main-pass event yields a spread
 * ratio and a centroid shift, which accumulate until they exceed touch slop and are then reported
 * through onZoom, with moved changes consumed. Any consumed change ends tracking. If all pointers
 * lift before slop is crossed, it waits up to the long-press timeout for a tap position and passes
 * it to onFling.
 */
suspend fun PressGestureTracker(threshold: () -> Boolean, onZoom: (PointOffset, PointOffset, Float) -> Unit, onFling: (PointOffset) -> Unit, target: PointerScope) {
    val touchSlop = target.viewSettings().touchSlop()
    var scale = 1f
    var pan = PointOffset(0L)
    var pastTouchSlop = false

    GestureUtils.awaitFirstPress(target)
    var pointerEvent = target.awaitEvent(PointerEventPass.Main)
    while (true) {
        val canceled = pointerEvent.changes.any { it.isConsumed() }
        if (!canceled) {
            val currentSize = PointerMath.centroidSize(pointerEvent, true)
            val previousSize = PointerMath.centroidSize(pointerEvent, false)
            // The ratio falls back to 1 when either spread is zero, so a zero spread never divides
            // or scales.
            val residual = if (currentSize == 0f || previousSize == 0f) 1f else currentSize / previousSize
            val centroid = PointerMath.centroid(pointerEvent, true)
            val zoom = if (centroid == PointOffset(9205357640488583168L)) {
                PointOffset(0L)
            } else {
                val previousCentroid = PointerMath.centroid(pointerEvent, false)
                centroid - previousCentroid
            }

            if (!pastTouchSlop) {
                scale *= residual
                pan += zoom

                val centroidSize = PointerMath.centroidSize(pointerEvent, false)
                // Example: a scale of 1.1 over a spread of 200 gives 0.1 * 200 = 20, past a slop
                // of 8; a 9-pixel pan alone would also cross it.
                if (Math.abs(1f - scale) * centroidSize > touchSlop || pan.getDistance() > touchSlop) {
                    pastTouchSlop = true
                }
            }

            if (pastTouchSlop) {
                val pressedPointers = pointerEvent.changes.count { it.pressed }

                // After slop, changes are applied only with two or more pressed pointers, or when
                // threshold() returns true for a single pointer.
                if (pressedPointers > 1 || threshold()) {
                    val currentCentroid = PointerMath.centroid(pointerEvent, true)
                    if (residual != 1f || zoom != PointOffset(0L)) {
                        onZoom(currentCentroid, zoom, residual)
                    }

                    pointerEvent.changes.forEach {
                        if (PointerMath.positionChange(it, false) != PointOffset(0L)) {
                            it.consume()
                        }
                    }
                }
            }
        }

        // Keep tracking while any pointer is still down
        if (!canceled && pointerEvent.changes.any { it.pressed }) {
            pointerEvent = target.awaitEvent(PointerEventPass.Main)
            continue
        }

        if (!canceled && !pastTouchSlop) {
            val offset = target.awaitWithTimeout(target.viewSettings().longPressTimeout()) {
                awaitTapPosition(touchSlop)
            }
            if (offset != null) {
                onFling(offset)
            }
        }
        return
    }
}

package app.tracking

import animation.ScrollAnimationSpec
import animation.animate
import app.core.ScrollScope
import app.core.ScrollAnimationHelper
import kotlin.math.abs

/** Builds the scroll block that animates [state] to the item at [index], shifted by [offset]. */
internal fun animateScrollToItem(
    state: ItemScrollState,
    index: Int,
    offset: Float,
    animSpec: ScrollAnimationSpec
): suspend ScrollScope.() -> Unit = {
    val animationScope = ScrollAnimationHelper(this, state, 1)
    val targetItem = state.resolveTargetIndex(index)
    state.targetIndex.update(targetItem)
    val forward = index > state.currentIndex
    val visibleCount = animationScope.lastVisibleIndex() - state.currentIndex + 1
    if ((forward && index > animationScope.lastVisibleIndex() || !forward && index < state.currentIndex) &&
        abs(index - state.currentIndex) >= 3
    ) {
        // Jump close to the target first so that only the remaining distance is animated
        val jumpIndex = if (forward) {
            // Lands one screen short of the target going forward, e.g. current 0, index 20, 5
            // visible snaps to 15; maxOf never moves backwards.
            maxOf(index - visibleCount, state.currentIndex)
        } else {
            // Going backward, current 30, index 10, 5 visible snaps to 15; minOf never moves
            // forwards.
            minOf(visibleCount + index, state.currentIndex)
        }
        animationScope.snapTo(jumpIndex, 0)
    }
    val distanceFromTarget = animationScope.distanceTo(index) + offset
    var previousValue = 0f
    animate(0f, distanceFromTarget, animationSpec = animSpec) { value, _ ->
        previousValue += animationScope.scrollBy(value - previousValue)
    }
}

package unnamed

/**
 * Scrolls the paged list to index with an animation, first snapping close to a distant target and
 * then animating the remaining distance plus scrollOffset.
 */
suspend fun ScrollingScope.scrollToItem(state: PagedListState, index: Int, scrollOffset: Float, animationSpec: ScrollAnimationSpec) {
    val layoutInfo = LazyLayoutInfoHolder(this, state, 1)
    state.targetIndex.update(state.coerceIndex(index))
    val forward = index > state.currentIndex
    // Equals the number of visible items, e.g. current 10 and last visible 14 give 5.
    val approximateItemsInPagePlusHalf = (layoutInfo.lastVisibleIndex() - state.currentIndex) + 1
    if ((forward && index > layoutInfo.lastVisibleIndex()) || (!forward && index < state.currentIndex)) {
        // Far-away targets are first snapped to a nearby item so the animation stays short
        if (Math.abs(index - state.currentIndex) >= 3) {
            val jumpIndex: Int
            if (forward) {
                // Forward example: target 30 with 5 visible snaps to 25, never behind the current
                // index.
                var candidate = index - approximateItemsInPagePlusHalf
                val current = state.currentIndex
                if (candidate < current) {
                    candidate = current
                }
                jumpIndex = candidate
            } else {
                jumpIndex = if ((approximateItemsInPagePlusHalf + index) <= state.currentIndex) approximateItemsInPagePlusHalf + index else state.currentIndex
            }
            layoutInfo.snapToItem(jumpIndex, 0)
        }
    }
    val targetOffset = layoutInfo.distanceTo(index) + scrollOffset
    val previous = Ref()
    // scrollBy returns what it consumed, so unconsumed distance stays in the next delta.
    AnimationKt.animate(0f, targetOffset, animationSpec = animationSpec) { value, _ ->
        previous.value += layoutInfo.scrollBy(value - previous.value)
    }
}

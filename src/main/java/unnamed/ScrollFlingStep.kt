/*
 * On each animation frame, scrolls by the clamped change in the animated value until the target
 * item is visible or the controlled index changes. Progress is kept in the caller-owned
 * indexOffset, isRunning and res. When the item becomes visible, the frame throws
 * ScrollBoundaryException carrying the item's boundary and res's value.
 */
package unnamed

import kotlin.jvm.internal.Ref

/**
 * Animation frame callback that scrolls [scrollState] towards the item at [index].
 */
class ScrollFlingStep(
    private val scrollState: ScrollStateScope,
    private val index: Int,
    private val limit: Float,
    private val indexOffset: FloatHolder,
    private val isRunning: Ref.BooleanRef,
    private val reverseDirection: Boolean,
    private val velocityEpsilon: Float,
    private val counter: Counter,
    private val indexBuffer: Int,
    private val postInboxSizeChange: Int,
    private val res: Ref.ObjectRef<*>,
) : (AnimationFrameScope) -> Unit {

    override fun invoke(it: AnimationFrameScope) {
        if (!ScrollHelpers.isItemVisible(scrollState, index)) {
            // Clamp the animated value so that it never passes the limit
            val value = (it.value as Number).toFloat()
            // Available is the clamped value minus what has already been scrolled. For example,
            // limit 100, value 130 and offset 60 give 40.
            val available = (if (limit > 0f) value.coerceAtMost(limit) else value.coerceAtLeast(limit)) -
                    indexOffset.value
            val consumed = scrollState.consume(available)
            if (!ScrollHelpers.isItemVisible(scrollState, index) &&
                !ScrollHelpers.hasControlledIndexChanged(reverseDirection, scrollState, index, postInboxSizeChange)
            ) {
                // A partial consume stops the animation and clears isRunning before the offset
                // advances.
                if (available != consumed) {
                    it.stop()
                    isRunning.element = false
                    return
                }
                indexOffset.value += available

                // Calling stop here does not return, so the jump and boundary checks below still
                // run on this frame.
                if (reverseDirection) {
                    if ((it.value as Number).toFloat() > velocityEpsilon) {
                        it.stop()
                    }
                } else if ((it.value as Number).toFloat() < -velocityEpsilon) {
                    it.stop()
                }

                // From the second counted frame on, a far target triggers a jump to indexBuffer
                // items short of it. For example, in reverse, index 50, controlled index 10 and
                // buffer 5 jump to 45.
                val prevCount = counter.count
                if (reverseDirection) {
                    if (prevCount >= 2 && index - scrollState.getControlledInboxIndex() > indexBuffer) {
                        scrollState.scrollToIndex(index - indexBuffer, 0)
                    }
                } else if (prevCount >= 2 && scrollState.getControlledNotificationsSize() - index > indexBuffer) {
                    scrollState.scrollToIndex(indexBuffer + index, 0)
                }
            }
        }
        // A changed controlled index triggers a direct jump with the postInboxSizeChange offset
        // and ends the run.
        if (ScrollHelpers.hasControlledIndexChanged(reverseDirection, scrollState, index, postInboxSizeChange)) {
            scrollState.scrollToIndex(index, postInboxSizeChange)
            isRunning.element = false
            it.stop()
            return
        }
        if (ScrollHelpers.isItemVisible(scrollState, index)) {
            val scrollBoundary = scrollState.boundaryFor(index)
            throw ScrollBoundaryException(scrollBoundary, res.element as AnimationValue)
        }
    }
}

/*
 * Adapts a LazyIntValue list state to SemanticScrollState. Sizes, padding and maximum offset come
 * from the state's current layout info, and scrollToItem goes through the state's scroll call.
 */
package unnamed;

import androidx.compose.foundation.MutatePriority;
import androidx.compose.foundation.gestures.Orientation;

import kotlin.Unit;

public final class ScrollableAdapter implements SemanticScrollState {
    public final LazyIntValue scrollState;
    public final boolean reverseDirection;

    public ScrollableAdapter(LazyIntValue scrollState, boolean reverseDirection) {
        this.scrollState = scrollState;
        this.reverseDirection = reverseDirection;
    }

    @Override
    public final int viewportSize() {
        ScrollableListState state = this.scrollState;
        // The packed viewport size holds width in the high and height in the low 32 bits.
        return (int) (state.layoutInfo().orientation == Orientation.Vertical ? state.layoutInfo().viewportSize() & 4294967295L : state.layoutInfo().viewportSize() >> 32);
    }

    @Override
    public final float scrollOffset() {
        return ThrowableStringKt.scrollOffsetOf(this.scrollState);
    }

    @Override
    public final int contentPadding() {
        ScrollableListState state = this.scrollState;
        // The result is the after-content padding minus the before-content padding; before 8 and
        // after 24 give 16.
        return -state.layoutInfo().beforeContentPadding + state.layoutInfo().afterContentPadding;
    }

    @Override
    public final Object scrollToItem(int i, ItemLoadContinuation frame) {
        LazyIntValue state = this.scrollState;
        Object c = state.scroll(MutatePriority.Default, new ScrollToIndexTask(state, i, null, 0), frame);
        // A suspension marker is passed back so the caller suspends; any other result means the
        // scroll finished and becomes Unit.
        return c == CoroutineIntrinsics.getCOROUTINE_SUSPENDED() ? c : Unit.INSTANCE;
    }

    @Override
    public final float maxScrollOffset() {
        LazyIntValue state = this.scrollState;
        return ScrollOffsets.estimateMax(state.layoutInfo(), state.itemCount());
    }

    @Override
    public final GridSize collectionInfo() {
        // With reverseDirection set, the grid is itemCount by 1, otherwise 1 by itemCount; for 5
        // items that is (5, 1) or (1, 5).
        return this.reverseDirection ? new GridSize(this.scrollState.itemCount(), 1) : new GridSize(1, this.scrollState.itemCount());
    }
}

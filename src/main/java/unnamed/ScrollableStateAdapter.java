/*
 * Exposes a list's scroll state through ListSemanticState, estimating scroll offsets from the
 * first visible item index and its pixel offset.
 */
package unnamed;

import androidx.compose.foundation.MutatePriority;
import androidx.compose.foundation.gestures.Orientation;

import kotlin.Unit;

public final class ScrollableStateAdapter implements ListSemanticState {
   public final ListScrollState state;

   public ScrollableStateAdapter(ListScrollState state) {
      this.state = state;
   }

   @Override
   public int getViewport() {
      // Vertical lists report the height half of the packed size, horizontal lists the width half.
      ListScrollState state = this.state;
      // The viewport size packs width in the high 32 bits and height in the low 32 bits.
      return (int) (state.getLayoutInfo().orientation == Orientation.Vertical
              ? state.getLayoutInfo().getViewportSize() & 0xffffffffL
              : state.getLayoutInfo().getViewportSize() >> 32);
   }

   @Override
   public float getScrollOffset() {
      // Each item counts as 500 units; example: index 3 with offset 40 gives 1540.
      return this.state.scrollPosition.index.getIntValue() * 500 + this.state.scrollPosition.scrollOffset.getIntValue();
   }

   @Override
   public int getContentPadding() {
      // End offset minus start offset; example: start -20 and end 30 give 50.
      return -this.state.getLayoutInfo().viewportStartOffset + this.state.getLayoutInfo().viewportEndOffset;
   }

   @Override
   public Object scrollToItem(int delta, ItemLoadContinuation tu) {
      Object result = this.state.scroll(MutatePriority.Default, new MultiSuspendBlock(this.state, delta, null, 27), tu);
      // The scroll's own result is replaced by Unit unless it is the suspension marker, which is
      // passed through.
      if (result != CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
         result = Unit.INSTANCE;
      }
      return (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) ? result : Unit.INSTANCE;
   }

   @Override
   public float getMaxScrollOffset() {
      int index = this.state.scrollPosition.index.getIntValue();
      int offset = this.state.scrollPosition.scrollOffset.getIntValue();
      if (this.state.canScrollForward()) {
         // While more content lies ahead, 100 is added so the maximum stays above the current
         // offset; at index 3 with offset 40 this gives 1640.
         return index * 500 + offset + 100.0F;
      } else {
         return index * 500 + offset;
      }
   }

   @Override
   public ViewSize collectionInfo() {
      return new ViewSize(-1, -1);
   }
}

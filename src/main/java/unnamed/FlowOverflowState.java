/*
 * Holds overflow state for a flow layout, made up of the measurables, cached measure results and
 * packed sizes of the collapse and expand indicators. updateIndicators records an indicator and
 * measures its size, and indicatorFor later picks which stored size applies, if any, for the
 * current overflow type. Only overflowType takes part in equality, hashing and the type shown by
 * toString.
 */
package unnamed;

import androidx.compose.foundation.layout.FlowLayoutOverflow$OverflowType;
import androidx.compose.foundation.layout.LayoutOrientation;

public final class FlowOverflowState {
    public ItemTransformer collapseMeasurable;
    public Placeable collapseMeasureResult;
    public ItemTransformer expandMeasurable;
    public Placeable expandMeasureResult;
    public IntPair collapseIndicatorSize;
    public IntPair expandIndicatorSize;
    public final FlowLayoutOverflow$OverflowType overflowType;

    public FlowOverflowState(FlowLayoutOverflow$OverflowType overflowType) {
        this.overflowType = overflowType;
    }

    /**
     * Visible and Clip never return a size, and ExpandIndicator returns collapseIndicatorSize only
     * when z is true. ExpandOrCollapseIndicator also returns the collapse size for z; otherwise it
     * returns the expand size when i + 1 and i2 are both non-negative. For example, i = -1 with i2
     * = 0 gives expandIndicatorSize, and i = -2 gives null.
     */
    public final IntPair indicatorFor(int i, int i2, boolean z) {
        switch (this.overflowType) {
            case Visible:
            case Clip:
                return null;
            case ExpandIndicator:
                return z ? this.collapseIndicatorSize : null;
            case ExpandOrCollapseIndicator:
                if (z) {
                    return this.collapseIndicatorSize;
                }
                int i3 = i + 1;
                if (i3 >= 0 && i2 >= 0) {
                    return this.expandIndicatorSize;
                }
                return null;
            default:
                ErrorReporter.unexpectedBranch();
                return null;
        }
    }

    /**
     * Each non-null indicator is measured at its intrinsic width for the largest cross-axis size
     * of the horizontal constraints, and at the intrinsic height for that width; both are packed
     * into an IntPair. Its old measure result is set to null because it belonged to the previous
     * measurable. A null argument leaves that indicator's fields untouched.
     */
    public final void updateIndicators(ItemTransformer itemTransformer, ItemTransformer itemTransformer2, long j) {
        long orientedConstraints = AndroidHelpers.getOrientedConstraints(j, LayoutOrientation.Horizontal);
        if (itemTransformer != null) {
            int k = itemTransformer.intrinsicWidth(ConstraintsMath.maxCrossAxis(orientedConstraints));
            this.collapseIndicatorSize = new IntPair(IntPair.pack(k, itemTransformer.intrinsicHeight(k)));
            this.collapseMeasurable = itemTransformer;
            this.collapseMeasureResult = null;
        }
        if (itemTransformer2 != null) {
            int k2 = itemTransformer2.intrinsicWidth(ConstraintsMath.maxCrossAxis(orientedConstraints));
            this.expandIndicatorSize = new IntPair(IntPair.pack(k2, itemTransformer2.intrinsicHeight(k2)));
            this.expandMeasurable = itemTransformer2;
            this.expandMeasureResult = null;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FlowOverflowState) {
            return this.overflowType == ((FlowOverflowState) obj).overflowType;
        }
        return false;
    }

    /**
     * The hash is built only from overflowType, which keeps it consistent with equals.
     */
    public final int hashCode() {
        return Integer.hashCode(0) + StateUtils.combineIntHash(0, Integer.hashCode(this.overflowType.hashCode()) * 31, 31);
    }

    /**
     * The two minimum values are printed as fixed zeros, because no field holds them.
     */
    public final String toString() {
        return "FlowLayoutOverflowState(type=" + this.overflowType + ", minLinesToShowCollapse=0, minCrossAxisSizeToShowCollapse=0)";
    }
}

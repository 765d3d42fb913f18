/*
 * A cross-axis alignment that places a child vertically only through a wrapped alignment strategy,
 * ignoring layout direction, the placeable and any alignment line. Its equality and hash come from
 * that strategy alone.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

public final class VerticalAlignmentCrossAxis
        extends LayoutAlignment {

    public final VerticalAlignmentStrategy alignment;

    public VerticalAlignmentCrossAxis(VerticalAlignmentStrategy alignment) {
        super(11);
        this.alignment = alignment;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            return obj instanceof VerticalAlignmentCrossAxis
                    && NullSafe.areEqual(
                            this.alignment, ((VerticalAlignmentCrossAxis) obj).alignment);
        }
    }

    @Override
    public final int hashCode() {
        return this.alignment.hashCode();
    }

    @Override
    public final int calculate(int size, int space,
                         LayoutDirection layoutDirection, PlacedItem placeable, int alignmentLinePosition) {
        // The arguments go in as space and then size, which is the reverse of the order in which
        // calculate receives them.
        return this.alignment.align(space, size);
    }

    @Override
    public final String toString() {
        return
                "VerticalCrossAxisAlignment(vertical=" + this.alignment + ")";
    }
}

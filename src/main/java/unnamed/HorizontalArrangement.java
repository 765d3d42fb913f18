/*
 * Positions content of a given width inside the width packed into a long, using a HorizontalBias
 * when the content fits and a separate half-difference path when it does not.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

public final class HorizontalArrangement implements ArrangementHorizontal {
    public final HorizontalBias alignment;

    public HorizontalArrangement(HorizontalBias horizontalBias) {
        this.alignment = horizontalBias;
    }

    @Override
    public final int place(RectData rectData, long packedSize, int size, LayoutDirection layoutDirection) {
        // Available width is packed into the upper 32 bits
        int available = (int)(packedSize >> 32);
        if (size >= available) {
            // Content as wide as or wider than the space takes the overflow path; for example,
            // available 80 and size 100 pass -10.0 as the last argument.
            return Exceptions.alignBias(1.0f, layoutDirection == LayoutDirection.Ltr ? 0.0f : -0.0f, (available - size) / 2.0f);
        }
        // Example: available 100 and size 40 keep the biased offset within 0 to 60, so the content
        // never leaves the space.
        int offset = this.alignment.align(size, available, layoutDirection);
        return MathUtil.clamp(offset, 0, available - size);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof HorizontalArrangement) {
            object = (HorizontalArrangement)object;
            if (this.alignment.equals(((HorizontalArrangement)object).alignment)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode(0) adds nothing, so the hash is 31 times the hash of the bias alone.
        return Integer.hashCode(0) + Float.hashCode(this.alignment.bias) * 31;
    }

    @Override
    public final String toString() {
        return "Horizontal(alignment=" + this.alignment + ", margin=0)";
    }
}

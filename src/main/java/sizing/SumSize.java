/*
 * Corner size that adds a fixed offset to another size and clamps the result at zero. Nested sums
 * collapse into a single offset around a non-sum inner size, so both equality and evaluation work
 * on that flattened form.
 */
package sizing;

import android.graphics.RectF;

import java.util.Arrays;

public final class SumSize implements CaptureConfig {

    public final CaptureConfig inner;
    public final float offset;

    /** Creates a size that adds the given offset to the inner size; nested sums are flattened into one offset. */
    public SumSize(float offset, CaptureConfig inner) {
        // The loop reassigns the parameters. For example, SumSize(2, SumSize(3, c)) ends with
        // offset 5 and inner c. A null inner skips the loop and fails later in getCornerSize.
        while (inner instanceof SumSize) {
            offset += ((SumSize) inner).offset;
            inner = ((SumSize) inner).inner;
        }
        this.inner = inner;
        this.offset = offset;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        // The sum never goes below zero. An inner size of 4 with offset -6 gives max(0, -2), which
        // is 0.
        return Math.max(0f, inner.getCornerSize(bounds) + offset);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SumSize)) return false;
        SumSize other = (SumSize) obj;
        // Because construction flattens, a nested sum and a directly built SumSize with the same
        // total offset and inner size compare equal.
        return inner.equals(other.inner) && offset == other.offset;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{inner, offset});
    }
}

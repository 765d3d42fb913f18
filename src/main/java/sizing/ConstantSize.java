/*
 * Corner size that ignores the bounds and always returns the fixed size it was built with, and
 * compares by that value.
 */
package sizing;

import android.graphics.RectF;

import java.util.Arrays;

public final class ConstantSize implements CaptureConfig {
    public final float size;

    public ConstantSize(float size) {
        this.size = size;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ConstantSize)) return false;
        ConstantSize other = (ConstantSize) obj;
        // Float == makes a NaN size unequal to another NaN instance; only the identity check above
        // matches the same instance.
        return size == other.size;
    }

    @Override
    public int hashCode() {
        // Boxes size into a one-element array, which gives 31 + Float.hashCode(size).
        return Arrays.hashCode(new Object[]{size});
    }
}

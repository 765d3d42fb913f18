/*
 * Value that holds window bounds and a density, with equality, hashing and a string form over
 * both. The second constructor first wraps a platform Rect in a BoundsRect.
 */
package unnamed;

import android.graphics.Rect;

public final class WindowMetricsHolder {
    public final BoundsRect bounds;
    public final float density;

    public WindowMetricsHolder(BoundsRect bounds, float density) {
        this.bounds = bounds;
        this.density = density;
    }

    public WindowMetricsHolder(Rect rect, float density) {
        BoundsRect boundsRect = new BoundsRect(rect);
        this.bounds = boundsRect;
        this.density = density;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Class otherClass = other != null ? other.getClass() : null;
        // other must be of exactly this class. A null other gives a null class and so compares
        // unequal.
        if (!WindowMetricsHolder.class.equals(otherClass)) {
            return false;
        }
        other.getClass();
        WindowMetricsHolder windowMetricsHolder = (WindowMetricsHolder) other;
        if (!Equality.areEqual(this.bounds, windowMetricsHolder.bounds)) {
            return false;
        }
        if (this.density == windowMetricsHolder.density) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computed as bounds.hashCode() * 31 + Float.hashCode(density).
        return Float.hashCode(this.density) + (this.bounds.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Produces WindowMetrics(_bounds=..., density=...). The helper appends the float and
        // closes the text with ')'.
        return FailureWrapper2.appendFloatAndClose(new StringBuilder("WindowMetrics(_bounds=").append(this.bounds).append(", density="), this.density, ')');
    }
}

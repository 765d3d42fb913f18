/*
 * Insets with a fixed top in pixels and zero on the other three sides, whatever the density or
 * layout direction. Equality, hashing and text depend only on top.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

public final class FixedTopInsets implements Insets2 {
    public final int top;

    public FixedTopInsets(int top) {
        this.top = top;
    }

    @Override
    public final int getTop(Density density) {
        return this.top;
    }

    @Override
    public final int getLeft(Density density, LayoutDirection layoutDirection) {
        return 0;
    }

    @Override
    public final int getBottom(Density density) {
        return 0;
    }

    @Override
    public final int getRight(Density density, LayoutDirection layoutDirection) {
        return 0;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        return object instanceof FixedTopInsets && this.top == ((FixedTopInsets) object).top;
    }

    @Override
    public final int hashCode() {
        // The three zero sides add nothing to the hash, so only top counts: a top of 2 hashes to 2
        // * 31 * 31 = 1922.
        return this.top * 31 * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Insets(left=0, top=");
        return StringBuilders.appendAndBuild(this.top, ", right=0, bottom=0)", sb);
    }
}

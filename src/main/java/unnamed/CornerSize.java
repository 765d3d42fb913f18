/*
 * Corner size held as a fixed dp length. evaluate ignores its long argument and converts the
 * stored size to pixels through the given Density.
 */
package unnamed;

public final class CornerSize implements FloatProvider {
    public final float size;

    public CornerSize(float f) {
        this.size = f;
    }

    @Override // unnamed.FloatProvider
    public final float evaluate(long j, Density density) {
        return density.toPx(this.size);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CornerSize) {
            // Sizes are compared through FloatComparisons rather than ==, while hashCode hashes
            // the same field with Float.hashCode.
            return FloatComparisons.areEqual(this.size, ((CornerSize) obj).size);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.size);
    }

    @Override
    public final String toString() {
        return "CornerSize(size = " + this.size + ".dp)";
    }
}

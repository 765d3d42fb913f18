/*
 * An immutable pair of float offsets, dx and dy, with value equality, hashing and text output.
 */
package unnamed;

public final class ScrollDelta {
    public final float dx;
    public final float dy;

    public ScrollDelta(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ScrollDelta)) {
            return false;
        } else {
            ScrollDelta d = (ScrollDelta)other;
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike
            // ==, and this matches how Float.hashCode behaves.
            if (Float.compare(d.dx, this.dx) != 0) {
                return false;
            } else {
                return Float.compare(d.dy, this.dy) == 0;
            }
        }
    }

    @Override
    public int hashCode() {
        // Hash is dx's hash times 31 plus dy's hash, so swapping the two values usually gives a
        // different hash.
        int dxHash = Float.hashCode(this.dx) * 31;
        return dxHash + Float.hashCode(this.dy);
    }

    @Override
    public String toString() {
        return new StringBuilder("ScrollDelta(dx=").append(this.dx).append(", dy=").append(this.dy).append(')').toString();
    }
}

/*
 * Immutable rectangle of a window, stored as int left, top, width and height, with equality over
 * all four fields, a matching hash and a readable string form.
 */
package unnamed;

import java.util.Objects;

public final class BaseWindowBounds {
    public final int height;
    public final int left;
    public final int top;
    public final int width;

    /**
     * The arguments come in the order left, top, width, height, which differs from the order the
     * fields are declared in.
     */
    public BaseWindowBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BaseWindowBounds)) {
            return false;
        }
        BaseWindowBounds baseWindowBounds = (BaseWindowBounds) other;
        return this.left == baseWindowBounds.left && this.top == baseWindowBounds.top && this.width == baseWindowBounds.width && this.height == baseWindowBounds.height;
    }

    @Override
    public final int hashCode() {
        // The fields are folded with multiplier 31 in the order left, top, width, height.
        // Objects.hashCode boxes the int, so it gives the int itself, just as Integer.hashCode
        // does. For example, 1, 2, 3, 4 gives ((1*31+2)*31+3)*31+4 = 31810.
        return Integer.hashCode(this.height) + ((((Integer.hashCode(this.left) * 31 + Objects.hashCode(this.top)) * 31) + Objects.hashCode(this.width)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BaseWindowBounds(left=");
        sb.append(this.left);
        sb.append(", top=");
        sb.append(this.top);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        return sb.append(this.height).append(')').toString();
    }
}

/*
 * Immutable int rectangle given by left, top, width and height, with value equality over all four
 * fields and a hash built from the same fields.
 */
package app.capture3;

import collections.CollectionFactory;

import common.TimeWheel;

public final class WindowBounds {
    public final int height;
    public final int left;
    public final int top;
    public final int width;

    /**
     * The constructor takes arguments in the order left, top, width, height, which differs from
     * the field declaration order.
     */
    public WindowBounds(int i, int i2, int i3, int i4) {
        this.left = i;
        this.top = i2;
        this.width = i3;
        this.height = i4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowBounds)) {
            return false;
        }
        WindowBounds other = (WindowBounds) obj;
        return this.left == other.left && this.top == other.top && this.width == other.width && this.height == other.height;
    }

    @Override
    public final int hashCode() {
        // The hash starts from left's hash times 31, folds in top and then width through hashStep,
        // and finally adds height's hash. It therefore covers exactly the fields that equals
        // compares.
        return Integer.hashCode(this.height) + CollectionFactory.hashStep(this.width, CollectionFactory.hashStep(this.top, Integer.hashCode(this.left) * 31));
    }

    @Override
    public final String toString() {
        // The printed label is BaseWindowBounds, not the class name.
        StringBuilder sb = new StringBuilder("BaseWindowBounds(left=");
        sb.append(this.left);
        sb.append(", top=");
        sb.append(this.top);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        return TimeWheel.closeWith(sb, this.height, ')');
    }
}

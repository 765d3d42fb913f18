/*
 * Wraps a SparseBooleanArray so wrappers compare and hash exactly as the wrapped arrays do.
 */
package unnamed;

import android.util.SparseBooleanArray;

public final class BooleanArrayWrapper {
    public final SparseBooleanArray values;

    public BooleanArrayWrapper(SparseBooleanArray sparseBooleanArray) {
        this.values = sparseBooleanArray;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BooleanArrayWrapper)) {
            return false;
        }
        // Identity is checked first, then the comparison is delegated to the arrays' own equals.
        return this.values.equals(((BooleanArrayWrapper) obj).values);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.values.hashCode();
    }
}

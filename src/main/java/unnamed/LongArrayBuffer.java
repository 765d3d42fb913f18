package unnamed;

import java.util.Arrays;

/**
 * Buffer backed by a {@code long} array.
 */
public final class LongArrayBuffer extends ArrayBuffer {
    public long[] values;
    public int size;

    @Override
    public final Object build() {
        return Arrays.copyOf(values, size);
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        if (values.length < minCapacity) {
            int newSize = values.length * 2; // Grow by factor of two
            values = Arrays.copyOf(values, minCapacity < newSize ? newSize : minCapacity);
        }
    }

    @Override
    public final int getSize() {
        return size;
    }
}

/*
 * A growable array of primitive longs whose add behavior depends on a mode fixed at construction.
 * Mode 0 always appends. Any other mode skips values already present, which makes adds set-like.
 * get reports an out-of-range index and returns 0, and remove deletes the first match by shifting
 * later elements left.
 */
package unnamed;

import java.util.Arrays;

public final class LongList {
    public int size;

    // 0 keeps duplicates; any other mode skips values already present on add
    public final int mode;
    public long[] elements;

    /**
     * Starts in mode 0 with the given capacity, which may be 0.
     */
    public LongList(int i) {
        this.mode = 0;
        this.elements = new long[i];
    }

    public void add(long j) {
        int i = this.size;
        long[] jArr = this.elements;
        switch (this.mode) {
            case 0:
                if (i == jArr.length) {
                    // Growth doubles the capacity, and the i + 1 term lets a zero-capacity list
                    // grow: capacity 0 becomes 1, and capacity 4 becomes 8.
                    jArr = Arrays.copyOf(jArr, Math.max(i + 1, i * 2));
                    this.elements = jArr;
                }
                jArr[this.size] = j;
                this.size++;
                break;
            default:
                // A value already present leaves the list unchanged. The check is a linear scan,
                // so adds in this mode take time proportional to the size.
                if (!contains(j)) {
                    if (i >= jArr.length) {
                        jArr = Arrays.copyOf(jArr, Math.max(i + 1, jArr.length * 2));
                        this.elements = jArr;
                    }
                    jArr[i] = j;
                    if (i >= this.size) {
                        this.size++;
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Appends every value, including duplicates, whatever the mode, since it never calls contains.
     */
    public void addAll(long[] jArr) {
        int length = jArr.length;
        int i = this.size + length;
        long[] jArr2 = this.elements;
        if (i > jArr2.length) {
            // Grows to the larger of double the capacity and the needed size. For example, size 3
            // with capacity 4 plus 10 values needs 13, which beats 8, so the capacity becomes 13.
            jArr2 = Arrays.copyOf(jArr2, Math.max(jArr2.length * 2, i));
            this.elements = jArr2;
        }
        System.arraycopy(jArr, 0, jArr2, this.size, length);
        this.size = i;
    }

    public boolean contains(long j) {
        for (int i = 0; i < this.size; i++) {
            if (this.elements[i] == j) {
                return true;
            }
        }
        return false;
    }

    public long get(int i) {
        // An index outside 0 to size-1 builds an "Invalid index i, size is " message, which is
        // reported with the size. If reporting returns, the method yields 0L.
        if (i < 0 || i >= this.size) {
            StringBuilder sbBuildIntString = StateUtils.buildIntString(i, "Invalid index ", ", size is ");
            IndexErrors.report(this.size, sbBuildIntString);
            return 0L;
        }
        return this.elements[i];
    }

    public void remove(long j) {
        for (int i = 0; i < this.size; i++) {
            if (j == this.elements[i]) {
                // Only the first match is removed: later elements shift left over it and size
                // drops by one. A value that is absent leaves the list unchanged.
                int i2 = this.size - 1;
                while (i < i2) {
                    long[] jArr = this.elements;
                    int i3 = i + 1;
                    jArr[i] = jArr[i3];
                    i = i3;
                }
                this.size--;
                return;
            }
        }
    }

    /**
     * The int argument becomes the mode, so any nonzero value gives duplicate-skipping adds.
     */
    public LongList(int i, byte b) {
        this.mode = i;
    }
}

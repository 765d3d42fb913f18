/*
 * Yields elements of a PersistentVector selected by a packed int: the low five bits give the first
 * index and the bits above give gaps. Each next reads from the root list or the tail, casts the
 * element, and moves to the following set bit.
 */
package unnamed;

import java.util.Iterator;

public final class TrieIterator implements Iterator {
    public final TypeToken2 elementType;
    public int index;
    public int mask;
    public final PersistentVector vector;

    public TrieIterator(PersistentVector vector, TypeToken2 typeToken2, int i) {
        this.vector = vector;
        this.elementType = typeToken2;
        // With i = 65, index starts at 1 and mask is 65 >>> 6 = 1, so elements 1 and 2 are
        // produced.
        this.index = i & 31;
        this.mask = i >>> (this.index + 5);
    }

    @Override
    public final boolean hasNext() {
        return this.index >= 0;
    }

    @Override
    public final Object next() {
        Object object;
        int i = this.index;
        PersistentVector persistentVector = this.vector;
        ElementList root = persistentVector.root;
        int size = root.size();
        Object cast;
        // Indices past the root's size fall into the tail, offset by the root's size.
        if (i >= size) {
            object = persistentVector.tail.get(i - size);
        } else {
            object = root.get(i);
        }
        cast = this.elementType.type.cast(object);
        if (this.mask == 0) {
            this.index = -1;
        } else {
            // Skipping the trailing zeros plus one lands on the next set bit; a mask of 1 moves
            // one step forward and leaves 0, which ends iteration.
            i = Integer.numberOfTrailingZeros(this.mask) + 1;
            this.mask >>>= i;
            this.index += i;
        }
        return cast;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}

/*
 * Base for read-only collections: subclasses supply size and fillArray, and may expose a slice of
 * a backing array through getBackingArray, getFromIndex and getToIndex. toArray fits or allocates
 * the destination array and then lets fillArray write the elements into it. All mutators throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class UnmodifiableArrayCollection extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public abstract int fillArray(Object[] dest);

    /**
     * Null by default, which makes toArray skip the range copy. A subclass that returns an array
     * must also override getFromIndex and getToIndex, which otherwise throw.
     */
    public Object[] getBackingArray() {
        return null;
    }

    public int getFromIndex() {
        throw new UnsupportedOperationException();
    }

    public int getToIndex() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final Object[] toArray(Object[] dest) {
        dest.getClass();
        int size = size();
        int length = dest.length;
        // When the destination is too small, a new array of the same runtime type is returned. It
        // is either a copy of the backing range, or a new array of length size that fillArray
        // fills; a length-1 String[] with size 3 gives a new String[3].
        if (length < size) {
            Object[] backing = getBackingArray();
            if (backing != null) {
                return Arrays.copyOfRange(backing, getFromIndex(), getToIndex(), dest.getClass());
            }
            // Shrinking to length 0 first keeps only the component type, so the resized array
            // holds none of the caller's old elements.
            if (length != 0) {
                dest = Arrays.copyOf(dest, 0);
            }
            dest = Arrays.copyOf(dest, size);
        } else if (length > size) {
            // When the destination is larger than needed, the slot right after the last element is
            // set to null, as Collection.toArray specifies.
            dest[size] = null;
        }
        fillArray(dest);
        return dest;
    }

    @Override // java.util.Collection
    public final Object[] toArray() {
        // Passing the shared empty array forces a new Object[] of exactly size elements.
        return toArray(EMPTY_ARRAY);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final boolean removeAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final boolean retainAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final Spliterator spliterator() {
        // The spliterator covers this collection with a fixed set of characteristic flags and
        // takes its size from size().
        return Spliterators.spliterator(this, 1296);
    }
}

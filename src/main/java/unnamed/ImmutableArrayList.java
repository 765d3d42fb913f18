/*
 * Immutable list over a backing array in which only the first length slots count. Its start is
 * always 0, and it never reports itself as a partial view. EMPTY is one shared instance with no
 * elements.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableArrayList extends ImmutableCollection {
    public static final ImmutableArrayList EMPTY = new ImmutableArrayList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int length;

    /**
     * The array is stored as given, not copied; slots at or beyond i are ignored.
     */
    public ImmutableArrayList(int i, Object[] objArr) {
        this.elements = objArr;
        this.length = i;
    }

    @Override
    public final Object[] getInternalArray() {
        return this.elements;
    }

    @Override
    public final int getInternalArrayStart() {
        return 0;
    }

    @Override
    public final int getInternalArrayEnd() {
        return this.length;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        Object[] source = this.elements;
        int i = this.length;
        System.arraycopy(source, 0, objArr, 0, i);
        return i;
    }

    public final Object get(int i) {
        // Rejects any index outside 0 to length - 1, and then a null element.
        IndexPreconditions.checkElementIndex(i, this.length);
        Object obj = this.elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}

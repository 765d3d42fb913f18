/*
 * Presents the inclusive span from start to end as a read-only Collection of Long values, computed
 * on demand instead of stored. Membership accepts any Number by its long value, iteration is
 * handed to x4c with a mode picked from kind, and every mutating method throws
 * UnsupportedOperationException. Equality and hash depend on class and bounds only.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class LongRange implements Collection {

    /**
     * Affects only which x4c mode iterator() uses; contains, size and equals ignore it.
     */
    public final int kind;
    public final long start;
    public final long end;

    public LongRange(long start, long end, int kind) {
        this.kind = kind;
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean add(Object o) {
        int kind = this.kind;
        // The Long cast runs before the switch, so a non-Long argument throws ClassCastException,
        // and every other argument ends in UnsupportedOperationException whatever the kind.
        Long l = (Long) o;
        switch (kind) {
            case 0:
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(Object obj) {
        // Non-Number values never match; a Double such as 2.7 is truncated to 2 by longValue, so
        // it counts as contained in 1 to 3.
        if (obj instanceof Number) {
            long l = ((Number) obj).longValue();
            if (start <= l && l <= end) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean containsAll(Collection collection) {
        // An empty argument collection gives true.
        for (Object element : collection) {
            if (!contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The class check means no other Collection type with the same numbers is equal; kind is
        // not compared, so ranges differing only in kind are equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        LongRange longRange = (LongRange) obj;
        if (this.start != longRange.start) {
            return false;
        }
        return this.end == longRange.end;
    }

    @Override
    public final int hashCode() {
        long first = this.start;
        long last = this.end;
        // Each long is folded into an int by xoring its high and low halves, as Long.hashCode
        // does, then mixed with multiplier 13.
        return (((getClass().hashCode() * 13) + ((int) (first ^ (first >>> 32)))) * 13) + ((int) (last ^ (last >>> 32)));
    }


    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new x4c(this.start, this.end, 0);
            default:
                return new x4c(this.start, this.end, 1);
        }
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        // Both ends are counted: start 5 and end 9 give 5 elements; the long difference is cast to
        // int.
        return (int) ((this.end - this.start) + 1);
    }

    @Override
    public Object[] toArray() {
        int size = size();
        Object[] array = new Object[size];
        for (int i = 0; i < size; i++) {
            // Slot i holds start plus i, so start 5 fills 5, 6, 7 and so on.
            array[i] = Long.valueOf(this.start + ((long) i));
        }
        return array;
    }

    @Override
    public final Object[] toArray(Object[] target) {
        Class componentType = target.getClass().getComponentType();
        int size = size();
        // The array is filled only when its component type can hold a Long, such as Object, Number
        // or Long.
        if (componentType.isAssignableFrom(Long.class)) {
            Object[] result;
            // A target that is too short is replaced by a new array of the same component type,
            // sized exactly; otherwise the target itself is filled.
            if (target.length < size) {
                if (componentType == Object.class) {
                    result = new Object[size];
                } else {
                    result = (Object[]) Array.newInstance(componentType, size);
                }
            } else {
                result = target;
            }
            for (int i = 0; i < size; i++) {
                Array.set(result, i, Long.valueOf(this.start + ((long) i)));
            }
            // As Collection.toArray specifies, the slot right after the last element is set to
            // null when the target is longer.
            if (size < target.length) {
                target[size] = null;
            }
            return result;
        }
        // Component types that cannot hold a Long go to ecc.a() and nothing is filled.
        ecc.a();
        return null;
    }
}

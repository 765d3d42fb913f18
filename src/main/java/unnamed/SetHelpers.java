/*
 * Builds new hash and insertion-ordered sets from arrays, single elements and iterables, leaving
 * the input sets untouched. Each builder presizes its result through capacityFor from the expected
 * element count. The set-difference helpers keep the first set's iteration order.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetHelpers extends StorageDirs {
    public static HashSet hashSetOf(Object... elements) {
        HashSet result = new HashSet<>(CountryCodeNormalizer.capacityFor(elements.length));
        ArrayExtensions.addAllTo(elements, result);
        return result;
    }

    /**
     * Drops only the first element equal to the argument, with equality decided by areEqual, and
     * copies the rest in the original order; if nothing matches, the result is a plain copy.
     */
    public static LinkedHashSet minusElement(Object element, Set set) {
        set.getClass();
        LinkedHashSet destination$iv = new LinkedHashSet<>(CountryCodeNormalizer.capacityFor(set.size()));
        boolean removed = false;
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Object element$iv = iterator.next();
            boolean keepElement = true;
            if (!removed && StringUtils.areEqual(element$iv, element)) {
                removed = true;
                keepElement = false;
            }
            if (keepElement) {
                destination$iv.add(element$iv);
            }
        }
        return destination$iv;
    }

    /**
     * An empty right side returns a copy; a Set is probed with contains per element; any other
     * collection is handed to removeAll on a linked copy.
     */
    public static Set minus(Set set, Iterable iterable) {
        Collection other;
        iterable.getClass();
        if (iterable instanceof Collection) {
            other = (Collection) iterable;
        } else {
            // A non-collection iterable is turned into a collection first, so it can be tested for
            // emptiness and then traversed again.
            other = CollectionUtilsKt.toCollectionOrList(iterable);
        }
        if (other.isEmpty()) {
            return CollectionUtilsKt.toSetCopy((Iterable) set);
        }
        if (other instanceof Set) {
            Iterable iterable2 = (Iterable) set;
            LinkedHashSet result = new LinkedHashSet<>();
            Iterator<Object> iterator = iterable2.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                if (!((Set) other).contains(element)) {
                    result.add(element);
                }
            }
            return result;
        }
        LinkedHashSet result2 = new LinkedHashSet<>((Collection) set);
        result2.removeAll(other);
        return result2;
    }

    public static Set linkedSetOf(Object... elements) {
        LinkedHashSet result = new LinkedHashSet<>(CountryCodeNormalizer.capacityFor(elements.length));
        ArrayExtensions.addAllTo(elements, result);
        return result;
    }

    /**
     * If the element is already present, the copy keeps its old position and the size stays the
     * same.
     */
    public static LinkedHashSet plusElement(Object element, Set set) {
        set.getClass();
        LinkedHashSet result = new LinkedHashSet<>(CountryCodeNormalizer.capacityFor(set.size() + 1));
        result.addAll((Collection) set);
        result.add(element);
        return result;
    }

    public static LinkedHashSet plus(Set set, Iterable iterable) {
        set.getClass();
        iterable.getClass();
        boolean isCollection = iterable instanceof Collection;
        Number collectionSize = null;
        if (isCollection) {
            collectionSize = Integer.valueOf(((Collection) iterable).size());
        }
        // With a known size the capacity is the sum (a set of 3 plus a list of 4 gives 7); an
        // iterable of unknown size gets double the set size, 6 here.
        int capacity = collectionSize == null ? set.size() * 2 : collectionSize.intValue() + set.size();
        int initialCapacity = CountryCodeNormalizer.capacityFor(capacity);
        LinkedHashSet result2 = new LinkedHashSet<>(initialCapacity);
        result2.addAll((Collection) set);
        ListUtils.addAll(result2, iterable);
        return result2;
    }
}

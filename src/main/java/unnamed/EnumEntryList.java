/*
 * Read-only, random-access list backed by an enum array. Membership and index lookups use each
 * constant's ordinal as the array position and confirm the match by identity, so they take
 * constant time instead of scanning. Java serialization writes an EnumEntriesSerialized proxy and
 * refuses to read this class directly.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumEntryList extends ListBase implements ListContract, RandomAccess, Serializable {
    public final Enum[] entries;

    public EnumEntryList(Enum[] entries) {
        super(0);
        entries.getClass();
        this.entries = entries;
    }

    private final void readObject(ObjectInputStream input) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    private final Object writeReplace() {
        return new EnumEntriesSerialized(this.entries);
    }

    @Override  // unnamed.ListBase
    public final boolean contains(Object element) {
        Enum entry = element instanceof Enum ? ((Enum)element) : null;
        // Example: a constant with ordinal 5 in a three-entry list gets null from getOrNull and is
        // reported absent. A constant of another enum whose ordinal is in range fails the identity
        // check.
        return entry != null && ArrayExtensions.getOrNull(entry.ordinal(), this.entries) == entry;
    }

    @Override  // unnamed.ListBase
    public final Object get(int index) {
        Companion.getClass();
        // Indices outside 0 until the array length are rejected before the array is indexed.
        ListBaseCompanion.checkElementIndex(index, this.entries.length);
        return this.entries[index];
    }

    @Override  // unnamed.ListBase
    public final int getSize() {
        return this.entries.length;
    }

    @Override  // unnamed.ListBase
    public final int indexOf(Object element) {
        Enum entry = element instanceof Enum ? ((Enum)element) : null;
        if(entry == null) {
            return -1;
        }
        int findOrdinal = entry.ordinal();
        return ArrayExtensions.getOrNull(findOrdinal, this.entries) == entry ? findOrdinal : -1;
    }

    @Override  // unnamed.ListBase
    public final int lastIndexOf(Object element) {
        Enum entry = element instanceof Enum ? ((Enum)element) : null;
        if(entry == null) {
            return -1;
        }
        int findOrdinal = entry.ordinal();
        // Only the single position equal to the ordinal is inspected, so the result is always the
        // same as indexOf.
        return ArrayExtensions.getOrNull(findOrdinal, this.entries) == entry ? findOrdinal : -1;
    }
}

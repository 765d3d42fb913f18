/*
 * Holds a list of entries and a long sort key; instances are ordered by that key alone.
 */
package unnamed;

import java.util.ArrayList;

public final class SortableEntry implements Comparable {
    public final ArrayList entries;
    /**
     * Starts at Long.MIN_VALUE plus one, so an entry left at the default sorts before any entry
     * given a larger key.
     */
    public long sortKey = -9223372036854775807L;

    public SortableEntry() {
        this.entries = new ArrayList();
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        SortableEntry sortableEntry = (SortableEntry) obj;
        // Long.compare avoids the overflow that subtracting such extreme keys would cause.
        return Long.compare(this.sortKey, sortableEntry.sortKey);
    }
}

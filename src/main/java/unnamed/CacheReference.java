/*
 * Contract for a cache reference that yields its value, can be cleared, exposes its map entry, and
 * can be copied onto a new reference queue and entry.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;

public interface CacheReference {
    Object get();

    CacheReference copyWith(ReferenceQueue queue, HashEntry entry);

    MapNode getEntry();

    void clear();
}

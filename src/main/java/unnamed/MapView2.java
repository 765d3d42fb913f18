/*
 * Set view over a ConcurrentCacheMap whose behaviour depends on mode. Mode 0 treats elements as
 * Map.Entry objects, giving an entry set; any other value treats elements as keys, giving a key
 * set. The view stores nothing itself, so every operation reads or writes the backing map, and
 * changes through either side are visible in the other.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class MapView2 extends AbstractSet {
    public final ConcurrentCacheMap map;
    public final int mode;

    public MapView2(ConcurrentCacheMap map, int mode) {
        super();
        this.mode = mode;
        this.map = map;
    }

    /**
     * Clearing the view clears the whole backing map in both modes.
     */
    public final void clear() {
        int mode = this.mode;
        switch (mode) {
            case 0:
                this.map.clear();
                return;
            default:
                this.map.clear();
                return;
        }
    }

    public final boolean contains(Object o) {
        var mode = this.mode;
        ConcurrentCacheMap map = this.map;
        switch (mode) {
            case 0:
                // An entry counts as contained only if it has a non-null key, the map holds a
                // non-null value for that key, and the values match. Anything else returns false.
                if (o instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) o;
                    Object key = entry.getKey();
                    if (key != null) {
                        Object value = map.get(key);
                        // Values are compared with the map's value-strength default equivalence
                        // rather than with plain equals.
                        if (value != null && map.entryHelper.valueStrength().defaultEquivalence().equivalent(entry.getValue(), value)) {
                            return true;
                        }
                    }
                }

                return false;
            default:
                // In key mode, any object is looked up directly as a key.
                return map.containsKey(o);
        }
    }

    public final boolean isEmpty() {
        var mode = this.mode;
        ConcurrentCacheMap map = this.map;
        switch (mode) {
            case 0:
                return map.isEmpty();
            default:
                return map.isEmpty();
        }
    }

    public final Iterator iterator() {
        var mode = this.mode;
        ConcurrentCacheMap map = this.map;
        switch (mode) {
            case 0:
                // The iterator kind passed to CacheMapIterator is 0 for the entry view and 1
                // otherwise, mirroring this view's mode.
                return (Iterator) (new CacheMapIterator(map, 0));
            default:
                return (Iterator) (new CacheMapIterator(map, 1));
        }
    }

    public final boolean remove(Object o) {
        var mode = this.mode;
        ConcurrentCacheMap map = this.map;
        switch (mode) {
            case 0:
                if (o instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) o;
                    Object key = entry.getKey();
                    // Two-argument remove deletes the mapping only while the key still maps to the
                    // entry's value, so a concurrently replaced value is left alone.
                    if (key != null && map.remove(key, entry.getValue())) {
                        return true;
                    }
                }

                return false;
            default:
                // In key mode, true means a non-null value was removed for that key.
                if (map.remove(o) != null) {
                    return true;
                } else {
                    return false;
                }
        }
    }

    public final int size() {
        var mode = this.mode;
        ConcurrentCacheMap map = this.map;
        switch (mode) {
            case 0:
                return map.size();
            default:
                return map.size();
        }
    }
}

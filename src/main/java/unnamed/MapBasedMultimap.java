/*
 * Abstract multimap that keeps one collection of values per key in a backing map, with totalSize
 * counting values across all keys. Subclasses supply the collection type through createCollection.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public abstract class MapBasedMultimap extends MultimapBase implements Serializable {
    private static final long serialVersionUID = 2447537837011683357L;
    public transient Map map;
    public transient int totalSize;

    public MapBasedMultimap(Map map) {
        super(0);
        // The backing map must start empty so that it agrees with totalSize, which starts at 0.
        AppHelpers2.checkStateOrFail(map.isEmpty());
        this.map = map;
    }

    public abstract Collection createCollection();

    /**
     * Each value collection is emptied before the map is cleared, so any other reference to one of
     * those collections also sees it empty.
     */
    public final void clearAll() {
        Iterator it = this.map.values().iterator();
        while (it.hasNext()) {
            ((Collection) it.next()).clear();
        }
        this.map.clear();
        this.totalSize = 0;
    }
}

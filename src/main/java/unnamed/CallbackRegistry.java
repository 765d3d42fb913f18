/*
 * Holds shared listener lists, two keyed maps and a version counter with a dirty flag as public
 * fields, with no methods of its own. The listener lists are copy-on-write, so iterating them sees
 * a snapshot even while other threads add entries, and both maps are wrapped in synchronized
 * views.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackRegistry {
    public final CopyOnWriteArrayList creationListeners = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList destructionListeners = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList attachListeners = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList detachListeners = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList startListeners = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList stopListeners = new CopyOnWriteArrayList();
    public final Map keyedValues = Collections.synchronizedMap(new HashMap());
    public final Map keyedCache = Collections.synchronizedMap(new HashMap());
    public final CopyOnWriteArrayList observers = new CopyOnWriteArrayList();
    /**
     * Unlike the collections above, these two fields carry no synchronization of their own.
     */
    public int stateVersion = 0;
    public boolean dirty = false;
}

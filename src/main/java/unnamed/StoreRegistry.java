/*
 * Holds a context and three Provider2 stores, along with shared state: a lock object, a volatile
 * version starting at 0, a volatile instance starting null, and a listener list.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public final class StoreRegistry {

    public final Context context;
    public volatile int version;

    public volatile StoreHandle instance;
    /**
     * Copy-on-write, so the listeners can be iterated while others are added or removed, without
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList listeners;
    public final Object lock;
    public final Provider2 primaryStore;
    public final Provider2 secondaryStore;
    public final Provider2 fallbackStore;

    public StoreRegistry(Context context, Provider2 primaryStore, Provider2 secondaryStore, Provider2 fallbackStore) {
        this.version = 0;
        this.lock = new Object();
        this.instance = null;
        this.context = context;
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
        this.fallbackStore = fallbackStore;
        this.listeners = new CopyOnWriteArrayList();
    }
}

/*
 * Holds a host, an integer state and sets of observers and listeners. On each state change it
 * tells the registered observers that support start and stop callbacks.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class LifecycleController2 {
    public Pair2 callback;
    public boolean active;
    public final MapComponents host;
    public PendingTask pendingTask;
    /**
     * A LinkedHashMap, so its values come back in insertion order.
     */
    public final LinkedHashMap observers;
    /**
     * Copy-on-write sets: each iteration sees a snapshot, so the sets can be changed while being
     * walked.
     */
    public final CopyOnWriteArraySet createListeners;
    public final CopyOnWriteArraySet resumeListeners;
    public final CopyOnWriteArraySet pauseListeners;
    public final CopyOnWriteArraySet destroyListeners;
    public int state;

    public LifecycleController2(MapComponents host) {
        this.host = host;
        // Initial state, so calling setState(2) right after construction does nothing.
        this.state = 2;
        this.observers = new LinkedHashMap();
        this.createListeners = new CopyOnWriteArraySet();
        this.resumeListeners = new CopyOnWriteArraySet();
        this.pauseListeners = new CopyOnWriteArraySet();
        this.destroyListeners = new CopyOnWriteArraySet();
    }

    public final void setState(int newState) {
        int current = this.state;
        if (newState != current) {
            // The field is updated before any callback runs, so observers that read state see the
            // new value.
            this.state = newState;
            int indexB = Exceptions.ordinalOf(newState);
            LinkedHashMap observerMap = this.observers;
            // Only indices 0 and 1 notify observers, and any other index just stores the state.
            // Observers that do not implement StartStopObserver are skipped.
            switch (indexB) {
                case 0:
                    for (ComponentObserver obs : (List<ComponentObserver>) CollectionUtilsKt.toList((Iterable) observerMap.values())) {
                        if (obs instanceof StartStopObserver) {
                            ((StartStopObserver) obs).onStart();
                        }
                    }
                    break;
                case 1:
                    for (ComponentObserver obs : (List<ComponentObserver>) CollectionUtilsKt.toList((Iterable) observerMap.values())) {
                        if (obs instanceof StartStopObserver) {
                            ((StartStopObserver) obs).onStop();
                        }
                    }
                    break;
            }
        }
    }
}

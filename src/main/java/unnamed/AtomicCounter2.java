/*
 * Holds a volatile long that the shared static AtomicLongFieldUpdater changes atomically, and
 * prints its current value as text.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class AtomicCounter2 {
    public final static AtomicLongFieldUpdater updater = AtomicLongFieldUpdater.newUpdater(AtomicCounter2.class, "a");
    // Looked up by name through the updater.
    public volatile long a;

    @Override
    public final String toString() {
        return String.valueOf(a);
    }
}

/*
 * Holds an initializer fixed to DefaultInitializer.INSTANCE, plus a volatile cached value and its
 * last-update time.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class CachedSupplier {
    public final Function0 initializer;
    public volatile long lastUpdated;
    public volatile CachedValue cachedValue;

    public CachedSupplier() {
        DefaultInitializer defaultInitializer = DefaultInitializer.INSTANCE;
        this.initializer = defaultInitializer;
    }
}

/*
 * Provides one shared LazySingleton, built by RegistryFactory on the first request. It first reads
 * the volatile instance without locking, then checks again under the class lock, so concurrent
 * first calls create it only once.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class LazySingleton {
    public static volatile LazySingleton instance;
    public static final LazySingleton DEFAULT_INSTANCE = new LazySingleton();

    static {
        Map map = Collections.EMPTY_MAP;
    }

    public static final LazySingleton getInstance() {
        LazySingleton value = instance;

        if (value != null) {
            return value;
        }

        synchronized (LazySingleton.class) {
            // Re-reading under the lock catches an instance stored by another thread between the
            // unlocked read and taking the lock.
            value = instance;
            if (value != null) {
                return value;
            }

            // Reads RegistryInit.state before the instance is created
            int state = RegistryInit.state;
            instance = RegistryFactory.create();
            return instance;
        }
    }
}

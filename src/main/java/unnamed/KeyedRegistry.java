/*
 * Holds one concurrent map that callers read and write directly.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class KeyedRegistry {
    public final ConcurrentHashMap entries = new ConcurrentHashMap<>();
}

/*
 * Raw HashMap subclass that adds only a fixed serialVersionUID.
 */
package unnamed;

import java.util.HashMap;

public final class ObjectHashMap extends HashMap {
    private static final long serialVersionUID = 1;
}

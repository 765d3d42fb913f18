/*
 * On class load, builds a MapPair from the single key set ClassKeys.KEYS and copies its first and
 * second maps into new hash maps.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;

public abstract class ConverterTables {

    public static final int ZERO = 0;

    static {
        MapPair tables = MapFactory.fromKeys(Collections.singleton(ClassKeys.KEYS));
        HashMap firstCopy = new HashMap<>();
        HashMap secondCopy = new HashMap<>();
        firstCopy.putAll(tables.first);
        secondCopy.putAll(tables.second);
    }
}

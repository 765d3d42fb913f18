package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Reads a required channel argument after checking that each of keys is present. A key is a
 * dotted path into nested maps, and the first missing one, as "prefix.key" when a prefix is
 * given, fails the call with "Required property 'key' is not provided.".
 */
public final class RequiredProperties {
    private RequiredProperties() {
    }

    public static Object getRequired(List keys, Map values, String prefix, String key) {
        for (Object required : keys) {
            Object current = values;
            for (String part : ((String) required).split("\\.")) {
                current = current instanceof Map ? ((Map) current).get(part) : null;
            }
            if (current == null) {
                String name = prefix != null ? prefix + "." + required : (String) required;
                throw new IllegalArgumentException("Required property '" + name + "' is not provided.");
            }
        }
        return values.get(key);
    }
}

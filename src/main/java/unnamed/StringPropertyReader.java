/*
 * Reads a string property out of a mutable map and removes it in the process. A missing or null
 * value gives null; a value that is not a string is logged with its kind and dropped. renamedKeys
 * holds four pairs, each a dollar-prefixed name paired with a plain name.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class StringPropertyReader {
    public static final List renamedKeys = BlockListFactory.of(new Pair2[]{new Pair2("$cookieless_mode", "cookieless_mode"), new Pair2("$ignore_sent_at", "disable_skew_correction"), new Pair2("$product_tour_id", "product_tour_id"), new Pair2("$process_person_profile", "process_person_profile")});

    public static final String takeStringProperty(String key, LinkedHashMap properties, ErrorLogger logger) {
        // getClass throws NullPointerException for a null logger, even when the key is absent.
        logger.getClass();
        if (properties.containsKey(key)) {
            // The key is removed before its type is checked, so a rejected value is gone from the
            // map as well.
            Object value = properties.remove(key);
            if (value == null) {
                return null;
            }
            if (!(value instanceof String)) {
                StringBuilder sbAppendMessage = Exceptions.startMessage("dropping ", key, ": a ");
                boolean isString = value instanceof String;
                // Names the kind: bool, number, object for a Map, array for any Iterable or
                // Object[], and otherwise the class's simple name.
                sbAppendMessage.append(value instanceof Boolean ? "bool" : value instanceof Number ? "number" : isString ? "string" : value instanceof Map ? "object" : (value instanceof Iterable) || (value instanceof Object[]) ? "array" : value.getClass().getSimpleName());
                sbAppendMessage.append(" value is not a string");
                logger.log(sbAppendMessage.toString());
                return null;
            }
            return (String) value;
        }
        return null;
    }
}

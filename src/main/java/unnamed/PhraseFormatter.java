/*
 * Fills a pattern's {key} placeholders: put() records values in insertion order, and format()
 * replaces every occurrence of each placeholder in that order.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** A string resource with {key} placeholders, filled in by put. */
public final class PhraseFormatter {
    public final String pattern;
    public final Map<String, String> values = new LinkedHashMap<>();

    public PhraseFormatter(String pattern) {
        this.pattern = pattern;
    }

    public static PhraseFormatter from(int resId, Context context) {
        return new PhraseFormatter(context.getString(resId));
    }

    /**
     * Value comes before key; a key put again takes the new value.
     */
    public PhraseFormatter put(int value, String key) {
        values.put(key, String.valueOf(value));
        return this;
    }

    public PhraseFormatter put(CharSequence value, String key) {
        values.put(key, String.valueOf(value));
        return this;
    }

    public CharSequence format() {
        String text = pattern;
        for (Map.Entry<String, String> value : values.entrySet()) {
            // Example: pattern "{n} of {n}" with n=3 gives "3 of 3"; placeholders with no value
            // stay as written.
            text = text.replace("{" + value.getKey() + "}", value.getValue());
        }
        return text;
    }
}

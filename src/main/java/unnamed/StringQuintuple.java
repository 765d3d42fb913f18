/*
 * Immutable holder of five nullable strings, with field-by-field equality and a hash that matches
 * it.
 */
package unnamed;

import java.util.Objects;

public final class StringQuintuple {
    public final String title;
    public final String subtitle;
    public final String body;
    public final String footer;
    public final String tag;

    public StringQuintuple(String title, String subtitle, String body, String footer, String tag) {
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.footer = footer;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof StringQuintuple)) {
            return false;
        }
        object = (StringQuintuple)object;
        // Fields are compared in declaration order with Objects.equals, so two null fields count
        // as equal, and the first mismatch returns false.
        if (!Objects.equals((Object)this.title, (Object)((StringQuintuple)object).title)) return false;
        if (!Objects.equals((Object)this.subtitle, (Object)((StringQuintuple)object).subtitle)) return false;
        if (!Objects.equals((Object)this.body, (Object)((StringQuintuple)object).body)) return false;
        if (!Objects.equals((Object)this.footer, (Object)((StringQuintuple)object).footer)) return false;
        if (!Objects.equals((Object)this.tag, (Object)((StringQuintuple)object).tag)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        String value = this.title;
        // 527 is 17 times 31. Each field's hash, or 0 when null, is added and the running total
        // multiplied by 31. The two locals swap roles at each step, and the last field is added
        // without multiplying.
        int hash = 527;
        int part = value != null ? value.hashCode() : 0;
        part = (hash + part) * 31;
        value = this.subtitle;
        hash = value != null ? value.hashCode() : 0;
        hash = (part + hash) * 31;
        value = this.body;
        part = value != null ? value.hashCode() : 0;
        part = (hash + part) * 31;
        value = this.footer;
        hash = value != null ? value.hashCode() : 0;
        hash = (part + hash) * 31;
        value = this.tag;
        part = value != null ? value.hashCode() : 0;
        // Example: with all five fields null the result is 527 times 31 to the fourth, 486695567.
        return hash + part;
    }
}

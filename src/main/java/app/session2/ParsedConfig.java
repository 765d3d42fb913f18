/*
 * Immutable value that holds a criteria list and a count of skipped entries, with equality,
 * hashing and text form over both.
 */
package app.session2;

import java.util.List;

public final class ParsedConfig {
    public final Object criteria;
    public final int skippedCount;

    public ParsedConfig(int skippedCount, List criteria) {
        this.criteria = criteria;
        this.skippedCount = skippedCount;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof ParsedConfig) {
            ParsedConfig o = (ParsedConfig) other;
            // criteria must not be null, because equals and hashCode call methods on it.
            return this.criteria.equals(o.criteria) && this.skippedCount == o.skippedCount;
        } else {
            return false;
        }
    }

    public final int hashCode() {
        // The hash is the criteria hash times 31 plus skippedCount, which stays consistent with
        // equals comparing both fields.
        return Integer.hashCode(this.skippedCount) + this.criteria.hashCode() * 31;
    }

    public final String toString() {
        return new StringBuilder("ParsedConfig(criteria=").append(this.criteria).append(", skippedCount=").append(this.skippedCount).append(')').toString();
    }
}

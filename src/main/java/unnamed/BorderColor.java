/*
 * Wraps a packed color held in a long; equality goes through UnsignedLong.valuesEqual on the raw
 * value, the hash is Long.hashCode of it, and toString formats it with
 * ParsedColor.toDisplayString.
 */
package unnamed;

public final class BorderColor {
    public final long value;

    public BorderColor(long j) {
        this.value = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        int i = ParsedColor.marker;
        return (obj instanceof BorderColor) && UnsignedLong.valuesEqual(this.value, ((BorderColor) obj).value);
    }

    @Override
    public final int hashCode() {
        int i = ParsedColor.marker;
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "IntercomBorderColors(neutral=" + ParsedColor.toDisplayString(this.value) + ")";
    }
}

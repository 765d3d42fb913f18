/*
 * Immutable value holding three colors packed as longs. equals compares each pair with
 * UnsignedLong.valuesEqual, hashCode folds the three fields together, and toString renders each
 * value through the color formatters.
 */
package unnamed;

public final class AlphaColors {

    public final long black10;
    public final long black100;
    public final long white100;

    public AlphaColors(long black10, long black100, long white100) {
        this.black10 = black10;
        this.black100 = black100;
        this.white100 = white100;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlphaColors)) {
            return false;
        }
        AlphaColors other = (AlphaColors) obj;
        long otherBlack10 = other.black10;
        // black10 is checked first, so a mismatch there returns before the other two comparisons
        // run.
        if (!UnsignedLong.valuesEqual(this.black10, otherBlack10)) {
            return false;
        }
        return UnsignedLong.valuesEqual(this.black100, other.black100) && UnsignedLong.valuesEqual(this.white100, other.white100);
    }

    public final int hashCode() {
        return Long.hashCode(this.white100) + StringUtils2.mixHash(Long.hashCode(this.black10) * 31, 31, this.black100);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("IntercomAlphaColors(black10=");
        // Each call is handed the label of the next field, so the text runs black10=…, black100=…,
        // white100=… and then the closing parenthesis.
        StringAppender.appendColor(this.black10, ", black100=", stringBuilder);
        StringAppender.appendColor(this.black100, ", white100=", stringBuilder);
        stringBuilder.append((Object) ParsedColor.format(this.white100));
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}

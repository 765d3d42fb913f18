/*
 * Value holder for optional span and paragraph style data, with equality and hashing over both
 * fields. The no-argument constructor gives no span style and a fresh default ParagraphStyleData.
 */
package unnamed;

public final class PlatformTextStyle {
    public final SpanStyleData spanStyle;
    public final ParagraphStyleData paragraphStyle;

    public PlatformTextStyle(
        SpanStyleData spanStyle,
        ParagraphStyleData paragraphStyle) {
        this.spanStyle = spanStyle;
        this.paragraphStyle = paragraphStyle;
    }

    public PlatformTextStyle() {
        this(null, new ParagraphStyleData());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlatformTextStyle)) {
            return false;
        }

        PlatformTextStyle that = (PlatformTextStyle) other;
        // Both fields go through StringUtils.equal, as either may be null (the default constructor
        // leaves spanStyle null).
        if (!StringUtils.equal(this.paragraphStyle, that.paragraphStyle)) {
            return false;
        }

        return StringUtils.equal(this.spanStyle, that.spanStyle);
    }

    @Override
    public final int hashCode() {
        SpanStyleData spanStyle = this.spanStyle;
        // The hash is 31 times the span hash plus the paragraph hash, with null counting as 0. For
        // example, a null span style with a paragraph hash of 7 gives 0 * 31 + 7 = 7.
        int result = spanStyle != null ? spanStyle.hashCode() : 0;

        result *= 31;
        ParagraphStyleData paragraphSyle = this.paragraphStyle;
        return result + (paragraphSyle != null ? paragraphSyle.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PlatformTextStyle(spanStyle=" + this.spanStyle + ", paragraphSyle=" + this.paragraphStyle + ")";
    }
}

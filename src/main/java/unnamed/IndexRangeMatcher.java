/*
 * Records the span that contains outIndex; start and end stay -1 until such a span is seen.
 */
package unnamed;

public final class IndexRangeMatcher implements SpanCallback {
    public int end;
    public final int outIndex;
    public int start;

    public IndexRangeMatcher(int index) {
        this.outIndex = index;
        this.start = -1;
        this.end = -1;
    }

    @Override
    public final Object getResult() {
        return this;
    }

    /**
     * Returns true only for spans ending at or before outIndex. With outIndex 5, span 0..5 returns
     * true, and span 3..7 records 3 and 7 and returns false.
     */
    @Override
    public final boolean matches(CharSequence input, int startIndex, int endIndex, GlyphInfo result) {
        int i = this.outIndex;
        if (startIndex <= i && i < endIndex) {
            this.start = startIndex;
            this.end = endIndex;
            return false;
        }
        if (endIndex <= i) {
            return true;
        }
        return false;
    }
}

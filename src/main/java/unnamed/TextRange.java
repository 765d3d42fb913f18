/*
 * Immutable pair of start and end offsets; neither their order nor their sign is checked.
 */
package unnamed;

public final class TextRange {
    public final int start;
    public final int end;

    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}

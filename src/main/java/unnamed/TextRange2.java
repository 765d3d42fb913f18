/*
 * Value wrapper around a packed text range, with static helpers that take the raw long directly.
 * Instance equals, hashCode and toString delegate to those helpers on packedValue, so two wrappers
 * are equal exactly when their packed longs match. ZERO packs start 0 and end 0.
 */
package unnamed;

// Packs start in the high 32 bits and end in the low 32 bits of a long.
public final class TextRange2 {
    public static final int $stable;
    public static final long ZERO;
    public final long packedValue;

    static {
        $stable = 0;
        ZERO = TextRangeFactory.pack(0, 0);
    }

    public TextRange2(long packedValue) {
        this.packedValue = packedValue;
    }

    public static boolean equalsImpl(long j, Object obj) {
        if (!(obj instanceof TextRange2)) {
            return false;
        }
        return j == ((TextRange2) obj).packedValue;
    }

    public static final boolean packedEquals(long j, long j2) {
        return j == j2;
    }

    public static final boolean isCollapsed(long j) {
        // Collapsed when both halves match, for example start 5 and end 5, which gives length 0.
        return (int) (j >> 32) == (int) (j & 0xffffffffL);
    }

    public static final int getLength(long j) {
        // Start and end may come in either order. For example, start 7 and end 3 give min 3, max
        // 7, length 4 and getReversed true.
        return getMax(j) - getMin(j);
    }

    public static final int getMax(long j) {
        return Math.max((int) (j >> 32), (int) (j & 0xffffffffL));
    }

    public static final int getMin(long j) {
        return Math.min((int) (j >> 32), (int) (j & 0xffffffffL));
    }

    public static final boolean getReversed(long j) {
        return (int) (j >> 32) > (int) (j & 0xffffffffL);
    }

    public static String toStringImpl(long j) {
        // Prints start and then end as stored, so a reversed range shows as TextRange(7, 3).
        return TextBuilders.finishWithInt(new StringBuilder("TextRange(").append((int) (j >> 32)).append(", "), (int) (j & 0xffffffffL), ')');
    }

    @Override
    public final boolean equals(Object obj) {
        return equalsImpl(this.packedValue, obj);
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        return toStringImpl(this.packedValue);
    }
}

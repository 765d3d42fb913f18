package unnamed;

/**
 * Wraps a long holding two packed 32-bit ints.
 */
public final class PackedIntPair {
    public final long packed;

    public PackedIntPair(long packed) {
        this.packed = packed;
    }

    /**
     * Builds a packed pair from a and b, keeping the high half of packed when
     * bit 1 of mask is set and its low half when bit 2 is set.
     */
    public static long replaceHalves(int a, int b, int mask, long packed) {
        // A mask of 1 keeps the old high half and 2 keeps the old low half. For example,
        // replaceHalves(5, 6, 1, pair(7, 8)) gives (7, 6).
        int newHigh = (mask & 1) != 0 ? (int)(packed >> 32) : a;
        int newLow = (mask & 2) != 0 ? (int)(packed & 0xFFFFFFFFL) : b;
        // The low half is masked to 32 bits so that a negative value does not sign-extend into the
        // high half.
        return ((long)newHigh << 32) | (newLow & 0xFFFFFFFFL);
    }

    public static final boolean areEqual(long a, long b) {
        return a == b;
    }

    public static final long subtract(long a, long b) {
        // Each half wraps on its own with no borrow between them. For example, (1, 0) minus (0, 1)
        // gives (1, -1).
        int diffFirst = (int)(a >> 32) - (int)(b >> 32);
        int diffSecond = (int)(a & 0xFFFFFFFFL) - (int)(b & 0xFFFFFFFFL);
        return (long)diffFirst << 32 | (diffSecond & 0xFFFFFFFFL);
    }

    public static final long add(long a, long b) {
        int sumFirst = (int)(a >> 32) + (int)(b >> 32);
        int sumSecond = (int)(a & 0xFFFFFFFFL) + (int)(b & 0xFFFFFFFFL);
        return (long)sumFirst << 32 | (sumSecond & 0xFFFFFFFFL);
    }

    /**
     * For example, (3L << 32) | 4 formats as "(3, 4)".
     */
    public static String formatPair(long a) {
        int first = (int)(a >> 32);
        int second = (int)(a & 0xFFFFFFFFL);
        return "(" + first + ", " + second + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof PackedIntPair) {
            return packed == ((PackedIntPair) obj).packed;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(packed);
    }

    @Override
    public final String toString() {
        return formatPair(packed);
    }
}

/*
 * Wraps one long as a value object. Equality and hash follow the long, and the text form joins its
 * two 32-bit halves.
 */
package unnamed;

public final class PackedId {

    public final long packed;

    public PackedId(long packed) {
        this.packed = packed;
    }

    public static final boolean areEqual(long first, long second) {
        return first == second;
    }

    /**
     * Prints the high and low 32-bit halves as signed ints with no separator. For example,
     * 0x0000000100000002L gives "12", and a low half of 0xFFFFFFFF prints as -1.
     */
    public static String formatPacked(long j) {
        return (int) (j >> 32) + "" + (int) (j & 4294967295L);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof PackedId) && this.packed == ((PackedId) obj).packed;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packed);
    }

    @Override
    public final String toString() {
        return formatPacked(this.packed);
    }
}

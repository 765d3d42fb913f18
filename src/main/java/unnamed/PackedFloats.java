/*
 * Reads two floats packed into one long by taking the low 32 bits and the high 32 bits as raw
 * float bits.
 */
package unnamed;

public abstract class PackedFloats {
    public static final float lowFloat(long j) {
        return Float.intBitsToFloat((int) (j & 4294967295L));
    }

    public static final float highFloat(long j) {
        return Float.intBitsToFloat((int) (j >> 32));
    }
}

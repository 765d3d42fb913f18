/*
 * A ScaleStrategy that returns the factor 1.0 for both halves whatever sizes are given; every
 * instance is equal to every other and shares one hash.
 */
package unnamed;

public final class FixedScale implements ScaleStrategy {
    @Override
    public long computeScale(long srcSize, long dstSize) {
        // Packs the factor 1.0 into both the high and low 32 bits.
        long packed = (long) java.lang.Float.floatToRawIntBits(1.0F) << 32 | java.lang.Float.floatToRawIntBits(1.0F) & 0xffffffffL;
        int unused = ScaleConstants.DEFAULT;
        return packed;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FixedScale)) {
            return false;
        }
        return java.lang.Float.compare(1.0F, 1.0F) == 0;
    }

    @Override
    public int hashCode() {
        return java.lang.Float.hashCode(1.0F);
    }

    public String toString() {
        return "FixedScale(value=1.0)";
    }
}

package unnamed;

public abstract class Defaults3 {

    public static final FloatPair nanPoint;

    static {
        // Comparisons with NaN are always false, so check this point with Float.isNaN rather than
        // ==.
        nanPoint = new FloatPair(Float.NaN, Float.NaN);
    }

    public static final FunctionConfig defaultRange = new FunctionConfig(new SelectorFunction(9), new SelectorFunction(10));
    // Two 0.01F values packed into one long: the first in the high 32 bits, the second in the low 32 bits.
    public static final long packedScale = (long) Float.floatToRawIntBits(0.01F) << 32 | Float.floatToRawIntBits(0.01F) & 0xffffffffL;
    public static final ValueSpec scale = new ValueSpec(new TimestampValue(packedScale));
}

/*
 * Tests doubles for being whole numbers or powers of two, and computes a base-2 logarithm rounded
 * up. It uses the exponent from Math.getExponent and the significand from
 * StringUtils.getSignificand.
 */
package unnamed;

import java.math.RoundingMode;

public abstract class DoubleLog2 {

    public static final int ZERO = 0;

    static {
        Math.log(2.0);
    }

    public static boolean isMathematicalInteger(double x) {
        // True for finite zero, or when 52 minus the significand's trailing zero count (the
        // fraction bits in use) does not exceed the exponent, so no set bit lies below the binary
        // point.
        return StringUtils.isFinite(x)
                && (x == 0.0
                || (52 - Long.numberOfTrailingZeros(StringUtils.getSignificand(x))
                <= Math.getExponent(x)));
    }

    public static boolean isPowerOfTwo(double x) {
        if ((x > 0.0) && StringUtils.isFinite(x)) {
            long significand = StringUtils.getSignificand(x);
            // A positive finite value counts as a power of two when its significand has a single
            // set bit.
            return (significand & (significand - 1)) == 0;
        }
        return false;
    }

    @SuppressWarnings("fallthrough")
    public static int log2Ceiling(double x) {
        // The mode is fixed to CEILING, so 8.0 (exponent 3, a power of two) yields 3, and 5.0
        // (exponent 2, not a power of two) also yields 3.
        RoundingMode mode = RoundingMode.CEILING;
        // The check is false for zero, negative, infinite and NaN input.
        AppHelpers2.checkArgumentText("x must be positive and finite", x > 0 && StringUtils.isFinite(x));
        int exponent = Math.getExponent(x);
        if (Math.getExponent(x) >= Double.MIN_EXPONENT) {
            switch (mode) {
                case UNNECESSARY:
                    DispatcherProvider.checkRoundingUnnecessary(isPowerOfTwo(x));
                    // fall through
                case FLOOR:
                    return exponent;
                case CEILING:
                    return exponent + (isPowerOfTwo(x) ? 0 : 1);
                case DOWN:
                    return exponent + ((exponent < 0 & !isPowerOfTwo(x)) ? 1 : 0);
                case UP:
                    return exponent + ((exponent >= 0 & !isPowerOfTwo(x)) ? 1 : 0);
                case HALF_EVEN:
                case HALF_UP:
                case HALF_DOWN:
                    // Mantissa scaled into [1, 2)
                    double xScaled = Double.longBitsToDouble(
                            (Double.doubleToRawLongBits(x) & 0xfffffffffffffL) | 0x3ff0000000000000L);
                    return exponent + ((xScaled * xScaled > 2.0) ? 1 : 0);
                default:
                    throw new AssertionError();
            }
        } else {
            // Subnormal values are scaled up by 2^52 first
            return log2Ceiling(x * 0x1.0p52) - 52;
        }
    }
}

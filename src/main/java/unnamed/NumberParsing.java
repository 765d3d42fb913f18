/*
 * Decides whether a string is a floating-point literal that the JVM parser accepts, then parses it
 * to a Double or Float, returning null instead of throwing. isFloatString walks the string once
 * with a moving index: it trims, takes one sign, reads a hex or decimal mantissa, then an optional
 * exponent and an optional f/d suffix. Each stage returns early on failure. Both converters run
 * that check first and also catch NumberFormatException.
 */
package unnamed;

public abstract class NumberParsing extends ParsingBase {
    // Checks the floating-point literal syntax (decimal, hex with binary exponent, NaN, Infinity,
    // optional f/d suffix) before handing the string to the JVM parser.
    public static final boolean isFloatString(String str) {
        int end = str.length() - 1;
        int pos;
        // Skips leading characters at or below space; a blank or empty string returns false.
        for (pos = 0; pos <= end && str.charAt(pos) <= ' '; pos++) {
        }
        if (pos > end) {
            return false;
        }
        // Trailing characters at or below space are excluded by moving end back, so "1.5 " is
        // checked as "1.5".
        for (; end > pos && str.charAt(end) <= ' '; end--) {
        }
        if (str.charAt(pos) == '+' || str.charAt(pos) == '-') {
            pos++;
        }
        if (pos > end) {
            return false;
        }
        boolean isHex;
        // A lone "0" is accepted at once; ORing with 0x20 lowercases the letter, so "0x" and "0X"
        // both start a hex mantissa.
        if (str.charAt(pos) == '0') {
            int next = pos + 1;
            if (next > end) {
                return true;
            }
            if ((str.charAt(next) | 0x20) == 'x') {
                pos += 2;
                int intEnd;
                for (intEnd = pos; intEnd <= end; intEnd++) {
                    char c = str.charAt(intEnd);
                    // The & 0xffff makes characters below '0' or 'a' wrap to large values, so one
                    // comparison tests each range: digits 0-9, or letters a-f after lowercasing.
                    if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) {
                        break;
                    }
                }
                // A hex mantissa needs at least one digit before or after the point; "0x.p1" fails
                // here.
                boolean hasInteger = pos != intEnd;
                if (intEnd <= end) {
                    boolean hasFraction;
                    if (str.charAt(intEnd) == '.') {
                        intEnd++;
                        int fractionEnd;
                        for (fractionEnd = intEnd; fractionEnd <= end; fractionEnd++) {
                            char c = str.charAt(fractionEnd);
                            if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) {
                                break;
                            }
                        }
                        hasFraction = intEnd != fractionEnd;
                        intEnd = fractionEnd;
                    } else {
                        hasFraction = false;
                    }
                    if (hasInteger || hasFraction) {
                        pos = intEnd;
                    } else {
                        pos = -1;
                    }
                } else {
                    pos = -1;
                }
                // A hex mantissa that reaches the end is rejected because a binary exponent is
                // required: "0x1" is false and "0x1p3" is true.
                if (pos == -1 || pos > end) {
                    return false;
                }
                isHex = true;
            } else {
                isHex = false;
            }
        } else {
            isHex = false;
        }
        if (!isHex) {
            int intEnd;
            // Decimal digits that run to the end are accepted at once, e.g. "123"; "1." and ".5"
            // pass through the fraction branch.
            for (intEnd = pos; intEnd <= end && (str.charAt(intEnd) - '0' & 0xffff) < 10; intEnd++) {
            }
            boolean hasInteger = pos != intEnd;
            if (intEnd > end) {
                pos = intEnd;
            } else {
                boolean hasFraction;
                if (str.charAt(intEnd) == '.') {
                    intEnd++;
                    for (pos = intEnd; pos <= end && (str.charAt(pos) - '0' & 0xffff) < 10; pos++) {
                    }
                    hasFraction = intEnd != pos;
                } else {
                    pos = intEnd;
                    hasFraction = false;
                }
                if (!hasInteger && !hasFraction) {
                    String special;
                    // With no digits, only NaN (three characters left) or Infinity (eight left)
                    // can match, and the match must start at the current index.
                    if (end == pos + 2) {
                        special = "NaN";
                    } else if (end == pos + 7) {
                        special = "Infinity";
                    } else {
                        special = null;
                    }
                    if (special == null || StringEmptyChecks.indexOf(str, special, pos, false) != pos) {
                        pos = -1;
                    } else {
                        pos = end + 1;
                    }
                }
            }
            if (pos == -1) {
                return false;
            }
            if (pos > end) {
                return true;
            }
        }
        int expPos = pos + 1;
        int marker = str.charAt(pos) | 0x20;
        // Without an exponent marker, only decimal literals may end with a single f or d, e.g.
        // "1.5f"; "1.5fx" and a hex f suffix are rejected.
        if (marker != (isHex ? 'p' : 'e')) {
            return !isHex && (marker == 'f' || marker == 'd') && expPos > end;
        }
        // A marker needs something after it: "1e" and "1e+" return false, while "1e+5" returns
        // true.
        if (expPos > end) {
            return false;
        }
        if (str.charAt(expPos) == '+' || str.charAt(expPos) == '-') {
            expPos = pos + 2;
            if (expPos > end) {
                return false;
            }
        }
        for (; expPos <= end && (str.charAt(expPos) - '0' & 0xffff) < 10; expPos++) {
        }
        if (expPos > end) {
            return true;
        }
        // At most one character may follow the exponent digits, and it must be f or d, as in
        // "1e5d".
        if (expPos == end) {
            int suffix = str.charAt(expPos) | 0x20;
            return suffix == 'f' || suffix == 'd';
        }
        return false;
    }

    public static final Double toDoubleOrNull(String str) {
        // A null string throws NullPointerException here; a string rejected by the check gives
        // null without being parsed.
        str.getClass();
        try {
            if (isFloatString(str)) {
                return Double.valueOf(Double.parseDouble(str));
            }
            return null;
        } catch (NumberFormatException unused) {
            return null;
        }
    }

    public static final Float toFloatOrNull(String str) {
        str.getClass();
        try {
            if (isFloatString(str)) {
                return Float.valueOf(Float.parseFloat(str));
            }
            return null;
        } catch (NumberFormatException unused) {
            return null;
        }
    }
}

/*
 * Turns an operator word into a ComparisonOperator and matches it case-insensitively, treating
 * "eq" and "is", and likewise "neq" and "isnot", as synonyms.
 */
package unnamed;

import java.util.Locale;

public final class ComparisonOperatorParser {
    public static com.uxcam.internals.ComparisonOperator parseOperator(String operator) {
        Locale locale = Locale.ROOT;
        locale.getClass();
        // For example, "GtEq" becomes "gteq" and returns GTEQ.
        String normalized = operator.toLowerCase(locale);
        normalized.getClass();
        // A null operator throws before this point. Unknown operators return null, and the literal
        // "gt&lt" maps to BETWEEN.
        switch (normalized) {
            case "eq":
            case "is":
                return com.uxcam.internals.ComparisonOperator.EQUALS;

            case "gt":
                return com.uxcam.internals.ComparisonOperator.GT;

            case "lt":
                return com.uxcam.internals.ComparisonOperator.LT;

            case "neq":
            case "isnot":
                return com.uxcam.internals.ComparisonOperator.NOT_EQUALS;
            case "gteq":
                return com.uxcam.internals.ComparisonOperator.GTEQ;

            case "lteq":
                return com.uxcam.internals.ComparisonOperator.LTEQ;

            case "gt&lt":
                return com.uxcam.internals.ComparisonOperator.BETWEEN;

            default:
                return null;
        }
    }
}

/*
 * Maps an operator token to a ComparisonOperator, ignoring case, and returns null for any token it
 * does not recognise.
 */
package app.session2;

import com.uxcam.internals.ComparisonOperator;

import java.util.Locale;

public final class OperatorParser {
    public static ComparisonOperator parseOperator(String raw) {
        Locale locale = Locale.ROOT;
        // Lower-casing under Locale.ROOT makes the result independent of the device locale. A null
        // raw throws NullPointerException here, before the switch runs.
        String op = raw.toLowerCase(locale);
        switch (op) {
            // Each equality result has two spellings: "eq" and "is" give EQUALS, and "neq" and
            // "isnot" give NOT_EQUALS.
            case "eq": case "is":
                return ComparisonOperator.EQUALS;
            case "neq": case "isnot":
                return ComparisonOperator.NOT_EQUALS;
            case "gt&lt":
                return ComparisonOperator.BETWEEN;
            case "lt":
                return ComparisonOperator.LT;
            case "gt":
                return ComparisonOperator.GT;
            case "lteq":
                return ComparisonOperator.LTEQ;
            case "gteq":
                return ComparisonOperator.GTEQ;
            default:
                return null;
        }
    }
}

package unnamed;

import java.util.Locale;

public final class ComparisonOperatorParser {
    public static com.uxcam.internals.ls parseOperator(String operator) {
        Locale locale = Locale.ROOT;
        locale.getClass();
        // Locale.ROOT keeps matching independent of the device locale. Under a Turkish locale,
        // "IS" would lowercase to a dotless i and miss "is".
        String normalized = operator.toLowerCase(locale);
        normalized.getClass();
        // A null operator throws before this point. Unknown operators return null, and the literal
        // "gt&lt" maps to BETWEEN.
        switch (normalized) {
            case "eq":
            case "is":
                return com.uxcam.internals.ls.EQUALS;

            case "gt":
                return com.uxcam.internals.ls.GT;

            case "lt":
                return com.uxcam.internals.ls.LT;

            case "neq":
            case "isnot":
                return com.uxcam.internals.ls.NOT_EQUALS;
            case "gteq":
                return com.uxcam.internals.ls.GTEQ;

            case "lteq":
                return com.uxcam.internals.ls.LTEQ;

            case "gt&lt":
                return com.uxcam.internals.ls.BETWEEN;

            default:
                return null;
        }
    }
}

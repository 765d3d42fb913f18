package app.session2;

import app.camera.CameraUtils;
import com.uxcam.internals.ki;

import java.util.Locale;

public final class OperatorParser {
    /**
     * Case is ignored using the root locale, so results do not depend on device language. Unknown
     * operators return null.
     */
    public static ki parseOperator(String raw) {
        Locale locale = Locale.ROOT;
        String op = CameraUtils.toLowerLocale(locale, "ROOT", raw, locale, "toLowerCase(...)");
        switch (op) {
            case "eq": case "is":
                return ki.EQUALS;
            case "neq": case "isnot":
                return ki.NOT_EQUALS;
            case "gt&lt":
                return ki.BETWEEN;
            case "lt":
                return ki.LT;
            case "gt":
                return ki.GT;
            case "lteq":
                return ki.LTEQ;
            case "gteq":
                return ki.GTEQ;
            default:
                return null;
        }
    }
}

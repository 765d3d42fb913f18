/*
 * Holds two shared decimal formats that use Locale.ROOT symbols, so the decimal separator is
 * always a dot.
 */
package unnamed;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class NumberFormats {

    public static final DecimalFormat sixDecimalFormat = new DecimalFormat(".000000", DecimalFormatSymbols.getInstance(Locale.ROOT));

    public static final DecimalFormat truncatingFormat;

    static {
        DecimalFormat decimalFormat = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // Truncates instead of rounding, so 1.239 formats as 1.23. With the .## pattern, 0.5
        // formats as .5.
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        truncatingFormat = decimalFormat;
    }
}

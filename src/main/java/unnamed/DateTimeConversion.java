/*
 * Formats one argument with a %t or %T date/time conversion and writes the result into the
 * visitor's StringBuilder; the conversion letter comes from the zzadg value.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzadg;

import java.util.Calendar;
import java.util.Date;

public final class DateTimeConversion extends FormatParameter {

    public final zzadg conversion;

    public DateTimeConversion(FormatFlags options, int i, zzadg conversion) {
        super(options, i);
        this.conversion = conversion;
        // Builds the format specifier; the result is not kept.
        StringBuilder sb = new StringBuilder("%");
        options.appendFlags(sb);
        // The uppercase option selects T, otherwise t; a conversion letter Y, for example, gives
        // %tY or %TY after any flags.
        sb.append(true != options.isUpperCase() ? 't' : 'T').append(conversion.zzb());
    }

    @Override
    public final void appendTo(FormatVisitor visitor, Object obj) {
        char conversionChar;
        FormatFlags options = (FormatFlags) this.formatOptions;
        StringBuilder sb = (StringBuilder) visitor.out;
        // Only dates, calendars and longs can be formatted with a %t conversion.
        if (!(obj instanceof Date) && !(obj instanceof Calendar) && !(obj instanceof Long)) {
            zzadg conversion = this.conversion;
            char formatChar = conversion.zzb();
            // Other argument types get a mismatch entry that names the expected %t pattern instead
            // of throwing.
            FormatVisitor.appendMismatch(sb, obj, "%t" + formatChar);
            return;
        }
        StringBuilder sb2 = new StringBuilder("%");
        options.appendFlags(sb2);
        sb2.append(true != options.isUpperCase() ? 't' : 'T');
        conversionChar = this.conversion.zzb();
        sb2.append(conversionChar);
        // The flags are rebuilt for each call, and formatting uses the shared
        // FormatSettings.locale, so locale-dependent output follows that setting.
        String format = String.format(FormatSettings.locale, sb2.toString(), obj);
        sb.append(format);
    }
}

/*
 * Maps a severity text to its log severity entry: the input is trimmed and lower-cased with the
 * root locale, then compared with each entry's severity text in order.
 */
package unnamed;

import com.brimelio.logs.BrimeLioLogSeverity;

import java.util.Iterator;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LogSeverityParser {
    public static BrimeLioLogSeverity parse(String severityText) {
        String trimmed = StringsKt.trim((CharSequence) severityText).toString();
        Object match = null;
        String lowercase = trimmed.toLowerCase(Locale.ROOT);
        Iterator it = BrimeLioLogSeverity.getEntries().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object element = it.next();
            if (Intrinsics.areEqual(((BrimeLioLogSeverity) element).getSeverityText(), lowercase)) {
                match = element;
                break;
            }
        }
        // Null when no entry matches; only entries whose severity text is lower case can match,
        // since the input " WARN " is compared as "warn".
        return (BrimeLioLogSeverity) match;
    }
}

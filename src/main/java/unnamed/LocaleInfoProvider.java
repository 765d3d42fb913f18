/*
 * Captures the device's current UTC offset and language-country tag on refresh. It serves them
 * through getters that first call checkInitialized.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;

public final class LocaleInfoProvider extends LocaleInfoBase {
    public long offsetMinutes;
    public String localeTag;

    public LocaleInfoProvider(BackendState backendState) {
        super(backendState, 0);
    }

    @Override
    public final boolean refreshLocaleInfo() {
        Calendar calendar = Calendar.getInstance();
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        // Both offsets are in milliseconds, so dividing by 60000 truncates to minutes; for
        // example, a zone offset of 19800000 with no DST gives 330.
        this.offsetMinutes = (zoneOffset + dstOffset)/60000;

        Locale locale = Locale.getDefault();
        String str = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        String str2 = locale.getCountry().toLowerCase(Locale.ENGLISH);
        // The capacity is the exact length of language, hyphen and country. An empty country still
        // leaves a trailing hyphen, as in "en-".
        StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 1 + String.valueOf(str2).length());
        sb.append(str);
        sb.append('-');
        sb.append(str2);
        this.localeTag = sb.toString();

        return false;
    }

    /** Gets the current offset in minutes from GMT, including any daylight-savings offset */
    public final long getOffsetMinutes() {
        checkInitialized();
        return this.offsetMinutes;
    }

    /** Gets the current locale tag in format like "en-us" */
    public final String getLocaleTag() {
        checkInitialized();
        return this.localeTag;
    }
}

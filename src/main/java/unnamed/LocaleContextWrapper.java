/*
 * Produces a Context whose configuration carries the locale named by the AppConfig tag that the
 * injected provider supplies. The tag is parsed as a two-letter language, a separator and then a
 * region or script word.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public final class LocaleContextWrapper {
    public final Provider localeProvider;

    public LocaleContextWrapper(Provider localeProvider) {
        this.localeProvider = localeProvider;
    }

    public static Locale parseLocale(String tag) {
        // Tags of two characters or fewer become language-only locales. Longer tags take
        // characters 0–1 as the language and everything from index 3 as the region, skipping the
        // separator. For example, "pt_BR" gives pt/BR, and "zh-Hant" maps to zh/TW.
        if (tag.length() <= 2) {
            return new Locale(tag);
        }
        String language = tag.substring(0, 2);
        String region = tag.substring(3);
        if ("hans".equalsIgnoreCase(region)) {
            region = "CN";
        } else if ("hant".equalsIgnoreCase(region)) {
            region = "TW";
        } else if ("form".equalsIgnoreCase(region)) {
            region = "FO";
        }
        return new Locale(language, region);
    }

    public final Context wrapContext(Context context) {
        // The current configuration is copied, so only the new context sees the changed locale and
        // the original resources stay as they were.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(parseLocale(((AppConfig) this.localeProvider.get()).localeTag));
        return context.createConfigurationContext(configuration);
    }
}

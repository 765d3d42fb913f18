/*
 * Tracks the system and application locale lists and, on API 33 and above, the app's
 * supported-locale configuration. refreshLocales asks the LocaleManager for both lists. In debug
 * configurations it recomputes localeConfig only when either list differs from the pair seen last,
 * preferring an override config on API 34 and above and otherwise using the lazily computed value.
 * Failures are logged through the app config's logger and never thrown to callers.
 */
package unnamed;

import android.app.LocaleConfig;
import android.app.LocaleManager;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

public final class LocaleStateTracker {
    public final Context context;
    public final ExtendedRecord appConfig;
    public final LazyValue lazyLocaleConfig;
    /**
     * These fields are volatile, so a refresh on one thread is seen by readers on other threads.
     */
    public volatile SupportedLocales localeConfig;
    public volatile LocaleList lastSystemLocales;
    public volatile LocaleList lastAppLocales;

    public LocaleStateTracker(Context context, ExtendedRecord appConfig) {
        this.context = context;
        this.appConfig = appConfig;
        this.lazyLocaleConfig = new LazyValue(new LocaleTrackerTask(7, this));
    }

    /**
     * Returns null below API 33 or when reading fails. On API 34 and above it reads the config
     * while ignoring any override, because refreshLocales checks the override separately.
     */
    public static final SupportedLocales readLocaleConfig(LocaleStateTracker tracker) {
        if (Build.VERSION.SDK_INT < 33) {
            return null;
        }
        try {
            LocaleConfig localeConfig = Build.VERSION.SDK_INT >= 34 ? LocaleConfig.fromContextIgnoringOverride(tracker.context) : new LocaleConfig(tracker.context);
            return DeviceApiUtils.buildSupportedLocales(localeConfig);
        } catch (Throwable t) {
            MessageFormatter.logError("Error reading the locale config: ", t, '.', tracker.appConfig.logger);
            return null;
        }
    }

    public final void refreshLocales() {
        SupportedLocales notInlineLocaleConfig;
        LocaleConfig localeConfig;
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                LocaleManager localeManager = (LocaleManager) this.context.getSystemService(LocaleManager.class);
                if (localeManager != null) {
                    LocaleList systemLocales = localeManager.getSystemLocales();
                    LocaleList appLocales = localeManager.getApplicationLocales();
                    if (this.appConfig.isDebug) {
                        int i = Build.VERSION.SDK_INT;
                        // On the first refresh both stored lists are null, so equals is false and
                        // the config is always computed.
                        if (!systemLocales.equals(this.lastSystemLocales) || !appLocales.equals(this.lastAppLocales)) {
                            if (i >= 34 && (localeConfig = localeManager.getOverrideLocaleConfig()) != null) {
                                notInlineLocaleConfig = DeviceApiUtils.buildSupportedLocales(localeConfig);
                            } else {
                                LazyValue it = this.lazyLocaleConfig;
                                notInlineLocaleConfig = (SupportedLocales) it.getValue();
                            }
                            this.localeConfig = notInlineLocaleConfig;
                        }
                    }
                    // Both lists are stored even outside debug mode, so each later comparison is
                    // made against the previous refresh.
                    this.lastSystemLocales = systemLocales;
                    this.lastAppLocales = appLocales;
                }
            } catch (Throwable t) {
                MessageFormatter.logError("Error reading the locales: ", t, '.', this.appConfig.logger);
            }
        }
    }
}

/*
 * Holds a global, mutable theme choice: a non-null override wins, otherwise the default, LIGHT
 * unless reassigned.
 */
package unnamed;

import io.intercom.android.sdk.ui.theme.ThemeMode;

public abstract class ThemeHolder {

    public static ThemeMode defaultTheme = ThemeMode.LIGHT;

    public static ThemeMode themeOverride;

    public static ThemeMode getTheme() {
        ThemeMode override = themeOverride;
        return override == null ? defaultTheme : override;
    }

}

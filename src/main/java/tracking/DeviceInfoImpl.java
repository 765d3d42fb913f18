/*
 * Reads device details from android.os.Build and the default Locale on every call, without caching
 * anything.
 */
package tracking;

import android.os.Build;

import java.util.Locale;

public final class DeviceInfoImpl implements DeviceInfo {
    @Override
    public final String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public final Integer getSdkVersion() {
        // The int is autoboxed, so this implementation never returns null.
        return Build.VERSION.SDK_INT;
    }

    @Override
    public final String getModel() {
        return Build.MODEL;
    }

    @Override
    public final String getLanguageTag() {
        // Follows the default locale at call time and returns it as a BCP 47 tag such as en-US.
        return Locale.getDefault().toLanguageTag();
    }
}

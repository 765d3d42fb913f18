/*
 * Reads the OS release, device model and app version name each time current() is called.
 * appendParams then nests these three values, with the platform, under "device_data" in a
 * request's parameter map.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** Keeps what the messenger's requests tell the API about the device and the app it runs in. */
public final class DataController {
    public final Context context;

    public DataController(Context context) {
        this.context = context;
    }

    /** The device's data as it is now. */
    public DeviceData current() {
        String version;
        try {
            // If the package cannot be found, or it has no versionName, the app version falls back
            // to an empty string.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        return new DeviceData(Build.VERSION.RELEASE, Build.MODEL, version == null ? "" : version);
    }

    public static final class DeviceData {
        public final String osVersion;
        public final String model;
        public final String appVersion;

        DeviceData(String osVersion, String model, String appVersion) {
            this.osVersion = osVersion;
            this.model = model;
            this.appVersion = appVersion;
        }

        public void appendParams(Map<String, Object> params) {
            // A new map is built on each call, and put replaces any "device_data" entry that
            // params already holds.
            Map<String, Object> device = new HashMap<>();
            device.put("platform", "android");
            device.put("os_version", osVersion);
            device.put("device_model", model);
            device.put("app_version", appVersion);
            params.put("device_data", device);
        }
    }
}

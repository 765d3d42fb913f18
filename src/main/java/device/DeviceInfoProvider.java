package device;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.LocalStorage;

/**
 * Who answers: the user id the app set, and the device and app the answers come from.
 */
public final class DeviceInfoProvider {
    public final Context context;
    public final LocalStorage storage;

    public DeviceInfoProvider(Context context, LocalStorage storage) {
        this.context = context;
        this.storage = storage;
    }

    public final JSONObject describe() throws JSONException {
        return new JSONObject().put("userId", storage.getUserId()).put("os", "android")
                .put("osVersion", Build.VERSION.RELEASE).put("model", Build.MODEL).put("app", context.getPackageName());
    }
}

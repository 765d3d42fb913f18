/*
 * Preferences store with a lazily resolved file name that reads the saved device token.
 */
package tracking;

import app.sdk.ContextFactory;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtils;

import core.LazyValue;
import core.Failure;
import gesture.GestureResolver;

public final class PushTokenStore extends PrefsBase {
    public final LazyValue prefsNameLazy;

    public PushTokenStore(Context context) {
        super(context);
        // Name resolution waits until getPrefsName first runs.
        this.prefsNameLazy = GestureResolver.lazy(new ContextFactory(context, 12));
    }

    @Override // tracking.PrefsBase
    public final String getPrefsName() {
        return (String) this.prefsNameLazy.getValue();
    }

    public final String getDeviceToken() {
        Object string;
        SharedPreferences prefs = getPrefs();
        // Any throwable from the read, such as the ClassCastException getString raises when the
        // key holds a non-string value, is wrapped as a Failure instead of propagating.
        try {
            string = prefs.getString("device_token", null);
        } catch (Throwable th) {
            string = AppUtils.wrapFailure(th);
        }
        // A failed read and an absent key both return null, so callers cannot tell them apart.
        if (string instanceof Failure) {
            return null;
        }
        return (String) string;
    }
}

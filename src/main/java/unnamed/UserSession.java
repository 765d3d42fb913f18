package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The messenger's logged-in user as stored on the device: its user id and user JWT, read from
 * preferences once (ensureLoaded) or again (refresh) after another writer saved a new user.
 */
public final class UserSession {
    public final SharedPreferences preferences;
    public String userId = "";
    public String userJwt = "";
    public boolean loaded;

    public UserSession(Context context) {
        this.preferences = context.getSharedPreferences("intercom_user_session", Context.MODE_PRIVATE);
    }

    public synchronized void ensureLoaded() {
        if (!loaded) {
            refresh();
        }
    }

    public synchronized void refresh() {
        userId = preferences.getString("user_id", "");
        userJwt = preferences.getString("user_jwt", "");
        loaded = true;
    }

    public synchronized void save(String userId, String userJwt) {
        preferences.edit().putString("user_id", userId).putString("user_jwt", userJwt).commit();
        this.userId = userId;
        this.userJwt = userJwt;
        loaded = true;
    }
}

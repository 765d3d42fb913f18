package unnamed;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

/**
 * Whom the messenger's requests are for: the logged-in user's id and email, and the device's
 * anonymous id (made on first use), as the API's "user" parameters.
 */
public final class UserIdentity {
    public final UserSession session;
    public final SharedPreferences device;

    public UserIdentity(UserSession session, SharedPreferences device) {
        this.session = session;
        this.device = device;
    }

    public HashMap<String, Object> paramMap() {
        session.ensureLoaded();
        HashMap<String, Object> user = new HashMap<>();
        if (!session.userId.isEmpty()) user.put("user_id", session.userId);
        String email = device.getString("email", "");
        if (!email.isEmpty()) user.put("email", email);
        user.put("anonymous_id", anonymousId());
        return user;
    }

    private String anonymousId() {
        String id = device.getString("anonymous_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            device.edit().putString("anonymous_id", id).commit();
        }
        return id;
    }
}

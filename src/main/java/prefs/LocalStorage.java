package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences ("garralin"), where the user id is kept as q.uid. The flag says whether
 * writes are committed at once rather than in the background.
 */
public final class LocalStorage {
    public final Context context;
    public final SharedPreferences preferences;
    public final boolean commitAtOnce;

    public LocalStorage(Context context, boolean commitAtOnce) {
        this.context = context;
        this.preferences = context.getSharedPreferences("garralin", Context.MODE_PRIVATE);
        this.commitAtOnce = commitAtOnce;
    }

    public final String getUserId() {
        return preferences.getString("q.uid", null);
    }
}

package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class PendingIntentFactory {
    /** A pending intent for intent (none without one), under requestCode (0 without one). */
    public static PendingIntent create(Context context, Integer requestCode, Intent intent, Bundle options) {
        if (intent == null) return null;
        return PendingIntent.getActivity(context, requestCode == null ? 0 : requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, options);
    }
}

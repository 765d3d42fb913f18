/*
 * Looks up the system NotificationManager from a context once and keeps it for posting
 * notifications.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerWrapper {
    public final NotificationManager manager;

    public NotificationManagerWrapper(Context context) {
        this.manager = context.getSystemService(NotificationManager.class);
    }
}

package unnamed;

import android.app.Notification;
import android.content.Context;

import java.util.Map;

public final class NotificationPoster {
    /** Shows each notification under its id; a failure is logged, and the others are still shown. */
    public static void post(Context context, NotificationMap notifications, TagLogger logger) {
        NotificationManagerWrapper wrapper = new NotificationManagerWrapper(context);
        for (Map.Entry<Integer, Notification> entry : notifications.notifications.entrySet()) {
            try {
                wrapper.manager.notify(entry.getKey(), entry.getValue());
            } catch (RuntimeException e) {
                logger.warn("Could not show notification %d: %s", entry.getKey(), e);
            }
        }
    }
}

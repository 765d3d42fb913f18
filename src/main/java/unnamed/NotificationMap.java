/*
 * Collects notifications keyed by id; putting an id again replaces its notification but keeps its
 * first position.
 */
package unnamed;

import android.app.Notification;

import java.util.LinkedHashMap;
import java.util.Map;

/** Notifications by id, posted in the order they were put. */
public final class NotificationMap {
    public final Map<Integer, Notification> notifications = new LinkedHashMap<>();

    public void put(int id, Notification notification) {
        notifications.put(id, notification);
    }

    /**
     * A separate copy: later puts here don't reach it.
     */
    public NotificationMap build() {
        NotificationMap copy = new NotificationMap();
        copy.notifications.putAll(notifications);
        return copy;
    }
}

/*
 * Read access to a notification's event name, data map and headers.
 */
package liveNotification;

import java.util.Map;

public interface NotificationData {
    Map getData();

    String getEventName();

    Map getHeaders();
}

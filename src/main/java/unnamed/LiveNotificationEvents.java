/*
 * Sends the analytics event that a live notification ended, built from the caller's instance id,
 * device id and type, through the given tracker.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import liveNotification.LiveNotificationTracker;

/** The live notification's end event (moved out of CommonUtils2). */
public final class LiveNotificationEvents {
    public static void trackLiveNotificationEnd(LiveNotificationTracker analyticsTracker, String cioInstanceId, String notificationType, String deviceId) {
        // These two calls throw a NullPointerException at once when the tracker or the device id
        // is null.
        analyticsTracker.getClass();
        deviceId.getClass();
        // A LinkedHashMap keeps the properties in the order they are put.
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("eventType", "end");
        properties.put("cioInstanceId", cioInstanceId);
        properties.put("deviceId", deviceId);
        properties.put("platform", "android");
        properties.put("notificationType", notificationType);
        analyticsTracker.trackNoMetric("Live Notification Event", properties, true);
    }
}

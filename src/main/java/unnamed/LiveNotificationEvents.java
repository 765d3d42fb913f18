package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import liveNotification.RequestIdMapper;

/** The live notification's end event (moved out of CommonUtils2). */
public final class LiveNotificationEvents {
    /**
     * deviceId must be non-null; cioInstanceId and notificationType are put as given.
     */
    public static void trackLiveNotificationEnd(RequestIdMapper analyticsTracker, String cioInstanceId, String notificationType, String deviceId) {
        analyticsTracker.getClass();
        deviceId.getClass();
        Map<String, Object> mapBuilder2 = new LinkedHashMap<>();
        mapBuilder2.put("eventType", "end");
        mapBuilder2.put("cioInstanceId", cioInstanceId);
        mapBuilder2.put("deviceId", deviceId);
        mapBuilder2.put("platform", "android");
        mapBuilder2.put("notificationType", notificationType);
        analyticsTracker.trackNoMetric("Live Notification Event", mapBuilder2, true);
    }
}

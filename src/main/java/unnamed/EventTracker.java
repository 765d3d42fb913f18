/*
 * Tracks named events and user attributes, and reports whether tracking is on.
 * trackEventWithDefaults lets a caller pass null for chosen trackEvent arguments by setting bits
 * in a mask.
 */
package unnamed;

import java.util.Date;
import java.util.Map;

public interface EventTracker extends EventSink {
    boolean isTracking();

    /**
     * Mask bits null out one argument each: 2 category, 4 customAttributes, 8 inboxMetadata, 0x10
     * articleMetadata, 0x40 createdAt, 0x80 otherMetadata. eventName is always passed, and bits 1
     * and 0x20 change nothing.
     */
    static void trackEventWithDefaults(EventTracker eventTracker, String eventName, String category, Map customAttributes, Map inboxMetadata, Map articleMetadata, Date createdAt, Map otherMetadata, int mask) {
        eventTracker.trackEvent(eventName, (mask & 2) != 0 ? null : category, (mask & 4) != 0 ? null : customAttributes,
                (mask & 8) != 0 ? null : inboxMetadata, (mask & 0x10) != 0 ? null : articleMetadata,
                (mask & 0x40) != 0 ? null : createdAt, (mask & 0x80) != 0 ? null : otherMetadata);
    }

    void trackAttribute(String userId, String key, String value, Map metadata);

    void trackEvent(String eventName, String category, Map customAttributes, Map inboxMetadata, Map articleMetadata, Date createdAt, Map otherMetadata);
}

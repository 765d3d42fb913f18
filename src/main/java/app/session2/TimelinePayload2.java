/*
 * A value object holding the parts of a timeline payload: event maps, screen timeline entries, ANR
 * maps, caught-exception maps and occlusion state changes. equals, hashCode and toString all work
 * over these five fields in declaration order.
 */
package app.session2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TimelinePayload2 {
    public final List<Map<String, Object>> events;
    public final ArrayList<TimelineScreenPayload> screenTimeline;
    public final List<Map<String, Object>> anrs;
    public final List<Map<String, Object>> caughtExceptions;
    public final List<OcclusionStateChanged> occlusions;

    /**
     * Keeps the given lists without copying them. equals and hashCode call methods on every field,
     * so none of them may be null.
     */
    public TimelinePayload2(List<Map<String, Object>> events, ArrayList<TimelineScreenPayload> screenTimeline, List<Map<String, Object>> anrs, List<Map<String, Object>> caughtExceptions, List<OcclusionStateChanged> occlusions) {
        this.events = events;
        this.screenTimeline = screenTimeline;
        this.anrs = anrs;
        this.caughtExceptions = caughtExceptions;
        this.occlusions = occlusions;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof TimelinePayload2
            && this.events.equals(((TimelinePayload2) other).events)
            && this.screenTimeline.equals(((TimelinePayload2) other).screenTimeline)
            && this.anrs.equals(((TimelinePayload2) other).anrs)
            && this.caughtExceptions.equals(((TimelinePayload2) other).caughtExceptions)
            && this.occlusions.equals(((TimelinePayload2) other).occlusions);
    }

    /**
     * Combines the five list hashes in field order, multiplying by 31 between steps. With hashes
     * 1, 2, 3, 4 and 5 it yields 31, then 1023, then 31806, then 986110, and finally 986115.
     */
    @Override public int hashCode() {
        int h = events.hashCode() * 31;
        h = (screenTimeline.hashCode() + h) * 31;
        h = (anrs.hashCode() + h) * 31;
        h = (caughtExceptions.hashCode() + h) * 31;
        return h + occlusions.hashCode();
    }

    @Override public String toString() {
        // The printed name is TimelinePayloadModel, not the class name.
        StringBuilder sb = new StringBuilder("TimelinePayloadModel(events=");
        sb.append(events).append(", screenTimeline=").append(screenTimeline).append(", anrs=")
          .append(anrs).append(", caughtExceptions=").append(caughtExceptions).append(", occlusions=").append(occlusions).append(')');
        return sb.toString();
    }
}

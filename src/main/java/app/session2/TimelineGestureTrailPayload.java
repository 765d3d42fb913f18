/*
 * Immutable record of one gesture-trail point: a gesture code, a time in seconds and integer x and
 * y, with value equality over all four fields.
 */
package app.session2;

public final class TimelineGestureTrailPayload {
    public final int gesture;
    public final float timeSeconds;
    public final int x;
    public final int y;

    public TimelineGestureTrailPayload(int gesture, float timeSeconds, int x, int y) {
        this.gesture = gesture;
        this.timeSeconds = timeSeconds;
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TimelineGestureTrailPayload) {
            TimelineGestureTrailPayload timelineGestureTrailPayload = (TimelineGestureTrailPayload) obj;
            // Float.compare makes NaN times equal and treats 0.0 and -0.0 as different, in line
            // with Float.hashCode.
            return this.gesture == timelineGestureTrailPayload.gesture && Float.compare(this.timeSeconds, timelineGestureTrailPayload.timeSeconds) == 0 && this.x == timelineGestureTrailPayload.x && this.y == timelineGestureTrailPayload.y;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash starts as (h(gesture)*31 + h(time))*31, is then folded with x by
        // SessionEvent.combineHash, and finally has h(y) added.
        int partial = (Float.hashCode(this.timeSeconds) + Integer.hashCode(this.gesture) * 31) * 31;
        return Integer.hashCode(this.y) + SessionEvent.combineHash(this.x, partial);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TimelineGestureTrailPayload(gesture=");
        sb.append(this.gesture);
        sb.append(", timeSeconds=");
        sb.append(this.timeSeconds);
        sb.append(", x=");
        sb.append(this.x);
        sb.append(", y=");
        // Example output: TimelineGestureTrailPayload(gesture=1, timeSeconds=2.5, x=10, y=20).
        return sb.append(this.y).append(')').toString();
    }
}

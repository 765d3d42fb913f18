/*
 * Immutable value holding a gesture code, its time in seconds and an x, y position, with value
 * equality and hashing over all four fields.
 */
package app.session2;

import app.camera.CameraUtils;

public final class GestureTrailSnapshot {
    public final int gesture;
    public final float timeSeconds;
    public final int x;
    public final int y;

    public GestureTrailSnapshot(int gesture, float timeSeconds, int x, int y) {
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
        if (!(obj instanceof GestureTrailSnapshot)) {
            return false;
        }
        GestureTrailSnapshot gestureTrailSnapshot = (GestureTrailSnapshot) obj;
        // Float.compare is used instead of ==, so two NaN times count as equal and 0.0 differs
        // from -0.0.
        return this.gesture == gestureTrailSnapshot.gesture && Float.compare(this.timeSeconds, gestureTrailSnapshot.timeSeconds) == 0 && this.x == gestureTrailSnapshot.x && this.y == gestureTrailSnapshot.y;
    }

    @Override
    public final int hashCode() {
        // The gesture's hash times 31 goes to CameraUtils.hashCombineFloat with the time, that
        // result goes to SessionEvent.combineHash with x, and y's hash is added last, so all four
        // fields feed the hash that equals compares.
        return Integer.hashCode(this.y) + SessionEvent.combineHash(this.x, CameraUtils.hashCombineFloat(Integer.hashCode(this.gesture) * 31, this.timeSeconds, 31));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GestureTrailSnapshot(gesture=");
        sb.append(this.gesture);
        sb.append(", timeSeconds=");
        sb.append(this.timeSeconds);
        sb.append(", x=");
        sb.append(this.x);
        sb.append(", y=");
        return CameraUtils.appendIntChar(sb, this.y, ')');
    }
}

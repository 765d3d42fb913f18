/*
 * Value type whose equality, hash and text form all come from the position map and the capture
 * time.
 */
package unnamed;

import java.util.Map;

/**
 * Scroll positions keyed by root, with the time they were captured.
 */
public final class ScrollSnapshot {
    public final Map positionsByRoot;
    public final long capturedAtMs;

    public ScrollSnapshot(Map positionsByRoot, long capturedAtMs) {
        this.positionsByRoot = positionsByRoot;
        this.capturedAtMs = capturedAtMs;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof ScrollSnapshot) {
                ScrollSnapshot snapshot = (ScrollSnapshot) object;
                // Relies on the map's own equals, so two snapshots match when their maps hold
                // equal entries and their timestamps are identical.
                if (positionsByRoot.equals(snapshot.positionsByRoot)) {
                    if (capturedAtMs == snapshot.capturedAtMs) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: a map hash of 2 and capturedAtMs of 5 give 2*31 + Long.hashCode(5) = 62 + 5 =
        // 67.
        int code = positionsByRoot.hashCode() * 31;
        return Long.hashCode(capturedAtMs) + code;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ScrollSnapshot(positionsByRoot=").append(positionsByRoot).append(", capturedAtMs=").append(capturedAtMs).append(')').toString();
    }

}

/*
 * Immutable pair of a recorded gesture id and its raw session time in microseconds, with value
 * equality; RageTapDetector uses the id to record a Pipeline event and the time as the rage tap's
 * timestamp.
 */
package app.session2;

public final class RecordedGestureRef {
    public final long gestureId;
    public final long rawSessionTimeUs;

    public RecordedGestureRef(long gestureId, long rawSessionTimeUs) {
        this.gestureId = gestureId;
        this.rawSessionTimeUs = rawSessionTimeUs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordedGestureRef)) {
            return false;
        }
        RecordedGestureRef recordedGestureRef = (RecordedGestureRef) obj;
        return this.gestureId == recordedGestureRef.gestureId && this.rawSessionTimeUs == recordedGestureRef.rawSessionTimeUs;
    }

    @Override
    public final int hashCode() {
        // gestureId's hash times 31 plus the time's hash, so equal pairs hash equally;
        // Long.hashCode folds a long's high and low 32 bits with XOR.
        return Long.hashCode(this.rawSessionTimeUs) + (Long.hashCode(this.gestureId) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RecordedGestureRef(gestureId=");
        sb.append(this.gestureId);
        sb.append(", rawSessionTimeUs=");
        return sb.append(this.rawSessionTimeUs).append(')').toString();
    }
}

/*
 * An immutable value type for one recorded gesture: an id, a session snapshot, a raw session time
 * and an ignored flag. Equality, hashing and toString are all based on these four fields.
 */
package unnamed;

public final class GestureRecorded extends ValueConverter {
    public final SessionSnapshot snapshot;
    public final boolean isIgnored;
    public final long rawSessionTimeUs;
    public final long gestureId;

    public GestureRecorded(long gestureId, SessionSnapshot snapshot, long rawSessionTimeUs, boolean isIgnored) {
        this.gestureId = gestureId;
        this.snapshot = snapshot;
        this.rawSessionTimeUs = rawSessionTimeUs;
        this.isIgnored = isIgnored;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GestureRecorded)) {
            return false;
        }
        GestureRecorded gestureRecorded = (GestureRecorded) obj;
        // All four fields must match. snapshot is compared with equals, so a null snapshot on this
        // side throws NullPointerException.
        return this.gestureId == gestureRecorded.gestureId && this.snapshot.equals(gestureRecorded.snapshot) && this.rawSessionTimeUs == gestureRecorded.rawSessionTimeUs && this.isIgnored == gestureRecorded.isIgnored;
    }

    public final int hashCode() {
        // Follows the field order of equals. The gestureId hash is multiplied by 31 and the
        // snapshot hash added, the result is multiplied by 31 again and mixed with
        // rawSessionTimeUs through TimingRequest.mixLong, and the Boolean hash is added last.
        // Records that are equal therefore hash the same.
        return Boolean.hashCode(this.isIgnored) + TimingRequest.mixLong((this.snapshot.hashCode() + (Long.hashCode(this.gestureId) * 31)) * 31, this.rawSessionTimeUs);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("GestureRecorded(gestureId=");
        sb.append(this.gestureId);
        sb.append(", snapshot=");
        sb.append(this.snapshot);
        sb.append(", rawSessionTimeUs=");
        sb.append(this.rawSessionTimeUs);
        sb.append(", isIgnored=");
        return MessageFormatter.finishWithBoolean(sb, this.isIgnored, ')');
    }
}

/*
 * Immutable value that pairs three timestamps with a local session id: monotonic nanoseconds,
 * realtime milliseconds and wall-clock milliseconds. Equality, hashing and the string form all
 * cover every one of the four fields.
 */
package unnamed;

public final class RecordingAnchor {
    public final long monotonicNs;
    public final long realtimeMs;
    public final String localSessionId;
    public final long wallClockMs;

    /**
     * Parameter order differs from field order: wallClockMs comes third and the session id last.
     * The id must be non-null, because getClass throws otherwise, and that check also keeps
     * hashCode from failing.
     */
    public RecordingAnchor(long monotonicNs, long realtimeMs, long wallClockMs, String localSessionId) {
        localSessionId.getClass();
        this.monotonicNs = monotonicNs;
        this.realtimeMs = realtimeMs;
        this.localSessionId = localSessionId;
        this.wallClockMs = wallClockMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecordingAnchor)) {
            return false;
        }
        RecordingAnchor recordingAnchor = (RecordingAnchor) other;
        if (this.monotonicNs != recordingAnchor.monotonicNs) {
            return false;
        }
        if (this.realtimeMs != recordingAnchor.realtimeMs) {
            return false;
        }
        // The constructor has already rejected a null id, so this comparison only ever sees two
        // non-null strings.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.localSessionId, recordingAnchor.localSessionId)) {
            return false;
        }
        if (this.wallClockMs == recordingAnchor.wallClockMs) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The fields are folded in declaration order with multiplier 31: ((h(monotonicNs)*31 +
        // h(realtimeMs))*31 + h(localSessionId))*31 + h(wallClockMs).
        int here = (((Long.hashCode(this.monotonicNs) * 31) + Long.hashCode(this.realtimeMs)) * 31 + this.localSessionId.hashCode()) * 31;
        return Long.hashCode(this.wallClockMs) + here;
    }

    @Override
    public final String toString() {
        StringBuilder hi = new StringBuilder("RecordingAnchor(monotonicNs=");
        hi.append(this.monotonicNs);
        hi.append(", realtimeMs=");
        hi.append(this.realtimeMs);
        hi.append(", localSessionId=");
        hi.append(this.localSessionId);
        hi.append(", wallClockMs=");
        return hi.append(this.wallClockMs).append(')').toString();
    }
}

/*
 * Immutable record of one screen-tagging request. It holds a weak reference to the activity, the
 * tracking mode, the event source, two names, timing values, the activity's identity hash and a
 * request id. The short constructor fills the last two from the live activity and a process-wide
 * counter, then delegates to the full constructor. equals, hashCode and toString cover all eleven
 * fields, so the request id alone makes two requests built from identical inputs unequal.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

public final class ScreenTagRequest {
    /**
     * Shared by every instance and thread; incrementAndGet makes the first id 1, and each later
     * call gets a larger id.
     */
    public static final AtomicLong requestCounter = new AtomicLong(0);
    public final WeakReference activityRef;
    public final int activityId;
    public final long epoch;
    public final long generation;
    public final String providedName;
    public final long requestId;
    public final long sessionRelativeTimeUs;
    public final com.uxcam.internals.ScreenEventSource source;
    public final String tagger;
    public final long timestampMs;
    public final com.uxcam.internals.TrackingMode mode;

    // identityHashCode of a cleared reference is 0.
    public ScreenTagRequest(WeakReference activityRef, com.uxcam.internals.TrackingMode mode, com.uxcam.internals.ScreenEventSource source, String str, String str2, long j, long j2, long j3, long j4) {
        // Each call through this constructor consumes one counter value.
        this(activityRef, mode, source, str, str2, j, j2, j3, j4, System.identityHashCode((Activity) activityRef.get()), requestCounter.incrementAndGet());
    }

    /**
     * Object fields are compared through Equality.areEqual, mode and source by identity, and the
     * numbers by value.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenTagRequest)) {
            return false;
        }
        ScreenTagRequest screenTagRequest = (ScreenTagRequest) obj;
        return Equality.areEqual(this.activityRef, screenTagRequest.activityRef) && this.mode == screenTagRequest.mode && this.source == screenTagRequest.source && Equality.areEqual(this.providedName, screenTagRequest.providedName) && Equality.areEqual(this.tagger, screenTagRequest.tagger) && this.epoch == screenTagRequest.epoch && this.generation == screenTagRequest.generation && this.timestampMs == screenTagRequest.timestampMs && this.sessionRelativeTimeUs == screenTagRequest.sessionRelativeTimeUs && this.activityId == screenTagRequest.activityId && this.requestId == screenTagRequest.requestId;
    }

    public final int hashCode() {
        // source, mode and activityRef are folded in with multiplier 31 and must be non-null, or
        // this throws; a null providedName or tagger contributes 0.
        int iHashCode = ((((this.source.hashCode() + ((this.mode.hashCode() + (this.activityRef.hashCode() * 31)) * 31)) * 31) + (this.providedName == null ? 0 : this.providedName.hashCode())) * 31) + (this.tagger != null ? this.tagger.hashCode() : 0);
        // The long fields are mixed in one at a time through LongHashing.combine, then activityId
        // through IntHashing.combine, and finally the requestId hash is added.
        return Long.hashCode(this.requestId) + IntHashing.combine(this.activityId, LongHashing.combine(LongHashing.combine(LongHashing.combine(LongHashing.combine(iHashCode * 31, this.epoch), this.generation), this.timestampMs), this.sessionRelativeTimeUs));
    }

    public final String toString() {
        StringBuilder sbAppend = new StringBuilder("ScreenTagRequest(activityRef=").append(this.activityRef).append(", mode=").append(this.mode).append(", source=").append(this.source).append(", providedName=").append(this.providedName).append(", tagger=").append(this.tagger).append(", epoch=").append(this.epoch).append(", generation=").append(this.generation).append(", timestampMs=").append(this.timestampMs).append(", sessionRelativeTimeUs=").append(this.sessionRelativeTimeUs).append(", activityId=").append(this.activityId).append(", id=");
        // requestId is printed under the label id, just before the closing parenthesis.
        return FailureWrapper2.appendAndClose(sbAppend, this.requestId, ')');
    }

    /**
     * Takes activityId and requestId as given, so ids supplied here do not come from the counter.
     */
    public ScreenTagRequest(WeakReference weakReference, com.uxcam.internals.TrackingMode mode, com.uxcam.internals.ScreenEventSource source, String str, String str2, long j, long j2, long j3, long j4, int i, long j5) {
        this.activityRef = weakReference;
        this.mode = mode;
        this.source = source;
        this.providedName = str;
        this.tagger = str2;
        this.epoch = j;
        this.generation = j2;
        this.timestampMs = j3;
        this.sessionRelativeTimeUs = j4;
        this.activityId = i;
        this.requestId = j5;
    }
}

/*
 * Scores a burst of taps and, once the score reaches threshold, reports them as a rage tap. addTap
 * keeps every TouchEvent but scores only gesture 0 (one point) and gesture 1 (two points).
 * flushRageTaps, when score is at least threshold and gestureTaps is set, records a Pipeline event
 * for each tap that has a recorded gesture, sets rageFlagged on the others, and logs a rageTap
 * internal event stamped with the first tap's time and its session's activity name. It then starts
 * a fresh tap list with score 0 whether or not it reported anything.
 */
package app.session2;

import app.bridge.dispatch.EventRecorder;
import app.gesture.TouchEvent;

import com.uxcam.screenaction.log.Verbose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class RageTapDetector {
    public ArrayList taps;
    /**
     * Score a flush needs before it reports: with 3, three gesture-0 taps qualify, as do one
     * gesture-0 and one gesture-1 tap.
     */
    public final int threshold;
    public final int maxDistancePx;
    public final float timeWindowSeconds;
    /**
     * Points summed by addTap since the last flush.
     */
    public int score = 0;
    /**
     * Map from a tap to its recorded gesture, guarded by targetLock; while it is null,
     * flushRageTaps reports nothing and only resets.
     */
    public GestureTaps gestureTaps = null;

    public RageTapDetector(int threshold, float timeWindowSeconds, int maxDistancePx) {
        this.threshold = threshold;
        this.timeWindowSeconds = timeWindowSeconds;
        this.maxDistancePx = maxDistancePx;
        this.taps = new ArrayList();
    }

    public final void flushRageTaps() {
        GestureTaps gestureTaps;
        if (this.score >= this.threshold && (gestureTaps = this.gestureTaps) != null) {
            ArrayList arrayList = this.taps;
            if (arrayList != null && !arrayList.isEmpty()) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    TouchEvent touchEvent = (TouchEvent) it.next();
                    RecordedGestureRef recordedGestureRef;
                    gestureTaps.targetLock.lock();
                    try {
                        // The lock covers the map lookup and the recordEvent call, and the finally
                        // block releases it even if recording throws.
                        recordedGestureRef = gestureTaps.tapSessions.get(touchEvent);
                        if (recordedGestureRef != null) {
                            SessionEvent.store().recordEvent(new Pipeline(recordedGestureRef.gestureId));
                        }
                    } finally {
                        gestureTaps.targetLock.unlock();
                    }
                    // A tap with no recorded gesture is marked on the TouchEvent itself instead of
                    // through an event.
                    if (recordedGestureRef == null) {
                        touchEvent.rageFlagged = true;
                    }
                    Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
                    if (Verbose.verboseEnabled) {
                        if (Verbose.debugEnabled) {
                            try {
                                Verbose.Companion.logInternal("(" + touchEvent.gesture + ", " + touchEvent.timeSeconds + ", " + touchEvent.x + ", " + touchEvent.y + ") isRage: rage flagged", Verbose.LogLevel.DEBUG, tag);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                Verbose.LogTag tag2 = Verbose.LogTag.DEFAULT;
                if (Verbose.verboseEnabled) {
                    if (Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal("++++++++++++++++++++++++++++++++", Verbose.LogLevel.DEBUG, tag2);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                HashMap params = new HashMap();
                long recordedTimeUs = -1;
                // Fallback timestamp is the first tap's seconds in microseconds, rounded: 2.5 s
                // gives 2500000.
                long tapTimeUs = Math.round(((TouchEvent) arrayList.get(0)).timeSeconds * 1000000.0d);
                EventStore eventStore = SessionEvent.store();
                TouchEvent firstTap = (TouchEvent) arrayList.get(0);
                gestureTaps.targetLock.lock();
                try {
                    RecordedGestureRef firstTapRef = gestureTaps.tapSessions.get(firstTap);
                    if (firstTapRef != null) {
                        recordedTimeUs = firstTapRef.rawSessionTimeUs;
                    }
                } finally {
                    gestureTaps.targetLock.unlock();
                }
                // A test of at least 0 keeps a recorded time of 0 but skips the -1 marker, so the
                // recorded session time replaces the fallback only when the first tap has a
                // RecordedGestureRef.
                if (recordedTimeUs >= 0) {
                    tapTimeUs = recordedTimeUs;
                }
                SessionRecord sessionRecord = eventStore.findSessionAt(tapTimeUs);
                String activity = null;
                if (sessionRecord != null) {
                    activity = sessionRecord.getName();
                }
                // A missing session record or a null name is sent as an empty activity instead of
                // null.
                if (activity == null) {
                    activity = "";
                }
                params.put("activity", activity);
                EventRecorder.INSTANCE.logInternalEvent("rageTap", tapTimeUs, params, null);
            }
        }
        // The list is replaced rather than cleared, so a holder of the old list keeps its taps;
        // this reset runs on every flush that gets this far.
        this.taps = new ArrayList();
        this.score = 0;
    }

    /**
     * Every tap goes into the list, but any gesture other than 0 or 1 returns before the score
     * changes; such taps are still reported if a later flush qualifies.
     */
    public final void addTap(TouchEvent touchEvent) {
        int i;
        this.taps.add(touchEvent);
        int gesture = touchEvent.gesture;
        if (gesture == 0) {
            i = this.score + 1;
        } else if (gesture != 1) {
            return;
        } else {
            i = this.score + 2;
        }
        this.score = i;
    }
}

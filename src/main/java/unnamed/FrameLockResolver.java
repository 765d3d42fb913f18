/*
 * Decides, on each capture tick, how each WebView in the frame is covered: by ghost bands from
 * projected rects, a withheld band, a union rect band, or a single fail-closed band.
 * resolveOcclusion is the entry point. It sends marker misses and non-retry ticks to
 * fallbackFromRects, failClosed or resolveMarkers. Otherwise it resolves a lock state, updates
 * failure streaks, builds ghost candidates with buildBands and passes them to resolveFrame, which
 * adds one entry per required id. The streak store and the last withheld fence per id persist
 * across ticks, so a result depends on earlier ticks. handleFirstAnswer tracks a per-WebView
 * first-answer deadline under the state's lock, and logResolution writes diagnostics.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.uxcam.screenshot.marker.MarkerAnswerState;
import com.uxcam.screenshot.webviewocclusion.WebViewFrameLockFailure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Frame Lock - the per-tick orchestration that turns a capture request's inputs into the
 * frame lock (success / fallback / fail-closed + band assembly) and writes the occlusion diagnostics.
 */
public final class FrameLockResolver {

    /**
     * Length of the window in handleFirstAnswer: an unanswered WebView stays pending for this long
     * after its first query, then counts as expired.
     */
    private static final long FIRST_ANSWER_DEADLINE_MS = 3_000L;

    public final Function2 stateLookup;
    public final Function2 bandLookup;
    public final Function0 requiredIdsSupplier;
    public final Function0 fallbackEnabled;
    public final Function0 rectsSupplier;
    public final Function0 clock;
    /**
     * Per-WebView failure streaks, keyed by WebView id. Every access is synchronized on the store
     * itself, because updateStreaks reads, replaces and prunes entries in separate steps.
     */
    public final StreakStore streakStore;
    /**
     * Last withheld-band fence per WebView id, kept across ticks. resolveFrame uses it so a
     * withheld band is emitted only once per fence value.
     */
    public final HashMap lastBandById;

    /**
     * Binds the shared static suppliers and lookups and starts with an empty streak store and an
     * empty fence map. The helper argument is not stored.
     */
    public FrameLockResolver(FrameCaptureHelper helper) {
        this.clock = FrameLockSuppliers.CLOCK;
        this.stateLookup = FrameLockBiFunctions.STATE_LOOKUP;
        this.bandLookup = FrameLockBiFunctions.BAND_LOOKUP;
        this.fallbackEnabled = FrameLockSuppliers.FALLBACK_ENABLED;
        this.rectsSupplier = FrameLockSuppliers.RECT_SNAPSHOT;
        this.requiredIdsSupplier = FrameLockSuppliers.REQUIRED_WEBVIEW_IDS;
        this.streakStore = new StreakStore(4);
        this.lastBandById = new HashMap();
    }

    /**
     * Plan kind 2 with a single band whose id is -1 and whose rect is null, carrying only the
     * cause. Callers use it when no per-WebView rect can be trusted.
     */
    public static ResolveResult failClosed(WebViewFrameLockFailure cause) {
        return new ResolveResult(2, CollectionIndices.singletonListOf(
                new RectBand(-1, null, cause)));
    }

    /**
     * Insertion-ordered union of WebView ids, with request ids first, so duplicates collapse. For
     * example, request ids [3,5] and mechanism-C ids [5,7] give {3,5,7}. A null list adds nothing.
     */
    public static LinkedHashSet collectIds(List fromRequest, List fromMechanismC) {
        LinkedHashSet ids = new LinkedHashSet();
        if (fromRequest != null) {
            for (Object p : fromRequest) ids.add(((FrameProjection) p).webViewId);
        }
        if (fromMechanismC != null) {
            for (Object p : fromMechanismC) ids.add(((FrameProjection) p).webViewId);
        }
        return ids;
    }

    /**
     * Builds one band entry per id in required, in iteration order, and returns them with
     * armedBands. Each id takes one of three paths: withheld when it is failing and its hold rule
     * matches; ghost bands when it is not failing and its JS gate is open; otherwise a rect band
     * built from the union of known bounds. Reads and writes lastBandById.
     */
    public final ResolveResult resolveFrame(LockState state, LinkedHashSet required,
                                            List markerByFrame,
                                            List mechanismC,
                                            List liveForGhosts,
                                            List armedBands) {
        HashMap lastBand = this.lastBandById;
        LockedState locked = (state instanceof LockedState) ? (LockedState) state : null;
        // The cause is recorded once per call on a locked state, before the per-id loop.
        if (locked != null) {
            final String causeName = locked.cause.name();
            FrameLockStats.record(causeName);
            // A lock failure that names no individual WebView cannot be split per id, so the whole
            // frame falls back to the supplied view rects, or fails closed.
            if (locked.failuresById.isEmpty()) return fallbackFromRects(locked.cause);
        }
        // Frame projections the state already produced. Only a success or locked state carries
        // them; any other state yields none.
        Iterable bands = (state instanceof SuccessResult2) ? ((SuccessResult2) state).bands : (state instanceof LockedState) ? ((LockedState) state).bands : EmptyListHolder.EMPTY;
        FrameLockState disabledState = Callbacks.current().frameLockState();
        ServerPolicyFactory snapshot = new ServerPolicyFactory(26, this);

        // Rect snapshot keyed by WebView id. It is read only in the rect-band branch below.
        LazyValue topPxById = new LazyValue(snapshot);
        List result = new ArrayList(CollectionSizes.sizeOrDefault(required, 10));
        for (Iterator it = required.iterator(); it.hasNext();) {
            int wvId = ((Number) it.next()).intValue();
            Map failures;
            // The per-id failure cause is looked up only when the state is locked. A null cause
            // means this WebView resolved and may use ghost bands.
            WebViewFrameLockFailure cause = (locked != null && (failures = locked.failuresById) != null) ? (WebViewFrameLockFailure) failures.get(wvId) : null;
            boolean jsGateClosed = disabledState.isJsDisabled(wvId);
            BandOutcome emitted = null;
            boolean held = false;
            // Holding only applies to a failing WebView whose JS gate is open. A closed gate
            // always goes to the rect band.
            if (cause != null && !jsGateClosed) {
                FrameProjection frame = null;
                if (markerByFrame != null) {
                    for (Object element : markerByFrame) {
                        // Takes the first marker projection for this id. Later duplicates are
                        // ignored.
                        if (((FrameProjection) element).webViewId == wvId) {
                            frame = (FrameProjection) element;
                            break;
                        }
                    }
                }
                FrameLockEntry entry = (FrameLockEntry) disabledState.entries.get(wvId);
                // Whether the failing WebView keeps a withheld band instead of falling through to its rect band.
                boolean hold;
                switch (WhenMappings.$SwitchMap$com$uxcam$screenshot$webviewocclusion$WebViewFrameLockFailure[cause.ordinal()]) {
                    // Case 1 always holds.
                    case 1:
                        hold = true;
                        break;
                    // Case 2 holds in three situations. First, the probe for this id returned
                    // TRUE. Second, the marker frame is stale. Third, the frame's sequence differs
                    // from the agent entry's sequence. With no agent entry, and no TRUE probe, it
                    // does not hold.
                    case 2:
                        if (disabledState.probed.containsKey(wvId) && Equality.areEqual(disabledState.probeResults.get(wvId), Boolean.TRUE)) {
                            hold = true;
                        } else if (entry == null) {
                            hold = false;
                        } else if (frame != null && !frame.fresh) {
                            hold = true;
                        } else {
                            // Example: frame.seq 41 against entry.seq 42 holds. Equal sequences,
                            // or a frame with no sequence, do not hold.
                            hold = (frame != null ? frame.seq : null) != null && frame.seq.intValue() != entry.seq;
                        }
                        break;
                    default:
                        hold = false;
                        break;
                }
                if (!hold) {
                    // Clearing the fence means the next hold for this id emits a withheld band
                    // again.
                    lastBand.remove(wvId);
                } else {
                    // The withheld band is emitted once per agent sequence; a repeat falls through to the rect band.
                    int fence = entry != null ? entry.seq : Integer.MIN_VALUE;
                    Integer lastFence = (Integer) lastBand.get(wvId);
                    // Example: fence 12 is stored on the first hold and a withheld band is
                    // emitted. The next tick with fence 12 leaves held false and drops to the
                    // rect-band branch. Fence 13 emits again.
                    if (lastFence == null || lastFence.intValue() != fence) {
                        lastBand.put(wvId, fence);
                        emitted = new WebViewFrameWithheld(wvId, cause);
                        held = true;
                    }
                }
            }
            if (!held) {
                if (cause == null && !jsGateClosed) {
                    // A resolved WebView resets its fence, so a later failure starts withholding
                    // afresh.
                    lastBand.remove(wvId);
                    List<FrameProjection> ours = new ArrayList();
                    for (Object o : bands) {
                        if (((FrameProjection) o).webViewId == wvId) ours.add((FrameProjection) o);
                    }
                    // Only projections that produce a geometry group are kept. Projections without
                    // one add nothing to the ghost list.
                    List<HashedCacheKey> oursWithGeometry = new ArrayList();
                    for (FrameProjection f : ours) {
                        BandGroup gr = RectUtils.toGestureResult(f);
                        HashedCacheKey paired = (gr != null) ? new HashedCacheKey(f, gr) : null;
                        if (paired != null) oursWithGeometry.add(paired);
                    }
                    List<HashedCacheKey> stale = new ArrayList();
                    // Adds the stable live bands that buildBands produced for this id. They can
                    // duplicate the state's own bands, because the two lists are simply
                    // concatenated.
                    for (Object element : liveForGhosts) {
                        if (((FrameProjection) ((HashedCacheKey) element).first).webViewId == wvId) stale.add((HashedCacheKey) element);
                    }
                    List<HashedCacheKey> ghosts = CollectionContains.concat(oursWithGeometry, stale);
                    if (ghosts.isEmpty()) {
                        // No geometry from either source still yields an explicit empty ghost
                        // entry for the id, instead of a gap.
                        emitted = new EmptyGhostBand(wvId);
                    } else {
                        List<BandGroup> gbands = new ArrayList(CollectionSizes.sizeOrDefault(ghosts, 10));
                        for (HashedCacheKey g : ghosts) gbands.add((BandGroup) g.second);
                        // Counts rects only for projections that have a window. A projection with
                        // no window contributes bands but no splice nodes.
                        int spliceNodes = 0;
                        for (HashedCacheKey gr : ghosts) {
                            FrameProjection fr = (FrameProjection) gr.first;
                            BandGroup spr = (BandGroup) gr.second;
                            spliceNodes += fr.window == null ? 0 : spr.rects.size();
                        }
                        emitted = new GhostBands(gbands, wvId, spliceNodes);
                    }
                } else {
                    // A closed JS gate also triggers the WebView backstop on each tick this branch
                    // is reached.
                    if (jsGateClosed) FrameCaptureHelper.engageWebViewBackstop("JS_DISABLED");

                    // Reached when the id is failing but not withheld, including a repeat of an
                    // already-emitted fence, or when its JS gate is closed. The rect covers every
                    // known position of the WebView.
                    Rect boundsByMarkerId = null;
                    if (markerByFrame != null) {
                        for (Object element : markerByFrame) {
                            if (((FrameProjection) element).webViewId == wvId) {
                                FrameProjection f = (FrameProjection) element;
                                // Bounds are copied so the union below does not change the
                                // projection's own Rect.
                                boundsByMarkerId = f != null ? new Rect(f.bounds) : null;
                                break;
                            }
                        }
                    }
                    Rect snap = (Rect) ((Map) topPxById.getValue()).get(wvId);
                    Rect boundsByMechanismC = null;
                    // Mechanism-C bounds are skipped when the JS gate is closed. The band then
                    // uses only marker bounds and the rect snapshot.
                    if (!jsGateClosed && mechanismC != null) {
                        for (Object element : mechanismC) {
                            if (((FrameProjection) element).webViewId == wvId) {
                                FrameProjection f2 = (FrameProjection) element;
                                boundsByMechanismC = f2 != null ? new Rect(f2.bounds) : null;
                                break;
                            }
                        }
                    }
                    // Up to three candidates in a fixed order: marker, snapshot copy, mechanism C.
                    // Nulls are dropped.
                    List candidates = Pipe2.filterNotNull(new Rect[]{boundsByMarkerId, snap != null ? new Rect(snap) : null, boundsByMechanismC});
                    if (candidates.isEmpty()) candidates = null;
                    Rect rect = null;
                    if (candidates != null) {
                        Iterator iter = candidates.iterator();
                        if (!iter.hasNext()) {
                            Logger2.fail("Empty collection can't be reduced.");
                            return null;
                        }
                        // Reduces by union into the first candidate, which is always a copy.
                        // Example: (0,0,100,100) united with (50,50,200,150) gives (0,0,200,150).
                        Object accumulator = iter.next();
                        while (iter.hasNext()) {
                            Rect item = (Rect) iter.next();
                            Rect rect2 = (Rect) accumulator;
                            accumulator = rect2;
                            rect2.union(item);
                        }
                        rect = (Rect) accumulator;
                    }
                    // With no candidates the band carries a null rect. The id and cause are still
                    // reported.
                    emitted = new RectBand(wvId, rect, cause);
                }
            }
            result.add(emitted);
        }
        return new ResolveResult(result, armedBands);
    }

    /**
     * Builds a plan kind 2 of rect bands from the live view-rect snapshot, for when per-WebView
     * lock data is unusable. It succeeds only if every required id has a non-empty rect. The
     * output then covers every surviving id, required or not.
     */
    public final ResolveResult fallbackFromRects(WebViewFrameLockFailure cause) {
        Map rectState = snapshotRects();
        LinkedHashMap survivors = new LinkedHashMap();
        for (Map.Entry re : (Set<Map.Entry>) rectState.entrySet()) {
            Rect r = (Rect) re.getValue();
            // Empty rects count as absent. For example, required {1,2} with id 2's rect empty
            // fails closed.
            if (!r.isEmpty()) survivors.put(re.getKey(), re.getValue());
        }
        Set required;
        try {
            required = (Set) this.requiredIdsSupplier.invoke();
        } catch (Throwable thrown) {
            // A supplier failure becomes an empty set, and an empty required set always fails
            // closed below.
            required = EmptySetHolder.EMPTY;
        }
        if (required.isEmpty() || !survivors.keySet().containsAll(required)) return failClosed(cause);
        List out = new ArrayList(survivors.size());
        for (Map.Entry re : (Set<Map.Entry>) survivors.entrySet()) {
            int id = ((Number) re.getKey()).intValue();
            Rect r = (Rect) re.getValue();
            out.add(new RectBand(id, r, cause));
        }
        return new ResolveResult(2, out);
    }

    /**
     * Returns false only for the ordinal-0 answer state; every other state returns true. A missing
     * entry is armed at now on first call. Entries are checked once without the lock, for a fast
     * answered path, then read again under the lock before any write. This stops two callers from
     * both arming or both reporting.
     */
    public final boolean handleFirstAnswer(FrameLockState disabledState, int wvId, long now) {
        ConcurrentHashMap entries = disabledState.answers;
        ReentrantLock lock = disabledState.lock;
        AnswerEntry entry = (AnswerEntry) entries.get(wvId);
        final MarkerAnswerState answerState;
        // Reads the entry outside the lock. This cannot change anything, because an answered entry
        // is final here.
        if (entry != null && entry.answered) {
            answerState = MarkerAnswerState.ANSWERED;
        } else {
            lock.lock();
            try {
                MarkerAnswerState resolved;
                entry = (AnswerEntry) entries.get(wvId);
                if (entry == null) entry = new AnswerEntry(127, false, false, 0L);

                if (entry.answered) {
                    resolved = MarkerAnswerState.ANSWERED;
                } else {
                    Long armed = entry.armedAtMs;
                    if (armed == null) {
                        // Arms the deadline on the first unanswered call. Later calls measure from
                        // this stored time, not from their own now.
                        entries.put(wvId, AnswerEntry.copy(entry, null, false, Long.valueOf(now), false, false, 119));
                        armed = Long.valueOf(now);
                    }
                    // Example: armed at 1000. now 3999 gives 2999, which is pending. now 4000
                    // gives 3000, which has expired.
                    resolved = ((now - armed) < FIRST_ANSWER_DEADLINE_MS) ? MarkerAnswerState.PENDING : MarkerAnswerState.EXPIRED;
                }
                answerState = resolved;
            } finally {
                lock.unlock();
            }
        }
        int ordinal = answerState.ordinal();
        if (ordinal == 0) return false;
        // Any ordinal above 2 is treated as unreachable.
        if (ordinal != 1) {
            if (ordinal != 2) {
                StopStateReporterKt.unreachable();
                return false;
            }
            // The ordinal-2 state is the one the log line reports as expiry. Only the first caller
            // to reach it under the lock marks it reported. Later calls still return true but do
            // not count or log it again.
            lock.lock();
            boolean first;
            try {
                entry = (AnswerEntry) entries.get(wvId);
                if (entry == null) entry = new AnswerEntry(127, false, false, 0L);
                if (entry.expiryReported) {
                    first = false;
                } else {
                    entries.put(wvId, AnswerEntry.copy(entry, null, false, null, true, false, 111));
                    first = true;
                }
            } finally {
                lock.unlock();
            }
            if (first) {
                FrameLockStats.expiredFirstAnswers.incrementAndGet();
                if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) {
                    android.util.Log.d("UXCam-FrameLock", "SKIP ".concat("FIRST-ANSWER-EXPIRED wv=" + wvId + " afterMs=" + FIRST_ANSWER_DEADLINE_MS + " (still failing closed; the WebView fallback is active)"));
                }
            }
        }
        return true;
    }

    /**
     * Gives one stable ghost candidate per required id, in required order. Each candidate is the
     * looked-up projection paired with its geometry group. An id is skipped if the lookup returns
     * nothing, the projection has fewer than 5 confirmations, or no geometry can be built from it.
     */
    public final List buildBands(Set required, long ring, Map lastMatchedAtMs) {
        if (required.isEmpty()) return EmptyListHolder.EMPTY;
        ArrayList out = new ArrayList();
        for (Iterator it = required.iterator(); it.hasNext();) {
            Integer id = ((Number) it.next()).intValue();
            Long last = (Long) lastMatchedAtMs.get(id);
            // A recorded last-match time for the id takes precedence over the ring value. For
            // example, a last match at 1200 with ring 5000 looks up at 1200.
            long effectiveRing = last != null ? last : ring;
            FrameProjection frame = (FrameProjection) bandLookup.invoke((Object) id, (Object) Long.valueOf(effectiveRing));
            HashedCacheKey gr = null;
            if (frame != null) {
                FrameProjection stable = frame;
                // Projections with 0 to 4 confirmations are treated as not yet stable and dropped.
                if (stable.confirmations < 5) stable = null;
                if (stable != null) {
                    BandGroup g = RectUtils.toGestureResult(stable);
                    if (g != null) gr = new HashedCacheKey(stable, g);
                }
            }
            if (gr != null) out.add(gr);
        }
        return out;
    }

    /**
     * Writes diagnostics only. It produces one PROJECTION line per rect of each marker frame, then
     * one RESOLVE summary line. It then updates the shared frame counters and prints one FRAME
     * verdict line. Nothing it computes feeds back into the plan.
     */
    public final void logResolution(LockState state, CaptureRequest3 req,
                                    List markerByFrame, Long maxAgeOverrideMs, ResolveResult plan,
                                    ArrayList liveArmedGroups) {
        // The request id is logged in the PROJECTION line's leading slot. A missing request logs
        // 0.
        int scrollY = req != null ? req.requestId : 0;
        List frames = markerByFrame == null ? EmptyListHolder.EMPTY : markerByFrame;
        for (Object element : frames) {
            FrameProjection frame = (FrameProjection) element;
            List rects = frame.rects;
            if (rects == null) rects = EmptyListHolder.EMPTY;
            Iterable infos = RectUtils.buildRectInfos(frame, rects);
            int i = 0;
            for (Object o : infos) {
                int i2 = i + 1;
                // The index goes negative only after int overflow, which is raised as an error
                // instead of logging a wrong index.
                if (i < 0) {
                    CollectionIndices.throwIndexOverflow();
                    throw null;
                }
                Info info = (Info) o;
                RectF doc = info.doc;
                RectF translated = info.translated;
                RectF projected = info.projected;
                RectF clipped = info.clipped;
                boolean stretched = info.stretched;
                Float k = frame.scale;
                Float vs = frame.viewportScale;
                Float dpr = null;
                // dpr is derived only when the viewport scale is positive and a scale exists. For
                // example, k=3.0 and vs=1.5 give dpr=2.0. Otherwise dpr logs as "-".
                if ((vs != null ? vs : 0.0F) > 0.0F && k != null) dpr = k / vs;
                StringBuilder builder = StateUtils.buildIntString(scrollY, "PROJECTION id=", " wv=");
                StringUtils2.appendFields(builder, frame.webViewId, " i=", i, " seq=");
                Object record = frame.seq;
                if (record == null) record = "-";
                StringBuilder record2 = builder.append(record).append(" k=");
                record2 = record2.append(k == null ? "-" : (Object) k).append(" vs=");
                record2 = record2.append(vs == null ? "-" : (Object) vs).append(" dpr=");
                record2 = record2.append(dpr == null ? "-" : (Object) dpr).append(" bounds=");
                WindowInfo screen = frame.window;
                Object screen2 = screen == null ? null : screen.frame;
                record2 = record2.append(frame.bounds).append(" scroll=(").append(frame.scrollX);
                record2 = record2.append(',').append(frame.scrollY).append(") window=");
                record2 = record2.append(screen2 == null ? "-" : (Object) screen2).append(" doc=");
                record2 = record2.append(doc.toShortString()).append(" translated=");
                record2 = record2.append(translated.toShortString()).append(" projected=");
                record2 = record2.append(projected.toShortString()).append(" clipped=");
                String clippedText = clipped == null ? null : clipped.toShortString();
                android.util.Log.d("UXCam-FrameLock", record2.append(clippedText == null ? "-" : (Object) clippedText).append(" stretched=").append(stretched).toString());
                i = i2;
            }
        }
        LockedState locked = (state instanceof LockedState) ? (LockedState) state : null;
        WebViewFrameLockFailure cause = locked == null ? null : locked.cause;
        // The first marker frame anchors the agent entry lookup. Agent scroll and age values
        // describe only that WebView.
        FrameProjection anchor = markerByFrame == null ? null : (FrameProjection) CollectionContains.firstOrNull(markerByFrame);
        FrameLockEntry disabledEntry = null;
        if (anchor != null) {
            FrameLockState disabledState = Callbacks.current().frameLockState();
            disabledEntry = (FrameLockEntry) disabledState.entries.get(anchor.webViewId);
        }
        // locked2 is true when there is no failure cause, so a non-locked state logs locked=true.
        boolean locked2 = cause == null;
        Integer agentY = disabledEntry == null ? null : disabledEntry.scrollY;
        int drawn = 0;
        for (BandGroup br : (List<BandGroup>) plan.drawnGroups) drawn += br.rects.size();
        int ghostDrawn = 0;
        for (BandGroup gr : (List<BandGroup>) liveArmedGroups) ghostDrawn += gr.rects.size();
        Long maxAgeMs = req == null ? null : req.maxAgeMs;
        Long ringThresholdMs = req == null ? null : req.ringMs;
        // Age is -1 when there is no agent entry or the entry was never stamped with a positive
        // time.
        long agentAgeMs = (disabledEntry != null && disabledEntry.updatedAtMs > 0L)
                ? (((Number) this.clock.invoke()).longValue() - disabledEntry.updatedAtMs) : -1L;
        // -1 marks a full fallback, which has no per-cover count.
        int fallbackCovers = plan.fullFallback ? -1 : plan.fallbackCovers.size();
        FrameProjection marker = (markerByFrame == null) ? null
                : (FrameProjection) CollectionContains.firstOrNull(markerByFrame);
        Object agentLagPx = null;
        // Example: marker scrollY 800 with agent scrollY 760 logs a lag of 40 px.
        if (marker != null && agentY != null) agentLagPx = marker.scrollY - agentY.intValue();

        StringBuilder sb = new StringBuilder("RESOLVE locked=").append(locked2)
                .append(" cause=")
                .append(cause == null ? (Object) "-" : (Object) cause.name())
                .append(" ageMs=").append(maxAgeOverrideMs == null ? "-" : (Object) maxAgeOverrideMs);
        sb.append(" bands=");
        StringUtils2.appendFields(sb, markerByFrame != null ? markerByFrame.size() : 0,
                " rectsDrawn=", drawn, " ghostRects=");
        StringUtils2.appendFields(sb, ghostDrawn,
                " fallbackCovers=", fallbackCovers, " scrollY=");
        sb.append(marker != null ? (Object) Integer.valueOf(marker.scrollY) : "-");
        sb.append(" agentScrollY=").append(agentY == null ? "-" : (Object) agentY)
                .append(" agentScrollLagPx=").append(agentLagPx == null ? "-" : agentLagPx);
        String ringText = "-";
        if (ringThresholdMs != null) {
            long ringValue = ringThresholdMs.longValue();
            ringText = ringValue == Long.MAX_VALUE ? "inf" : String.valueOf(ringValue);
        }
        sb.append(" maxAge=").append(maxAgeMs == null ? "-" : (Object) maxAgeMs)
                .append(" ring=").append(ringText)
                .append(" bound=");
        String bound = "-";
        // Classifies the age bound. An infinite ring, or a max age below the ring, is "flat". A
        // max age above the ring is "ring". Example: maxAge 2000 with ring 1500 gives "ring".
        if (maxAgeMs != null && ringThresholdMs != null) {
            bound = ringThresholdMs.longValue() == Long.MAX_VALUE ? "flat"
                    : (maxAgeMs.longValue() < ringThresholdMs.longValue() ? "flat"
                    : (maxAgeMs.longValue() > ringThresholdMs.longValue() ? "ring" : "equal"));
        }
        sb.append(bound)
                .append(" sinceArmMs=").append("-")
                .append(" agentAgeMs=").append(agentAgeMs).append(" (informational; NOT occlusion error)");
        android.util.Log.d("UXCam-FrameLock", sb.toString());

        // The shared counters are incremented and printed under one lock, so each FRAME line shows
        // a consistent pair.
        synchronized (LayoutHelper.diagLock) {
            LayoutHelper.evidenceFrames++;
            if (cause != null) LayoutHelper.failedFrames++;
            StringBuilder verdict = new StringBuilder("FRAME ").append(cause == null
                    ? (Object) "locked"
                    : (Object) ("FAILED=" + cause.name()));
            verdict.append(" [evidenceFrames=").append(LayoutHelper.evidenceFrames)
                    .append(" failed=").append(LayoutHelper.failedFrames).append(']');
            android.util.Log.d("UXCam-FrameLock", verdict.toString());
        }
    }

    /**
     * Copies each supplied view's bounds into an insertion-ordered map keyed by view id. A later
     * duplicate id overwrites an earlier one. Any failure, including in the supplier, returns an
     * empty map.
     */
    public final Map snapshotRects() {
        try {
            Iterable supplied = (Iterable) this.rectsSupplier.invoke();
            int cap = CountryCodeNormalizer.mapCapacity(CollectionSizes.sizeOrDefault(supplied, 10));
            // Capacity is at least 16, whatever size the supplier reports.
            if (cap < 16) cap = 16;
            Map map = new LinkedHashMap(cap);
            for (ViewSnapshot v : (Iterable<ViewSnapshot>) supplied) map.put(v.id, new Rect(v.bounds));
            return map;
        } catch (Throwable thrown) {
            return EmptyMapHolder.EMPTY;
        }
    }


    /**
     * Handles ticks that are not retrying with live rects. If any projection was reacquired, a
     * prior pending list is non-empty, or fallback is enabled, the tick is a marker miss.
     * Otherwise it returns plan kind 3 with no bands.
     */
    public final ResolveResult resolveMarkers(CaptureRequest3 request,
                                              LockedStateHolder prior, boolean jsGateClosed) {
        List marker = request != null ? request.markers : null;
        if (marker == null) marker = EmptyListHolder.EMPTY;
        List p = prior != null ? prior.mechanismC : null;
        if (p == null) p = EmptyListHolder.EMPTY;
        // Request markers come before prior mechanism-C projections. Grouping below keeps that
        // order per id.
        List reacquired = CollectionContains.concat(marker, p);

        if (!reacquired.isEmpty() || ((prior != null && prior.pending != null && !prior.pending.isEmpty())
                || ((Boolean) fallbackEnabled.invoke()).booleanValue())) {
            FrameLockStats.record("MARKER_MISS");
            // With the JS gate closed, each reacquired id gets one rect band. The band is the
            // union of all its projected bounds plus its live view rect when one exists. Without
            // reacquired projections the tick fails closed instead.
            if (jsGateClosed && !reacquired.isEmpty()) {
                Map rectState = snapshotRects();
                LinkedHashMap grouped = new LinkedHashMap();
                for (Object o : reacquired) {
                    FrameProjection f = (FrameProjection) o;
                    Integer key = f.webViewId;
                    Object bucket = grouped.get(key);
                    if (bucket == null) {
                        bucket = new ArrayList();
                        grouped.put(key, bucket);
                    }
                    ((List) bucket).add(f);
                }
                List<RectBand> out = new ArrayList(grouped.size());
                for (Map.Entry ge : (Set<Map.Entry>) grouped.entrySet()) {
                    int id = ((Number) ge.getKey()).intValue();
                    List group = (List) ge.getValue();
                    // Starts from a copy of the first bounds so the union does not change the
                    // projection's Rect.
                    Rect r = new Rect(((FrameProjection) CollectionContains.first(group)).bounds);
                    for (Object o : group) r.union(((FrameProjection) o).bounds);
                    Rect lockRect = (Rect) rectState.get(id);
                    if (lockRect != null) r.union(lockRect);
                    out.add(new RectBand(id, r, WebViewFrameLockFailure.MARKER_MISS));
                }
                return new ResolveResult(2, out);
            }
            return failClosed(WebViewFrameLockFailure.MARKER_MISS);
        }
        return new ResolveResult(3, null);
    }

    /**
     * Updates per-WebView failure streaks for this tick and returns true only when every failing
     * id has reached level 4. Ids that are no longer required, or no longer failing, lose their
     * streak. A non-failing tick always returns false.
     */
    public final boolean updateStreaks(LockedState state, LinkedHashSet required) {
        Map failing = state != null ? state.failuresById : null;
        if (failing == null) failing = EmptyMapHolder.EMPTY;
        StreakStore streaks = this.streakStore;
        synchronized (streaks) {
            // Drops streaks for WebViews that left the required set, so the map does not grow with
            // ids that are no longer shown.
            streaks.streaks.keySet().retainAll(required);
        }
        for (Object k : required) {
            int wvId = ((Number) k).intValue();
            if (!failing.containsKey(wvId)) {
                StreakStore s2 = this.streakStore;
                synchronized (s2) {
                    s2.streaks.remove(wvId);
                }
            }
        }
        if (failing.isEmpty()) return false;
        boolean allWithheld = true;
        for (Map.Entry fe : (Set<Map.Entry>) failing.entrySet()) {
            int wvId = ((Number) fe.getKey()).intValue();
            WebViewFrameLockFailure cause = (WebViewFrameLockFailure) fe.getValue();
            StreakStore s2 = this.streakStore;
            boolean guaranteed;
            synchronized (s2) {
                int lvl = 1;
                FailureStreak cur = (FailureStreak) s2.streaks.get(wvId);
                // The same cause on consecutive failing ticks climbs 1, 2, 3, 4 and stays at 4. A
                // different cause, or no earlier streak, restarts at 1.
                if (cur != null && (cur.cause == cause)) lvl = Math.min(cur.count + 1, 4);
                s2.streaks.put(wvId, new FailureStreak(lvl, cause));
                guaranteed = lvl == 4;
            }
            // One failing id below level 4 is enough for the result to be false.
            if (!guaranteed) allWithheld = false;
        }
        return allWithheld;
    }

    /**
     * Synchronous capture-tick orchestration: marker misses fail closed or fall back to the last
     * WebView rects; otherwise the lock state is resolved via {@link FrameLockHelper#resolveOcclusionLock},
     * the per-webview failure streaks are updated, ghost bands are built with {@link #buildBands} and the
     * result is assembled into a {@link ResolveResult} plan. Any error fails closed with INTERNAL_ERROR.
     */
    @SuppressWarnings({"unused", "unchecked", "rawtypes"})
    public final ResolveResult resolveOcclusion(
            CaptureRequest3 request,
            LockedStateHolder prior,
            boolean retryingWithLiveRects,
            boolean jsGateClosed) {
        try {
            final List<FrameProjection> markerByFrame =
                    request != null ? request.markers : null;
            // A missed marker short-circuits everything. The request chooses between the view-rect
            // fallback and fail-closed.
            if (request != null && request.markerMissed) {
                FrameLockStats.record("MARKER_MISS");
                return request.allowRectFallback
                        ? fallbackFromRects(WebViewFrameLockFailure.MARKER_MISS)
                        : failClosed(WebViewFrameLockFailure.MARKER_MISS);
            }
            // Only a retry with live rects goes on to full lock resolution. Other ticks are
            // settled from markers alone.
            if (!retryingWithLiveRects) {
                return resolveMarkers(request, prior, jsGateClosed);
            }
            final Long ageOverride;
            // Age override is the time since the request's signal, measured by the resolver's
            // clock, or null when there is no signal time.
            if (request != null && request.signalAtMs != null) {
                ageOverride = ((Number) clock.invoke()).longValue() - request.signalAtMs.longValue();
            } else {
                ageOverride = null;
            }
            final long now;
            // The reference time prefers the capture time, then the request time, then the clock.
            // The same value drives the lock callback and the ghost lookups.
            if (request != null && request.capturedAtMs != null) {
                now = request.capturedAtMs;
            } else if (request != null && request.requestedAtMs != null) {
                now = request.requestedAtMs;
            } else {
                now = ((Number) clock.invoke()).longValue();
            }
            final LinkedHashMap matchedAt = new LinkedHashMap();
            Map agentScroll = request != null ? request.lastMatchedAtMs : null;
            if (agentScroll == null) agentScroll = EmptyMapHolder.EMPTY;
            final List<FrameProjection> mechanismC =
                    prior != null ? prior.mechanismC : null;
            // A missing request uses a 2000 ms window.
            final long windowMs = request != null ? request.maxAgeMs : 2000L;
            final LockState newState = FrameLockHelper
                    .resolveOcclusionLock(
                            markerByFrame,
                            mechanismC,
                            ageOverride,
                            windowMs,
                            markerByFrame != null,
                            false,
                            (Boolean) fallbackEnabled.invoke(),
                            (markerByFrame != null
                                    || (prior != null
                                    ? prior.mechanismC : null) != null),
                            new LockResolveCallback(
                                    this, agentScroll, now, matchedAt));
            final LinkedHashSet allReconciledIds = collectIds(markerByFrame,
                            prior != null ? prior.mechanismC : null);
            final LockedState netLocked =
                    (newState instanceof LockedState)
                            ? (LockedState) newState : null;
            // The backstop engages only when the state is locked and every failing WebView has the
            // same cause for the fourth tick in a row.
            if (updateStreaks(netLocked, allReconciledIds) && newState instanceof LockedState) {
                FrameCaptureHelper.engageWebViewBackstop(((LockedState) newState).cause.name());
            }
            // Failing WebViews are excluded from ghost candidates on a locked state. resolveFrame
            // gives them withheld or rect bands instead.
            final List<HashedCacheKey> liveForGhosts =
                    (newState instanceof LockedState)
                            ? buildBands(FrameLockedStateKt
                                    .minus(allReconciledIds, ((LockedState) newState).failuresById.keySet()),
                                    now, agentScroll)
                            : buildBands(
                                    allReconciledIds,
                                    now, agentScroll);
            final ArrayList<BandGroup> liveArmedGroups = new ArrayList(CollectionSizes.sizeOrDefault(liveForGhosts, 10));
            for (HashedCacheKey g : liveForGhosts) liveArmedGroups.add((BandGroup) g.second);
            final List<FrameProjection> mechanismCContribution =
                    prior != null ? prior.mechanismC : null;
            // Passes the match times that the lock callback collected into matchedAt during
            // resolution as the armed bands.
            final ResolveResult plan = resolveFrame(
                    newState, allReconciledIds,
                    markerByFrame, mechanismCContribution, liveForGhosts,
                    CollectionContains.toList(matchedAt.values()));
            // Ghost statistics count frames that had at least one live ghost band, and the rects
            // those bands hold.
            if (!liveArmedGroups.isEmpty()) {
                int ghostNodes = 0;
                for (BandGroup g : liveArmedGroups) ghostNodes += g.rects.size();
                FrameLockStats.ghostFrameCount.incrementAndGet();
                FrameLockStats.ghostRectCount.addAndGet(ghostNodes);
            }
            // Logging needs the diagnostics flag and a tick worth reporting: a non-empty state,
            // live ghost bands, a full fallback, or fallback covers.
            if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")
                    && (!(newState instanceof EmptyResult2)
                            || !liveArmedGroups.isEmpty()
                            || plan.fullFallback
                            || !plan.fallbackCovers.isEmpty())) {
                logResolution(newState, request, markerByFrame,
                        ageOverride,
                        plan,
                        liveArmedGroups);
            }
            return plan;
        } catch (Throwable e) {
            FrameLockStats.record("INTERNAL_ERROR");
            return failClosed(WebViewFrameLockFailure.INTERNAL_ERROR);
        }
    }
}

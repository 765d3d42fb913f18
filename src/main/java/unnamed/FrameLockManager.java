/*
 * Coordinates frame capture for marked WebView decor trees. It installs FrameMarkerDrawable
 * overlays on decor views, kept in a weak map guarded by lock, and records per-slot capture state
 * in frameStates. captureFrame issues a request id from the shared sequence, empties the slot's
 * buffered bands and dispatches a FrameLockTask. scanBitmap reads an 8-bit marker id from a
 * captured bitmap's corners, and buildFrame pairs that id with the slot's snapshot and band
 * buffer. attach and detach arm or disarm overlays and bump generation, while invalidate,
 * maybeRefresh and scheduleRefresh re-dispatch refresh work using compare-and-replace on
 * frameStates, so concurrent callers do not overwrite each other.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import app.occlusion.WebViewOcclusionFinder;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Tracks marker overlays installed on decor views and the per-slot frame
 * capture state used to decide which marker bands belong to a captured bitmap.
 */
public final class FrameLockManager {

    /**
     * A capture still pending this long after startedAtMs counts as expired in isFrameValid, which
     * hands expireFrame the deadline startedAtMs + 3000.
     */
    private static final long PIXELS_PENDING_TIMEOUT_MS = 3000L;

    // Config
    public volatile boolean enabled = true;

    /**
     * Polled at each log site; every debug Log.d call here is guarded by it and uses the
     * UXCam-FrameLock tag.
     */
    public final Function0 debugEnabled;
    /**
     * Listener given to each overlay while attached: set by attach, cleared by detach, and copied
     * into overlays created later by ensureOverlay.
     */
    public volatile FrameListener config;

    // Decor root
    public volatile WeakReference<ViewGroup> decorRef;

    public final Object decoder;

    // Per-slot snapshots
    public final FrameSlots frameSlots;
    public final Object overlayPolicy;
    public final Function0 isEnabled;
    /**
     * Source of document state; epochs, bindings, located, decoded and applied revisions, and
     * region snapshots are all read through it.
     */
    public final FrameLockStateProvider documentIdentity;
    /**
     * Passed unchanged to every DrawObserver built in createOverlay.
     */
    public final FrameLockStateProvider snapshotState;

    // Active overlays (weak keys = auto-cleanup), guarded by lock
    public final WeakHashMap<ViewGroup, FrameMarkerDrawable> attachedViews = new WeakHashMap<>();
    /**
     * Guards attachedViews only; a WeakHashMap is not thread-safe and can drop entries when a key
     * is collected, so every read or iteration goes through this lock.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public volatile Object decorSnapshot;

    public final WeakHashMap pendingViews = new WeakHashMap();

    public final Function1 markerHandler;
    /**
     * Maps a decor view to the DrawTarget used by its DrawObserver; invoked once per new overlay.
     */
    public final Function1 overlayFactory;

    // Monotonic frame sequence counter, shared across all slots
    public final AtomicLong sequence = new AtomicLong(0L);

    /**
     * Written after config in attach and before config is cleared in detach, so a thread that sees
     * it true reads config after it was set.
     */
    public volatile boolean attached;

    // Runs the tasks posted by this manager
    public final Function1 dispatcher;

    public final Function0 clock;

    // Bumped on every attach() and detach().
    public final AtomicInteger generation = new AtomicInteger(0);

    /**
     * Per-slot band buffers at index id - 1 for ids 1-255, with their own lock; captureFrame scans
     * every buffer, buildFrame reads one, and each new capture empties its slot.
     */
    public final SlotTable bandStore;

    // Slot -> capture state
    public final ConcurrentHashMap<Integer, PixelHandover> frameStates = new ConcurrentHashMap<>();
    // Slot -> most recently selected band result
    public final ConcurrentHashMap<Integer, Band> resultCache = new ConcurrentHashMap<>();
    // Slot -> invalidated flag
    public final ConcurrentHashMap<Integer, Boolean> invalidated = new ConcurrentHashMap<>();

    /**
     * The dispatcher, debug switch, overlay factory and clock come from FrameLockFunctions rather
     * than from the arguments; the band store starts empty.
     */
    public FrameLockManager(
        Object                      logger,
        FrameSlots                  frameSlots,
        Object                      overlayPolicy,
        Object                      captureHelper,
        Function0<Boolean>          enabledCheck,
        FrameLockStateProvider      documentIdentity,
        FrameLockStateProvider      snapshotState
    ) {
        this.frameSlots       = frameSlots;
        this.overlayPolicy    = overlayPolicy;
        this.isEnabled        = enabledCheck;
        this.documentIdentity = documentIdentity;
        this.snapshotState    = snapshotState;
        this.dispatcher       = FrameLockFunctions.DISPATCH;
        this.debugEnabled     = FrameLockFunctions.DEBUG_ENABLED;
        // No bitmap decoder is in this tree; nothing reads this field.
        this.decoder          = null;
        this.bandStore        = new SlotTable();
        this.overlayFactory   = FrameLockFunctions.DRAW_TARGET;
        // No marker handler is in this tree; nothing reads this field.
        this.markerHandler    = null;
        this.clock            = FrameLockFunctions.CLOCK;
    }

    /**
     * Reads the marker id from colour steps at eight probe points of the bitmap
     * (two per corner, one bit each) and builds a frame for it.
     * Flag 2 replaces referenceTimeMs with the current uptime, flag 4 replaces
     * fallbackView with the decor view.
     */
    public static CaptureRequest3 scanBitmap(
        FrameLockManager manager,
        Bitmap bitmap,
        long referenceTimeMs,
        View fallbackView,
        int flags
    ) {
        // Flag bits are tested independently, so flags 6 applies both replacements.
        long useReferenceTime = (flags & 2) != 0 ? SystemClock.uptimeMillis() : referenceTimeMs;
        View useFallbackView;
        if ((flags & 4) != 0) {
            WeakReference<ViewGroup> ref = manager.decorRef;
            // The decor view may already be collected, which leaves no view and makes the bitmap
            // itself the coordinate space below.
            useFallbackView = ref != null ? ref.get() : null;
        } else {
            useFallbackView = fallbackView;
        }

        try {
            int viewWidth = useFallbackView != null ? useFallbackView.getWidth() : 0;
            int viewHeight = useFallbackView != null ? useFallbackView.getHeight() : 0;
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int markerBits = 0;
            // Bitmaps under 48 px on either side are not probed: markerBits stays 0, and
            // buildFrame finds no slot for id 0.
            if (bitmapWidth >= 48 && bitmapHeight >= 48) {
                // A missing or not yet laid out view falls back to the bitmap size, giving a scale
                // of 1.
                if (viewWidth <= 0) {
                    viewWidth = bitmapWidth;
                }
                if (viewHeight <= 0) {
                    viewHeight = bitmapHeight;
                }
                // Probe positions are in view coordinates and scaled to bitmap pixels; a 1080 px
                // wide view captured into a 540 px bitmap gives scaleX 0.5.
                float scaleX = (float) bitmapWidth / viewWidth;
                float scaleY = (float) bitmapHeight / viewHeight;
                for (int bit = 0; bit < 8; bit++) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int markerSize = FrameMarkerDrawable.markerSize;
                    // Bits 0-3 probe 12 px in from the edge and bits 4-7 probe 4 px in; bit & 3
                    // picks the corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
                    int x = bit >= 4 ? 4 : 12;
                    int corner = bit & 3;
                    if (corner != 0 && corner != 2) {
                        // Right-hand corners mirror x. With a 1080 px view and bit 1, x becomes
                        // 1080 - 12 - 2 = 1066, which scales to sampleX 533, and the reference
                        // column is (1066 - 3) * 0.5 = 531.
                        x = viewWidth - x - 2;
                    }
                    int sampleY = (int) ((corner != 0 && corner != 1 ? viewHeight - 16 : 12) * scaleY);
                    int sampleX = (int) (x * scaleX);
                    // Reference column just inside the probe point, compared against the probe area.
                    int referenceX = (int) ((x + (corner != 0 && corner != 2 ? -3 : 4)) * scaleX);
                    // A reference column outside the bitmap leaves the bit clear.
                    if (referenceX >= 0 && referenceX < width) {
                        // A 5x5 neighbourhood around the probe point is searched, skipping the
                        // reference column itself; the first qualifying pixel sets the bit and
                        // ends the search for that bit.
                        probe:
                        for (int dx = -2; dx < 3; dx++) {
                            int px = sampleX + dx;
                            if (px >= 0 && px < width && px != referenceX) {
                                for (int dy = -2; dy < 3; dy++) {
                                    int py = sampleY + dy;
                                    if (py >= 0 && py < height) {
                                        int pixel = bitmap.getPixel(px, py);
                                        int reference = bitmap.getPixel(referenceX, py);
                                        // Colour step test on ARGB ints, with blue in the low
                                        // byte, green next and red above: the mean red and blue
                                        // gain over the reference, minus the green gain, must
                                        // exceed 12. For example, pixel (R200, G50, B200) against
                                        // reference (R100, G100, B100) gives (100 + 100) / 2 -
                                        // (-50) = 150, so the bit is set; an equal grey shift
                                        // gives 0.
                                        if (((pixel & 0xff) - (reference & 0xff)
                                                + ((pixel >> 16 & 0xff) - (reference >> 16 & 0xff))) / 2
                                                - ((pixel >> 8 & 0xff) - (reference >> 8 & 0xff)) > 12) {
                                            markerBits = 1 << bit | markerBits;
                                            break probe;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The decoded bits become the slot id, so ids range 0-255 and 0 means no marker was
            // read.
            return manager.buildFrame(
                markerBits,
                bitmap.getWidth(),
                bitmap.getHeight(),
                useFallbackView,
                useReferenceTime
            );
        } catch (Exception ex) {
            // Any exception while reading pixels or building the frame yields null rather than a
            // partial result.
            return null;
        }
    }

    /** True if any overlay has samples. */
    public final boolean hasActiveOverlay() {
        lock.lock();
        try {
            for (FrameMarkerDrawable overlay : attachedViews.values()) {
                if (overlay.hasSamples()) return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Start listening for WebView marker lifecycle events.
     */
    public final void attach(ViewGroup decorRoot, FrameListener l) {
        // Refresh enabled state
        boolean en;
        try {
            // A failing or non-Boolean enabled check leaves capture enabled rather than aborting
            // attach.
            en = (Boolean) this.isEnabled.invoke();
        } catch (Exception ignored) {
            en = true;
        }
        this.enabled = en;

        if (decorRoot != null) {
            // Held weakly so the manager does not keep the view tree alive; scanBitmap, getStats
            // and fitsView read it.
            decorRef = new WeakReference<ViewGroup>(decorRoot);
        } else {
            decorRef = null;
        }

        if (decorRoot != null) {
            boolean alreadyTracked;
            lock.lock();
            try {
                // Only the membership test runs under the lock, which is released before the
                // OverlayTask is dispatched.
                alreadyTracked = attachedViews.containsKey(decorRoot);
            } finally {
                lock.unlock();
            }
            if (!alreadyTracked) {
                dispatcher.invoke(new OverlayTask(decorRoot, this));
            }
        }

        // Each known slot gets a chance to have its pending capture refreshed; maybeRefresh skips
        // finished, already requested or stale-epoch slots.
        for (Integer id : frameStates.keySet()) {
            maybeRefresh(id);
        }

        this.config = l;
        attached = true;

        lock.lock();
        try {
            // Overlays already in the map are armed here; those created afterwards take config in
            // ensureOverlay while attached is true.
            for (FrameMarkerDrawable overlay : attachedViews.values()) {
                overlay.frameListener = l;
                overlay.armed = true;
            }
        } finally {
            lock.unlock();
        }

        // Each attach and detach increments generation; the task carries the value current at this
        // attach.
        int gen = generation.incrementAndGet();
        dispatcher.invoke(new FrameLockTask(gen, this));
    }

    /**
     * Undoes attach without removing anything: the generation moves on, and every overlay is
     * disarmed with its listener dropped. Overlays, decorRef and frameStates are kept, so a later
     * attach can re-arm them.
     */
    public final void detach() {
        attached = false;
        config                = null;

        generation.incrementAndGet();

        // Disarm every overlay and drop its listener; the overlays stay installed.
        lock.lock();
        try {
            for (FrameMarkerDrawable overlay : attachedViews.values()) {
                overlay.armed = false;
                overlay.frameListener = null;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Installs or reinstalls the marker overlay on a decor view under lock. An existing overlay is
     * re-added and rebound to the view; otherwise a new one is built around a fresh DrawObserver
     * and stored in attachedViews. In both cases the attach listener is removed first so it is
     * never registered twice, and the overlay either binds to the view now or waits for the view
     * to attach.
     */
    public final void ensureOverlay(ViewGroup wv) {
        // Debug only: counts WebViews under the view and logs the map size before any change,
        // reading the size under the lock.
        if ((Boolean) this.debugEnabled.invoke()) {
            ArrayList webViews = new ArrayList(2);
            WebViewOcclusionFinder.collectWebViews(wv, webViews);
            StringBuilder sb = new StringBuilder("ENSURE mgr=").append(System.identityHashCode(this))
                    .append(" decor=").append(System.identityHashCode(wv)).append(" attached=")
                    .append(wv.isAttachedToWindow()).append(" webViews=").append(webViews.size()).append(" ctx=")
                    .append(wv.getContext().getClass().getSimpleName()).append(" mapSizeBefore=");
            int mapSize;
            lock.lock();
            try {
                mapSize = attachedViews.size();
            } finally {
                lock.unlock();
            }
            Log.d("UXCam-FrameLock", "SKIP ".concat(sb.append(mapSize).toString()));
        }
        lock.lock();
        try {
            FrameMarkerDrawable existing = attachedViews.get(wv);
            if (existing != null) {
                existing.viewRef = new WeakReference<ViewGroup>(wv);
                wv.getOverlay().add(existing);
                try {
                    wv.removeOnAttachStateChangeListener(existing.attachListener);
                } catch (Throwable ignored) {
                }
                if (wv.isAttachedToWindow()) existing.attachToView(wv);
                else wv.addOnAttachStateChangeListener(existing.attachListener);
            } else {
                DrawObserver o = createOverlay(wv);
                FrameMarkerDrawable co = new FrameMarkerDrawable(
                    new OverlayState(),
                    this.frameSlots,
                    o,
                    this.debugEnabled
                );
                co.viewRef = new WeakReference<ViewGroup>(wv);
                wv.getOverlay().add(co);
                try {
                    wv.removeOnAttachStateChangeListener(co.attachListener);
                } catch (Throwable ignored) {
                }
                if (wv.isAttachedToWindow()) co.attachToView(wv);
                else wv.addOnAttachStateChangeListener(co.attachListener);
                // Stored only after it is wired to the view, under the same lock, so readers
                // holding the lock never see a half-installed overlay.
                attachedViews.put(wv, co);
                // Bind the current listener while attached.
                if (attached) {
                    FrameListener currentConfig = config;
                    if (currentConfig != null) {
                        co.frameListener = currentConfig;
                        co.armed = true;
                    }
                }
            }
        } finally {
            lock.unlock();
        }

    }

    /**
     * A timestamp belongs to slot id's current capture when it is at or after startedAtMs and
     * before the capture ends. With no state it is false, and a pending capture ends at
     * startedAtMs + 3000. For example, started 10000, ts 12000 and now 13500: the deadline 13000
     * has passed, so the state is expired with 13000, and 12000 is still reported valid.
     */
    public final boolean isFrameValid(int id, long ts) {
        PixelHandover fs = frameStates.get(id);
        if (fs == null) return false;
        if (ts < fs.startedAtMs) return false;
        if (fs.endedAtMs > 0L) return ts < fs.endedAtMs;
        long now = SystemClock.uptimeMillis();
        long expiresAt = fs.startedAtMs + PIXELS_PENDING_TIMEOUT_MS;
        // Expiry happens lazily, only when some caller checks validity after the deadline.
        if (now >= expiresAt) expireFrame(id, fs, expiresAt);
        return ts < expiresAt;
    }

    /**
     * Lookup the active overlay for a view. Returns null if none is
     * currently installed.
     */
    public final FrameMarkerDrawable findOverlay(View wv) {
        lock.lock();
        try {
            return attachedViews.get(wv);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Get marker read stats: those of the decor view's overlay when a decor view
     * is set, otherwise aggregated over all overlays.
     */
    public final MarkerReadiness getStats() {
        lock.lock();
        try {
            WeakReference<ViewGroup> ref = decorRef;
            ViewGroup wv = ref != null ? ref.get() : null;
            // With a decor view set, only its overlay counts; a missing overlay reports 0 draws,
            // content present and nothing pending.
            if (wv != null) {
                FrameMarkerDrawable overlay = attachedViews.get(wv);
                return new MarkerReadiness(
                    overlay != null ? overlay.drawCount : 0,
                    overlay == null || overlay.hasContent,
                    overlay != null && overlay.pending
                );
            }
            // Without a decor view, draws are summed, content needs every overlay (true when there
            // are none), and pending needs any one.
            int count = 0;
            for (FrameMarkerDrawable o : attachedViews.values()) count += o.drawCount;
            boolean allContent = true;
            for (FrameMarkerDrawable o : attachedViews.values()) {
                if (!o.hasContent) { allContent = false; break; }
            }
            boolean anyPending = false;
            for (FrameMarkerDrawable o : attachedViews.values()) {
                if (o.pending) { anyPending = true; break; }
            }
            return new MarkerReadiness(count, allContent, anyPending);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Builds the draw observer for a new overlay. Region snapshots are looked up through
     * documentIdentity on every call, so they reflect the document state at lookup time. viewId is
     * the same identity hash that buildFrame compares with a buffer's ownerId, and draws report
     * back through onWebViewDrawObserved.
     */
    public final DrawObserver createOverlay(ViewGroup wv) {
        DrawTarget drawTarget   = (DrawTarget) overlayFactory.invoke(wv);
        Function2<Integer, Long, Long> draw = (drawnId, drawnAt) -> onWebViewDrawObserved(drawnId, drawnAt);
        int viewId             = System.identityHashCode(wv);
        FrameLockStateProvider identity = this.documentIdentity;
        Function1<Integer, ViewSnapshot> stateLookup = regionId -> identity.invoke().snapshots.get(regionId);
        SlotTable store = this.bandStore;
        FrameLockStateProvider cacheSnap = this.snapshotState;
        return new DrawObserver(drawTarget, store, stateLookup, cacheSnap, viewId, draw);
    }

    /**
     * A WebView's draw seen by its overlay: the request id of its current capture (0 without one),
     * so that a new capture request changes the overlay's fingerprint and the regions are sampled
     * again.
     */
    public final long onWebViewDrawObserved(int id, long drawnAtMs) {
        // 0 when the slot has no state; sequence values start at 1, so 0 never matches a real
        // request id.
        PixelHandover state = frameStates.get(id);
        return state != null ? state.requestId : 0L;
    }

    /**
     * Replaces fs with a copy built from ts, but only while the slot still holds fs. A state
     * changed meanwhile by another thread wins, and the expired counter and log stay untouched;
     * when called from isFrameValid, afterMs is 3000.
     */
    public final void expireFrame(int id, PixelHandover fs, long ts) {
        PixelHandover expired = PixelHandover.copy(fs, ts, false, 0L, 123);
        if (!frameStates.replace(id, fs, expired)) return;
        FrameLockStats.expiredFrames.incrementAndGet();
        if ((Boolean) this.debugEnabled.invoke()) {
            Log.d("UXCam-FrameLock",
                    "SKIP ".concat(new StringBuilder("PIXELS-EXPIRED wv=").append(id).append(" afterMs=")
                            .append(ts - fs.startedAtMs).toString()));
        }
    }

    /**
     * Capture a frame for the given id. Returns the new request id, or 0
     * while a capture started less than 100 ms ago is still pending.
     */
    public final long captureFrame(int id, boolean hasForceRebuild) {
        // One clock read serves the cooldown check, the validity check and the new state's start
        // time.
        long myWowerTime = SystemClock.uptimeMillis();

        // 1. Cooldown check
        PixelHandover prev = frameStates.get(id);
        // The document epoch at call time is stored with the state; invalidate and maybeRefresh
        // act later only while it still matches.
        long epoch = documentIdentity.owner.state().epochOf(id);
        // Flood fill is set only on a forced rebuild after a capture that already ended or
        // reported paint; a first capture never sets it.
        boolean floodFill = hasForceRebuild
                && prev != null && (prev.endedAtMs != 0L || prev.paintReported);
        AtomicLong seq = sequence;
        SlotTable store = bandStore;
        if (prev != null) {
            // Cooldown: a capture pending for under 100 ms is kept, for example one started at
            // 1000 and called at 1060. A changed epoch swaps in a fresh request id but keeps the
            // old startedAtMs, so the window is not extended, and it drops the slot's stale bands.
            if (prev.endedAtMs == 0L && myWowerTime - prev.startedAtMs < 100L) {
                // Keep the pending capture; only a changed document epoch replaces its state.
                if (prev.documentEpoch != epoch) {
                    long wvDrift = seq.incrementAndGet();
                    frameStates.put(id, new PixelHandover(
                        floodFill,
                        wvDrift, prev.startedAtMs, epoch
                    ));
                    store.removeFromSlot(id);
                }
                return 0L;
            }
        }

        // 2. Refresh the result cache when the current frame is no longer valid
        if (!isFrameValid(id, myWowerTime)) {
            long now_ = SystemClock.uptimeMillis();
            // Collect the band for this id from every buffer, keep the 16 first
            // after sorting.
            ReentrantLock storeLock = store.lock;
            List<Band> valid;
            storeLock.lock();
            try {
                BandBuffer[] buffers = store.slots;
                // Each buffer contributes at most its first band with this index, paired with the
                // buffer's storedAtMs.
                ArrayList<Pair> candidates = new ArrayList<>();
                for (BandBuffer buffer : buffers) {
                    Pair candidate = null;
                    if (buffer != null) {
                        Band match = null;
                        for (Object o : buffer.bands) {
                            if (((Band) o).index == id) {
                                match = (Band) o;
                                break;
                            }
                        }
                        if (match != null) {
                            Long storedAtMs = buffer.storedAtMs;
                            candidate = new Pair(storedAtMs, match);
                        }
                    }
                    if (candidate != null) {
                        candidates.add(candidate);
                    }
                }
                // Sorted newest storedAtMs first, so take keeps the 16 most recent, and the first
                // element is the newest band.
                Iterable recent = CollectionsKt.take(
                    CollectionsKt.sortedWith(candidates, (first, second) -> Long.compare((Long) second.getFirst(), (Long) first.getFirst())),
                    16
                );
                valid = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(recent, 10));
                for (Pair pair : (Iterable<Pair>) recent) {
                    valid.add((Band) pair.getSecond());
                }
            } finally {
                storeLock.unlock();
            }

            Band winner = CollectionsKt.firstOrNull(valid);
            // No band, or a newest band without a source, clears any cached result for the slot.
            if (winner == null || winner.source == null) {
                resultCache.remove(Integer.valueOf(id));
            } else {
                if (!winner.complete) {
                    // (a) First complete, ready band captured within the last second.
                    Band cached = null;
                    for (Band band : valid) {
                        if (band.complete
                                && band.isReady()
                                && band.capturedAtMs > 0L
                                && now_ - band.capturedAtMs <= 1_000L) {
                            cached = band;
                            break;
                        }
                    }
                    // (b) Otherwise fall back to the winner with its values cleared.
                    List allAsws = CollectionsKt.emptyList();
                    Band m = Band.copy(winner, allAsws, allAsws, false, 49135);
                    // Bands are newest first, so this keeps the cached band and every older one
                    // and merges them at now_.
                    if (cached != null) {
                        // Merge the cached band and every band after it.
                        List<Band> perSlotSet = new ArrayList<Band>();
                        boolean cutoffPassed = false;
                        for (Band p : valid) {
                            if (cutoffPassed) { perSlotSet.add(p); continue; }
                            if (p == cached) { cutoffPassed = true; perSlotSet.add(p); }
                        }
                        m = MergeBands.mergeBands(perSlotSet, now_);
                    } else if (winner.isReady() || !winner.reason.equals("VIEWPORT_CHANGE")) {
                        m = Band.copy(m, null, null, true, 32767);
                    }
                    resultCache.put(Integer.valueOf(id), m);
                } else {
                    // For a complete newest band: if it is ready, all collected bands are merged;
                    // otherwise it is cached as it is.
                    resultCache.put(id, winner.isReady() ? MergeBands.mergeBands(valid, now_) : winner);
                }
            }
        }

        // 3. Generate request ID and store frame state
        long requestId = seq.incrementAndGet();
        PixelHandover state = new PixelHandover(
            floodFill,
            requestId, myWowerTime, epoch
        );
        frameStates.put(id, state);
        // Bands buffered for the previous capture are dropped so they are not mixed with this
        // capture's bands.
        store.removeFromSlot(id);

        // Dispatched only after the new state is visible in frameStates.
        dispatcher.invoke(new FrameLockTask(this, id));
        return requestId;
    }

    /**
     * Mark a slot as invalidated, clear the state of a still pending capture
     * of the current document epoch, and request a refresh.
     */
    public final void invalidate(int id) {
        // The flag is set even when no capture is pending.
        invalidated.put(Integer.valueOf(id), true);
        // Compare-and-replace loop. It stops when there is nothing to clear (no state, already
        // ended or paint reported, or a different epoch) or when the replace succeeds; a failed
        // replace means another thread changed the state, so it is read again.
        while (true) {
            PixelHandover prev = frameStates.get(id);
            if (prev == null) break;
            if (prev.endedAtMs != 0L || prev.paintReported) break;

            long currentEpoch = documentIdentity.owner.state().epochOf(id);
            if (currentEpoch != prev.documentEpoch) break;

            PixelHandover cleared = PixelHandover.copy(prev, 0L, false, 0L, 63);
            if (frameStates.replace(id, prev, cleared)) break;
        }
        maybeRefresh(id);
    }

    /**
     * Request a refresh of a slot and, when its located revision is newer than
     * both the decoded and the applied revision, dispatch a refresh for it.
     */
    public final void scheduleRefresh(int id) {
        // Runs whatever the revision check below decides.
        maybeRefresh(id);
        FrameLockState net = documentIdentity.owner.state();
        // Dispatch needs a located revision newer than both the decoded and the applied revision,
        // with a missing one counting as Integer.MIN_VALUE. For example, located 5, decoded 4 and
        // applied missing dispatches, while decoded 5 does not.
        Integer locatedRev = null;
        LocatedEntry located = (LocatedEntry) net.located.get(id);
        if (located != null) {
            int revCandidate = located.revision;
            Integer decoded = (Integer) net.decodedRevisions.get(id);
            if ((decoded != null ? decoded : Integer.MIN_VALUE) < revCandidate) {
                Integer lastApplied = (Integer) net.appliedRevisions.get(id);
                if ((lastApplied != null ? lastApplied : Integer.MIN_VALUE) < revCandidate) {
                    locatedRev = revCandidate;
                }
            }
        }
        if (locatedRev == null) return;
        int rev = locatedRev;
        Runnable refresh = new FrameLockTask(this, id);
        dispatcher.invoke(refresh);
    }

    /**
     * True unless the bitmap is more than 2% larger than the decor view's
     * current size in either dimension.
     */
    public final boolean fitsView(Bitmap bitmap) {
        // Without a live decor view, or before it has a size, every bitmap passes.
        Reference<ViewGroup> refValue = decorRef;
        ViewGroup view = refValue != null ? refValue.get() : null;
        if (view == null) return true;
        int viewW = view.getWidth();
        int viewH = view.getHeight();
        if (viewW <= 0 || viewH <= 0) return true;
        // 2% tolerance: a 1000 px wide view accepts up to 1020 px, and 1021 fails.
        return bitmap.getWidth() <= viewW * 1.02f
            && bitmap.getHeight() <= viewH * 1.02f;
    }

    /** Detach the overlays whose host views were attached and have left the window. */
    public final void removeDetached() {
        lock.lock();
        try {
            // Stale views are gathered first and removed in a second pass, since removing while
            // iterating keySet would break the iterator.
            ArrayList<View> stale = new ArrayList<View>();
            for (final View view : attachedViews.keySet()) {
                if (!view.isAttachedToWindow()) {
                    FrameMarkerDrawable o = attachedViews.get(view);
                    // Only overlays that were attached before count as stale, so one still waiting
                    // for its view's first attach is kept.
                    if (o != null && o.wasAttached) stale.add(view);
                }
            }
            for (View wv : stale) {
                FrameMarkerDrawable overlay = attachedViews.remove(wv);
                if (overlay != null) {
                    overlay.detachFromView();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Marks a pending capture of the current document epoch as refresh requested
     * and dispatches the refresh, if the slot has a binding.
     */
    public final void maybeRefresh(int id) {
        PixelHandover prev = frameStates.get(id);
        // Nothing is done for a missing, finished or already requested capture.
        if (prev == null || prev.endedAtMs != 0L || prev.proofRequested) return;

        FrameLockState net = documentIdentity.invoke();
        long epoch = net.epochOf(id);
        // A capture from another document epoch, or a slot with no binding, is left alone.
        if (epoch != prev.documentEpoch) return;
        if (net.bindings.get(id) == null) return;

        PixelHandover queued = PixelHandover.copy(prev, 0L, true, 0L, 111);
        // Only the caller whose replace succeeds dispatches, so concurrent calls on the same state
        // dispatch a single refresh.
        if (!frameStates.replace(Integer.valueOf(id), prev, queued)) return;
        Runnable refresh = new FrameLockTask(this, id);
        dispatcher.invoke(refresh);
    }

    /**
     * Build the capture request for a marker id from the slot's snapshot and
     * its buffered bands.
     */
    public final CaptureRequest3 buildFrame(int id, int pixelWidth, int pixelHeight, View wv, long capturedAt) {
        // Ids 1-255 map to index id - 1 in both frameSlots and bandStore; each table is read under
        // its own lock, so the two reads are not atomic together.
        FrameSlots frames = this.frameSlots;
        OcclusionBounds snapshot;
        BandBuffer mask;
        String branchTag;
        try {
            // Slots are numbered 1-255.
            if (id > 0) {
                ReentrantLock framesLock = frames.lock;
                framesLock.lock();
                try {
                    if (id < 1 || id > 255) {
                        snapshot = null;
                    } else {
                        snapshot = (OcclusionBounds) frames.slots[id - 1];
                    }
                } finally {
                    framesLock.unlock();
                }
            } else {
                snapshot = null;
            }
            if (id > 0) {
                SlotTable store = this.bandStore;
                ReentrantLock storeLock = store.lock;
                storeLock.lock();
                try {
                    if (id < 1 || id > 255) {
                        mask = null;
                    } else {
                        mask = store.slots[id - 1];
                    }
                } finally {
                    storeLock.unlock();
                }
            } else {
                mask = null;
            }

            // Reject buffered bands stored after the capture, owned by another
            // view, or recorded in the other orientation.
            Integer currentViewId = wv != null ? Integer.valueOf(System.identityHashCode(wv)) : null;
            // An ownerId of 0 passes the owner check, and a square size counts as portrait; for
            // example, a 1080x2400 buffer against a 2400x1080 bitmap is rejected.
            if (mask != null && mask.storedAtMs > capturedAt) {
                branchTag = "stored-after-capture";
            } else if (mask != null
                    && mask.ownerId != 0
                    && currentViewId != null
                    && mask.ownerId != currentViewId) {
                branchTag = "owner-mismatch";
            } else if (mask != null
                    && mask.width > 0
                    && mask.height > 0
                    && ((mask.width > mask.height) != (pixelWidth > pixelHeight))) {
                branchTag = "orientation-mismatch";
            } else {
                branchTag = null;
            }
        } catch (Exception ignored) {
            // Any failure while reading the slots yields null.
            return null;
        }

        Function0 debug = debugEnabled;
        try {
            if (branchTag != null && (Boolean) debug.invoke()) {
                Log.d("UXCam-FrameLock",
                        "SKIP ".concat("MARKER bands rejected id=" + id + " reason=" + branchTag));
            }
            if (branchTag != null) {
                // A rejected buffer is dropped and no bands are used at all, not even the
                // snapshot's, though the snapshot itself still goes into the request.
                mask = null;
            }
            List bands;
            if (branchTag == null) {
                if (mask != null) {
                    bands = mask.bands;
                } else if (snapshot != null) {
                    bands = snapshot.bands;
                } else {
                    bands = null;
                }
            } else {
                bands = null;
            }

            if ((Boolean) debug.invoke()) {
                StringBuilder message = new StringBuilder("MARKER decode id=").append(id)
                        .append(" snapshot=").append(snapshot != null)
                        .append(" bands=").append(bands != null ? bands.size() : 0)
                        .append(" bandSource=").append(
                            mask != null ? "buffer" : bands != null ? "snapshot" : "-"
                        );
                Log.d("UXCam-FrameLock", "SKIP ".concat(message.toString()));
            }
            long timeDrift = frames.timeDrift();

            Long markedAt;
            Long capturedAtOut;
            // Times follow the chosen source: the buffer's mark and store times, else the
            // snapshot's capture time for both, else null.
            if (mask != null) {
                markedAt = mask.markedAtMs;
                capturedAtOut = mask.storedAtMs;
            } else if (snapshot != null) {
                markedAt = snapshot.capturedAtMs;
                capturedAtOut = snapshot.capturedAtMs;
            } else {
                markedAt = null;
                capturedAtOut = null;
            }
            // The deadline is the slots' time drift capped at 2000 ms: 3500 gives 2000, and 800
            // gives 800.
            long deadline = Math.min(2000L, timeDrift);
            Long finalCapturedAt2 = capturedAt;

            return new CaptureRequest3(
                id,
                snapshot,
                bands,
                markedAt,
                capturedAtOut,
                deadline,
                timeDrift,
                finalCapturedAt2,
                null,
                false,
                1792
            );
        } catch (Exception ignored) {
        }
        // Reached only when building the request throws.
        return null;
    }

}

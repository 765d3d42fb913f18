/*
 * Draws a frame counter, 1 to 255, as up to eight tiny translucent marks in the corners of a view
 * overlay, so each rendered frame carries its own tag. On each draw it also samples view regions,
 * fingerprints them and decides whether to move the tag on. draw reads armed, the sampler's
 * regions and the FrameSlots counter. When armed, the counter advances on every draw; otherwise it
 * advances when the content changed, after armed advances, or when no value exists yet. Each new
 * value goes to the sampler through sampleAndDispatch or setSlot, and FrameSlots and SlotTable are
 * changed only under their own locks. attachToView and detachFromView manage the pre-draw listener
 * and overlay membership of the weakly held view.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.uxcam.screenshot.marker.MarkerChangeState;
import com.uxcam.screenshot.stretch.StretchEdge;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FrameMarkerDrawable extends Drawable {
    public static final int NONE = 0;

    /**
     * Incremented at the start of every draw call, whether or not anything is painted.
     */
    public volatile int frameCounter;
    /**
     * Counter value currently painted, 0 to 255; its low eight bits map one to one onto the corner
     * marks, and 0 paints nothing.
     */
    public volatile int markerBits;
    /**
     * Counts only draws that actually painted marks: markerBits non-zero and a canvas of at least
     * 48 by 48.
     */
    public volatile int drawCount;
    /**
     * Set by attachToView once the bounds have been sized to the view.
     */
    public volatile boolean boundsSet;
    /**
     * When true, every draw advances the shared counter regardless of sampled content; draw reads
     * it once into armedNow so a whole frame sees one value.
     */
    public volatile boolean armed;
    /**
     * Held weakly so the drawable does not keep the host view alive; cleared to null by
     * detachFromView.
     */
    public WeakReference<ViewGroup> viewRef;

    /**
     * Called with the new counter value on each armed draw, after the counter lock has been
     * released.
     */
    public volatile FrameListener frameListener;
    public final OverlayState config;
    /**
     * Shared counter, slot array and tick history, changed here only under its lock. When null,
     * draw skips sampling and counter updates, treats content as present and reports nothing
     * pending.
     */
    public final FrameSlots sequence;
    /**
     * May be null, in which case hasSamples is false and no regions are collected.
     */
    public final DrawObserver sampler;
    /**
     * Checked on every draw that gets past the sampling phase, to decide whether to update the
     * shared draw statistics and periodic log.
     */
    public final Function0<Boolean> enabledProvider;

    /**
     * Written only on draws that paint marks: false when some band of a sampled frame is not yet
     * ready.
     */
    public volatile boolean hasContent = true;
    /**
     * Written together with hasContent: true when this draw had samples that were actually
     * collected.
     */
    public volatile boolean pending;
    // Set once the host view has been attached to a window; the manager drops only such overlays.
    public volatile boolean wasAttached;
    // Width of a mark in px; marks are 4 px tall.
    public static final int markerSize = 2;

    public final Paint debugPaint;
    public final MarkerPreDrawListener preDrawListener;
    public final MarkerAttachListener attachListener;

    public FrameMarkerDrawable(
            OverlayState config,
            FrameSlots sequence,
            DrawObserver sampler,
            Function0<Boolean> enabledProvider
    ) {
        this.config = config;
        this.sequence = sequence;
        this.sampler = sampler;
        this.enabledProvider = enabledProvider;

        // Translucent magenta (alpha 40 of 255), so the 2 by 4 px marks barely show in the
        // rendered frame.
        int color = Color.argb(40, 255, 0, 255);

        // The listeners are created once per drawable so detachFromView can remove exactly the
        // instances that were registered.
        attachListener = new MarkerAttachListener(this);
        debugPaint = new Paint();
        debugPaint.setColor(color);
        preDrawListener = new MarkerPreDrawListener(this);
    }

    /**
     * If the view was never set or has been collected, the view is left alone, but viewRef is
     * still cleared.
     */
    public final void detachFromView() {
        WeakReference<ViewGroup> holder = viewRef;
        ViewGroup vg = holder != null ? holder.get() : null;

        if (vg != null) {
            try { vg.removeOnAttachStateChangeListener(attachListener); } catch (Throwable ignore) {}
            try {
                // removeOnPreDrawListener throws IllegalStateException on an observer that is no
                // longer alive; that case is ignored so the overlay removal below still runs.
                ViewTreeObserver obs = vg.getViewTreeObserver();
                obs.removeOnPreDrawListener(preDrawListener);
            } catch (IllegalStateException ignored) {}
            vg.getOverlay().remove(this);
        }

        viewRef = null;
    }

    /**
     * Bounds taken here may be 0 by 0 before layout; draw later resizes them to the view's current
     * size.
     */
    public final void attachToView(ViewGroup vg) {
        wasAttached = true;
        boundsSet = true;
        setBounds(0, 0, vg.getWidth(), vg.getHeight());

        try {
            ViewTreeObserver obs = vg.getViewTreeObserver();
            // Removing first keeps the listener registered at most once when attachToView runs
            // again on the same view.
            obs.removeOnPreDrawListener(preDrawListener);
            obs.addOnPreDrawListener(preDrawListener);
        } catch (IllegalStateException ignored) {}

        // Schedules a draw so the marks appear without waiting for another change in the view.
        vg.invalidate();
    }

    /**
     * Loads the source lazily on the first call, then reports whether it holds any items; false
     * when there is no sampler.
     */
    public final boolean hasSamples() {
        DrawObserver controller = sampler;
        if (controller != null) {
            DrawTarget source = controller.source;
            if (!source.loaded) {
                source.load();
            }
            if (!source.items.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when the view was never set, was detached or has been garbage collected, so
     * callers can tell that no invalidate happened.
     */
    public final boolean invalidateView() {
        WeakReference<ViewGroup> holder = viewRef;
        ViewGroup vg = holder != null ? holder.get() : null;

        if (vg != null) {
            vg.invalidate();
            return true;
        }

        return false;
    }

    @Override
    public final void draw(Canvas canvas) {
        frameCounter++;
        boolean armedNow = armed;
        DrawObserver controller = sampler;
        // When armed, the source is reloaded on every draw, not only on first use, so the item
        // list is fresh for the frame being tagged.
        if (armedNow && controller != null) {
            controller.source.load();
        }

        boolean hasSamples;
        if (controller != null) {
            DrawTarget source = controller.source;
            if (!source.loaded) {
                source.load();
            }
            hasSamples = !source.items.isEmpty();
        } else {
            hasSamples = false;
        }

        // Draws that are neither armed nor have sample items return here without touching the
        // counter or painting.
        boolean shouldDraw = armedNow || hasSamples;
        if (shouldDraw) {
            FrameSlots counter = sequence;
            WeakReference<ViewGroup> holder = viewRef;
            ViewGroup target = holder != null ? holder.get() : null;

            // The host view's size wins over the canvas size when it is positive; for example, a
            // 1080 px wide view overrides a different canvas width.
            int canvasWidth = canvas.getWidth();
            if (target != null) {
                Integer width = target.getWidth();
                Integer safeWidth = width > 0 ? width : null;
                if (safeWidth != null) {
                    canvasWidth = safeWidth;
                }
            }

            int canvasHeight = canvas.getHeight();
            if (target != null) {
                Integer height = target.getHeight();
                Integer safeHeight = height > 0 ? height : null;
                if (safeHeight != null) {
                    canvasHeight = safeHeight;
                }
            }

            boolean contentResult;
            boolean pendingResult;
            // Without a FrameSlots, the whole sampling and counter phase is skipped.
            if (counter != null) {
                MarkerChangeState changeState;
                // The labelled block lets a collect failure jump straight to the content check,
                // with changeState already set to NOT_SAMPLED.
                sample: {
                    if (hasSamples) {
                        List regions;
                        try {
                            // Reset before each attempt so sampleFailed reflects only this draw.
                            controller.sampleFailed = false;
                            regions = controller.source.collect();
                        } catch (Throwable t) {
                            controller.sampleFailed = true;
                            changeState = MarkerChangeState.NOT_SAMPLED;
                            controller.changeState = changeState;
                            break sample;
                        }
                        // An empty region list is handled like a failure: no history is recorded
                        // and the frame is NOT_SAMPLED.
                        if (regions.isEmpty()) {
                            changeState = MarkerChangeState.NOT_SAMPLED;
                            controller.changeState = changeState;
                        } else {
                            long now = SystemClock.uptimeMillis();
                            // Rectangles older than this are dropped from the history
                            long cutoff = now - 2000L;
                            boolean historyChanged = false;
                            // Each region id keeps a time-ordered deque of distinct rectangles. An
                            // unchanged rectangle only refreshes the time of its last entry, so
                            // the deque does not grow while a view stays still.
                            for (ViewRegion region : (List<ViewRegion>) regions) {
                                LinkedHashMap history = controller.regionHistory;
                                Integer id = region.id;
                                Object existing = history.get(id);
                                if (existing == null) {
                                    ArrayDeque created = new ArrayDeque<>();
                                    history.put(id, created);
                                    existing = created;
                                    historyChanged = true;
                                }
                                ArrayDeque timeline = (ArrayDeque) existing;
                                TimedRect last = (TimedRect) timeline.peekLast();
                                // Rect.equals compares coordinates. For a new id the deque is
                                // empty, last is null and the rectangle is appended.
                                if (Intrinsics.areEqual(last != null ? last.rect : null, region.bounds)) {
                                    last.time = now;
                                    continue;
                                }
                                // The bounds are copied so later changes to the region's Rect
                                // cannot alter the stored history.
                                timeline.addLast(new TimedRect(now, new Rect(region.bounds)));
                                historyChanged = true;
                            }

                            // Drops entries older than the cutoff from the front of each deque and
                            // removes ids whose deque empties. For example, with now at 10000,
                            // entries stamped before 8000 are dropped.
                            Iterator entries = controller.regionHistory.entrySet().iterator();
                            while (entries.hasNext()) {
                                Map.Entry entry = (Map.Entry) entries.next();
                                ArrayDeque timeline = (ArrayDeque) entry.getValue();
                                while (true) {
                                    TimedRect first = (TimedRect) timeline.peekFirst();
                                    if (first == null || first.time >= cutoff) {
                                        break;
                                    }
                                    timeline.removeFirst();
                                    historyChanged = true;
                                }
                                if (timeline.isEmpty()) {
                                    entries.remove();
                                    historyChanged = true;
                                }
                            }

                            if (historyChanged) {
                                // One region per id covering all of its recent rectangles
                                LinkedHashMap history = controller.regionHistory;
                                ArrayList merged = new ArrayList<>(history.size());
                                for (Map.Entry entry : (Set<Map.Entry>) history.entrySet()) {
                                    int id = ((Number) entry.getKey()).intValue();
                                    Iterator rects = ((ArrayDeque) entry.getValue()).iterator();
                                    // Every deque left in the map is non-empty after pruning, so
                                    // this next() has an element. For example, (0,0,100,100) and
                                    // (50,0,150,100) union to (0,0,150,100).
                                    Rect union = new Rect(((TimedRect) rects.next()).rect);
                                    while (rects.hasNext()) {
                                        union.union(((TimedRect) rects.next()).rect);
                                    }
                                    // Merged regions carry only id and bounds; layer and index are
                                    // 0 and tags are null.
                                    merged.add(new ViewRegion(id, union, 0, 0, null));
                                }
                                controller.mergedRegions = merged;
                            }
                            controller.lastSampleTime = now;

                            // Fingerprint of the sampled regions and their view state
                            long hash = 1125899906842597L;
                            // Folds each region's fields in list order, a time-dependent value
                            // from timeHash, and the snapshot's kind, state, visibility, child and
                            // label counts and mask flag into one polynomial hash with multiplier
                            // 31. A missing snapshot contributes -1 or 0; long overflow simply
                            // wraps.
                            for (ViewRegion region : (List<ViewRegion>) regions) {
                                long withId = (hash * 31L + region.id) * 31L;
                                Rect bounds = region.bounds;
                                long withBounds = (((withId + bounds.left) * 31L + bounds.top) * 31L + bounds.right) * 31L;
                                long withBottom = (bounds.bottom + withBounds) * 31L;
                                long withLayer = (region.layer + withBottom) * 31L;
                                long withIndex = (region.index + withLayer) * 31L;
                                RegionTags tags = region.tags;
                                int tagBits;
                                if (tags == null) {
                                    tagBits = 0;
                                } else {
                                    Iterator tagIterator = tags.tags.iterator();
                                    // The tags set bit 0 plus bit ordinal+1 for each edge, so an
                                    // empty tag set (1) differs from no tags (0). For example,
                                    // edges with ordinals 0 and 2 give 1|2|8 = 11.
                                    tagBits = 1;
                                    while (tagIterator.hasNext()) {
                                        tagBits |= 2 << ((StretchEdge) tagIterator.next()).ordinal();
                                    }
                                }
                                long withTags = (withIndex + tagBits) * 31L;
                                long withTime = ((Number) controller.timeHash.invoke(region.id, now)).longValue() + withTags;
                                ViewSnapshot snapshot = (ViewSnapshot) controller.snapshotLookup.invoke(region.id);
                                long scaled = 31L * withTime;
                                hash = (((((scaled + (snapshot != null ? snapshot.kind : -1)) * 31L + (snapshot != null ? snapshot.state : -1)) * 31L
                                        + ((snapshot != null && !snapshot.hidden ? 1 : 0) ^ 1)) * 31L
                                        + (snapshot != null ? snapshot.children.size() : -1)) * 31L
                                        + (snapshot != null ? snapshot.labels.size() : -1)) * 31L + (snapshot != null && snapshot.masked ? 1 : 0);
                            }

                            // A match with the committed fingerprint means the view state is
                            // unchanged, so only the verification time moves.
                            if (hash == controller.committedHash) {
                                controller.lastVerifiedTime = now;
                                changeState = MarkerChangeState.UNCHANGED_VERIFIED;
                                controller.changeState = changeState;
                            } else {
                                // On a change, the bands are rebuilt and the new hash is kept as
                                // pending rather than committed. Every region is then reported to
                                // a reporter fetched from reporterProvider anew for each region.
                                controller.bands = RegionBands.buildBands(regions, controller.snapshotLookup, now);
                                controller.lastVerifiedTime = now;
                                controller.pendingHash = hash;
                                for (ViewRegion region : (List<ViewRegion>) regions) {
                                    ((RegionReporter) controller.reporterProvider.invoke()).report(region.id, region.layer, region.index);
                                }
                                changeState = MarkerChangeState.CHANGED;
                                controller.changeState = changeState;
                            }
                        }
                    } else {
                        // Without samples, the local state is CHANGED but the controller's
                        // changeState is left as it was.
                        changeState = MarkerChangeState.CHANGED;
                    }
                }

                // Content counts only when every band of a sampled frame is ready
                contentCheck: {
                    allReady: {
                        // Bands are inspected only when this frame's samples were collected;
                        // otherwise, and for an empty band list, content counts as present.
                        if (hasSamples && controller.changeState != MarkerChangeState.NOT_SAMPLED) {
                            List bands = controller.bands;
                            if (bands == null || !bands.isEmpty()) {
                                Iterator bandIterator = bands.iterator();
                                do {
                                    if (!bandIterator.hasNext()) {
                                        break allReady;
                                    }
                                } while (((Band) bandIterator.next()).isReady());
                                contentResult = false;
                                break contentCheck;
                            }
                        }
                    }
                    contentResult = true;
                }

                // True only when this draw collected samples, whether or not they changed.
                pendingResult = hasSamples && controller.changeState != MarkerChangeState.NOT_SAMPLED;

                if (armedNow) {
                    ReentrantLock lock = counter.lock;
                    lock.lock();
                    int currentCounter;
                    try {
                        // Wraps within 1..255 and never yields 0: 255 % 255 + 1 = 1, and 7 % 255 +
                        // 1 = 8. dirty records that an armed draw advanced the counter.
                        counter.counter = counter.counter % 255 + 1;
                        counter.dirty = true;
                        NodeStack times = counter.times;
                        // The tick history is capped at 255 entries by dropping the oldest one.
                        if (times.size >= 255) {
                            times.removeFirst();
                        }
                        counter.times.addLast(SystemClock.uptimeMillis());
                        currentCounter = counter.counter;
                    } finally {
                        lock.unlock();
                    }
                    // Published after the lock is released, so the listener and the sampler run
                    // without holding it.
                    this.markerBits = currentCounter;
                    FrameListener listener = this.frameListener;
                    if (listener != null) {
                        listener.invoke(this.markerBits);
                    }
                    // With samples, the sampler records them under the new value; otherwise an
                    // empty slot is stored so the value still has an entry with this size.
                    if (hasSamples) {
                        controller.sampleAndDispatch(this.markerBits, canvasWidth, canvasHeight);
                    } else if (controller != null) {
                        int bits = this.markerBits;
                        controller.slotTable.setSlot(bits, CollectionsKt.emptyList(), SystemClock.uptimeMillis(), controller.errorMask, canvasWidth, canvasHeight);
                    }
                } else {
                    // Unarmed draws keep the current value when nothing changed. They advance it
                    // when the content changed, when armed draws left the counter dirty, or when
                    // no value or tick exists yet.
                    boolean changed = changeState == MarkerChangeState.CHANGED;
                    ReentrantLock lock = counter.lock;
                    lock.lock();
                    int currentCounter;
                    resolve: {
                        try {
                            Long lastTick = counter.times.peekLatest();
                            if (!counter.dirty) {
                                currentCounter = counter.counter;
                                if (currentCounter != 0 && lastTick != null) {
                                    if (!changed) {
                                        // The break leaves the try, so the finally block still
                                        // releases the lock.
                                        break resolve;
                                    }
                                    // uptimeMillis never goes backwards, so when content changed
                                    // this keeps the value only if the latest tick lies in the
                                    // future.
                                    if (SystemClock.uptimeMillis() - lastTick < 0L) {
                                        currentCounter = counter.counter;
                                        break resolve;
                                    }
                                }
                            }
                            // The slot for the new value, at index new value minus 1, is cleared
                            // so stale data for that value is not reused. For example, counter 9
                            // becomes 10 and slots[9] is nulled.
                            int modulatedCounter = counter.counter % 255;
                            counter.counter = modulatedCounter + 1;
                            counter.dirty = false;
                            counter.slots[modulatedCounter] = null;
                            NodeStack times = counter.times;
                            if (times.size >= 255) {
                                times.removeFirst();
                            }
                            counter.times.addLast(SystemClock.uptimeMillis());
                            currentCounter = counter.counter;
                        } finally {
                            lock.unlock();
                        }
                    }

                    // A new value is sent to the sampler; an unchanged value only has its slot
                    // time refreshed, and only when the content was verified unchanged.
                    if (currentCounter != this.markerBits) {
                        this.markerBits = currentCounter;
                        controller.sampleAndDispatch(currentCounter, canvasWidth, canvasHeight);
                    } else if (changeState == MarkerChangeState.UNCHANGED_VERIFIED) {
                        // Refresh the timestamp of the current slot
                        SlotTable table = controller.slotTable;
                        long now = SystemClock.uptimeMillis();
                        ReentrantLock tableLock = table.lock;
                        tableLock.lock();
                        // Slot indexes are the value minus 1, so only 1..255 is valid; the lock is
                        // released on both branches.
                        if (currentCounter >= 1 && currentCounter <= 255) {
                            try {
                                BandBuffer[] slots = table.slots;
                                int index = currentCounter - 1;
                                BandBuffer entry = slots[index];
                                if (entry != null) {
                                    // Replaces the entry with a copy stamped with now, so the slot
                                    // stays current while the frame content is unchanged.
                                    slots[index] = BandBuffer.copyWithTime(entry, null, now, 61);
                                }
                            } finally {
                                tableLock.unlock();
                            }
                        } else {
                            tableLock.unlock();
                        }
                    }
                }
            } else {
                contentResult = true;
                pendingResult = false;
            }

            // The statistics are shared by all drawables under one lock. Every 60th counted draw
            // writes a debug line with the totals and whether this draw was armed.
            if (enabledProvider.invoke()) {
                synchronized (FrameLockStats.drawLock) {
                    int draws = ++FrameLockStats.totalDraws;
                    // A pending forceDraw flag is consumed by the next draw, which counts as
                    // forced; natural draws are the total minus the forced ones.
                    if (FrameLockStats.forceDraw) {
                        FrameLockStats.forceDraw = false;
                        FrameLockStats.forcedDraws++;
                    }
                    if (draws % 60 == 0) {
                        Log.d("UXCam-FrameLock",
                                "DRAWS total=" + FrameLockStats.totalDraws + " forced=" + FrameLockStats.forcedDraws
                                + " natural=" + (FrameLockStats.totalDraws - FrameLockStats.forcedDraws)
                                + " invalidatesRequested=" + FrameLockStats.invalidatesRequested + " lastArmed=" + armedNow);
                    }
                }
            }

            // Zero is never painted. Views smaller than 48 by 48 get no marks, and hasContent,
            // pending and drawCount are left untouched.
            if (this.markerBits != 0) {
                int bits = this.markerBits;
                if (canvasWidth >= 48 && canvasHeight >= 48) {
                    // The bounds follow the view's current size, because attachToView sized them
                    // only once.
                    if (target != null
                            && (target.getWidth() != getBounds().width() || target.getHeight() != getBounds().height())) {
                        setBounds(0, 0, target.getWidth(), target.getHeight());
                    }
                    this.hasContent = contentResult;
                    this.pending = pendingResult;
                    this.drawCount++;
                    // Each set bit becomes a small mark near one of the four corners
                    for (int bit = 0; bit < 8; bit++) {
                        // Bits 0..3 sit 12 px in from the side and bits 4..7 at 4 px. bit & 3
                        // picks the corner: 0 top left, 1 top right, 2 bottom left, 3 bottom
                        // right. For example, bit 5 on a 1080 px wide canvas draws x 1074..1076, y
                        // 12..16.
                        if ((bits >> bit & 1) == 1) {
                            int top = 12;
                            int left = 4;
                            if (bit < 4) {
                                left = 12;
                            }
                            int corner = bit & 3;
                            if (corner != 0 && corner != 2) {
                                left = canvasWidth - left - 2;
                            }
                            float x = left;
                            if (corner != 0 && corner != 1) {
                                top = canvasHeight - 16;
                            }
                            float y = top;
                            canvas.drawRect(x, y, x + 2.0F, y + 4.0F, this.debugPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns PixelFormat.TRANSLUCENT (-3), since the marks are partly transparent.
     */
    @Override
    public final int getOpacity() {
        return -3;
    }

    /**
     * Alpha and colour filters are ignored; the marks always use debugPaint's fixed colour.
     */
    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}

/*
 * Caches the window views of an activity for 500 ms and limits the tracking pass over those views
 * to once per 500 ms for each activity. getViews returns the cached snapshot when the same
 * activity, matched by identity hash, asked within the window. Otherwise queryViews inspects the
 * windows through the MultiRoleHolder, passes each view to refreshViews and stores an unmodifiable
 * copy of the list. Query and refresh keep their own timestamps and hashes, so a new query soon
 * after a refresh of the same activity skips the tracking pass.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ActivityViewCache {

    public final BlurProcessor viewTracker;
    public final MultiRoleHolder visibilityChecker;

    /**
     * These fields are volatile so that threads see each other's latest writes; -1 and null mean
     * nothing has been stored yet.
     */
    public volatile long lastQueryTime = 0;
    public volatile int lastActivityHash = -1;
    public volatile List<WindowInfo> cachedViews = null;
    public volatile long lastRefreshTime = 0;
    public volatile int lastRefreshHash = -1;

    public ActivityViewCache(BlurProcessor viewTracker, RectCache cache) {
        this.viewTracker = viewTracker;
        this.visibilityChecker = new MultiRoleHolder(cache);
    }

    public final List<WindowInfo> getViews(Activity activity, int skipFlags) {
        long now = SystemClock.uptimeMillis();
        int hash = System.identityHashCode(activity);
        // The field is read once into a local, so the null check and the returned list are the
        // same object even if another thread replaces cachedViews in between.
        List<WindowInfo> snapshot = cachedViews;
        if (snapshot != null && hash == lastActivityHash) {
            long elapsed = now - lastQueryTime;
            // Example: a query stored at 1000 ms lets a call at 1400 ms reuse the snapshot, while
            // a call at 1500 ms queries again. A negative gap, seen when another thread stored a
            // later time after now was read, also queries again.
            if (elapsed >= 0 && elapsed < 500) {
                return snapshot;
            }
        }
        return queryViews(activity, skipFlags, hash, snapshot);
    }

    public final List<WindowInfo> queryViews(Activity activity, int skipFlags, int hash, List<WindowInfo> fallback) {
        InspectionResult result = visibilityChecker.inspectWindows(activity);
        // The failure path never writes the cache, so the next call tries the inspection again.
        if (result.error != null) {
            // Query failed: return the previous result for the same activity if there is one.
            if (fallback != null && hash == lastActivityHash) {
                return fallback;
            }
            // With no usable fallback the caller gets an empty immutable list.
            return Collections.emptyList();
        }

        List<OverlayInfo> windows = result.views;
        ArrayList<WindowInfo> views = new ArrayList<>(windows.size());
        for (OverlayInfo wi : windows) {
            views.add(wi.view);
        }
        // Tracking runs before the cache fields are updated, while lastActivityHash still holds
        // the previous activity.
        refreshViews(activity, views, skipFlags);

        // Update cache
        cachedViews = Collections.unmodifiableList(new ArrayList<>(views));
        lastActivityHash = hash;
        // The time is taken after inspection and refresh finish, so the 500 ms window counts from
        // the end of the query.
        lastQueryTime = SystemClock.uptimeMillis();
        return views;
    }

    /**
     * Synchronized so that only one refresh pass at a time reads and updates the refresh hash and
     * time.
     */
    public final synchronized void refreshViews(Activity activity, ArrayList<WindowInfo> visibleWindows, int skipFlags) {
        long now = SystemClock.uptimeMillis();
        int hash = System.identityHashCode(activity);
        long elapsed = now - lastRefreshTime;
        // Skip if the same activity was refreshed less than 500 ms ago.
        if (hash == lastRefreshHash && elapsed >= 0L && elapsed < 500L) {
            return;
        }
        for (WindowInfo wi : visibleWindows) {
            VisibilityState vs = VisibilityState.getInstance();
            Rect rect = wi.rect;
            // The shared VisibilityState is started once, with skipFlags and the rect of the first
            // window seen while its flag is clear; later windows and later calls only track views.
            if (!vs.initialized) {
                vs.initialized = true;
                vs.start(skipFlags, rect);
            }
            View liveView = wi.view;
            viewTracker.track(liveView, activity);
        }
        lastRefreshHash = hash;
        lastRefreshTime = SystemClock.uptimeMillis();
    }
}

/*
 * Summarizes one pass of web view frame locking from a list of dispositions and a list of live
 * agent states. The constructor splits the dispositions by type once: groups and counts come from
 * CountedBand entries, regions from RectBand entries and masks from WebViewFrameWithheld entries.
 * It then derives the occluding bounds and the primary failure from these. selectDisposition uses
 * the same views to pick the live agent state whose webViewId matches the first region, mask or
 * non-empty group. Identity rests on the two input lists alone, because every other field is
 * computed from them.
 */
package unnamed;

import android.graphics.Rect;

import com.uxcam.screenshot.webviewocclusion.WebViewFrameLockFailure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WebViewFrameLockOutcome {
    public final List bounds;
    public final List dispositions;
    public final List liveAgentStates;
    public final WebViewFrameLockFailure primaryFailure;
    /**
     * Groups of all CountedBand dispositions joined in disposition order; other disposition types
     * add nothing.
     */
    public final ArrayList rectangles;
    public final ArrayList regionRects;
    public final ArrayList maskEntries;
    /**
     * Sum of count over the CountedBand dispositions; 0 when there are none.
     */
    public final int totalCount;
    /**
     * True when some RectBand has a null or empty rect, which forces bounds to the empty list.
     */
    public final boolean hasEmptyRect;
    public final boolean hasMasks;

    public WebViewFrameLockOutcome(List dispositions, List liveAgentStates) {
        this.dispositions = dispositions;
        this.liveAgentStates = liveAgentStates;
        ArrayList groups = new ArrayList<>();
        for (Object disposition : dispositions) {
            // Entries that are not CountedBand, and CountedBand entries with null group lists,
            // contribute the empty list.
            CountedBand band = disposition instanceof CountedBand ? (CountedBand) disposition : null;
            List bandGroups = band != null ? band.groups : null;
            CollectionAppends.addAll(groups, bandGroups != null ? bandGroups : EmptyItemList.INSTANCE);
        }
        this.rectangles = groups;
        int count = 0;
        for (Object disposition : this.dispositions) {
            CountedBand band = disposition instanceof CountedBand ? (CountedBand) disposition : null;
            count += band != null ? band.count : 0;
        }
        this.totalCount = count;
        ArrayList regions = new ArrayList<>();
        for (Object disposition : this.dispositions) {
            if (disposition instanceof RectBand) {
                regions.add(disposition);
            }
        }
        this.regionRects = regions;
        ArrayList masks = new ArrayList<>();
        for (Object disposition : this.dispositions) {
            if (disposition instanceof WebViewFrameWithheld) {
                masks.add(disposition);
            }
        }
        this.maskEntries = masks;
        this.hasMasks = !this.maskEntries.isEmpty();
        boolean emptyRect = false;
        ArrayList regionList = this.regionRects;
        // With no regions the loop is skipped and hasEmptyRect stays false; otherwise the first
        // null or empty rect ends the scan.
        if (regionList == null || !regionList.isEmpty()) {
            for (RectBand band : (ArrayList<RectBand>) regionList) {
                Rect rect = band.rect;
                if (rect != null && !rect.isEmpty()) {
                    continue;
                }
                emptyRect = true;
                break;
            }
        }
        this.hasEmptyRect = emptyRect;
        List allBounds = EmptyItemList.INSTANCE;
        // Example: regions with rects (0,0,10,10) and null set hasEmptyRect, so bounds stays
        // empty. With only the first region, bounds is that rect followed by the rects collected
        // from the groups.
        if (!emptyRect) {
            ArrayList rects = new ArrayList<>();
            for (RectBand band : (ArrayList<RectBand>) this.regionRects) {
                Rect rect = band.rect;
                if (rect != null) {
                    rects.add(rect);
                }
            }
            allBounds = CollectionContains.plus(rects, OcclusionRects.collectRects(this.rectangles));
        }
        this.bounds = allBounds;
        // Candidates are the non-null RectBand failures followed by every mask's failure, so
        // region failures come first when priorities tie.
        ArrayList failures = new ArrayList<>();
        for (RectBand band : (ArrayList<RectBand>) this.regionRects) {
            WebViewFrameLockFailure failure = band.failure;
            if (failure != null) {
                failures.add(failure);
            }
        }
        ArrayList maskList = this.maskEntries;
        ArrayList maskFailures = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(maskList, 10));
        for (WebViewFrameWithheld entry : (ArrayList<WebViewFrameWithheld>) maskList) {
            maskFailures.add(entry.failure);
        }
        // The failure with the lowest priority value wins; the first one wins ties.
        Iterator candidates = CollectionContains.plus(failures, maskFailures).iterator();
        Object lowest = null;
        if (candidates.hasNext()) {
            lowest = candidates.next();
            if (candidates.hasNext()) {
                int highestPriority = ScheduleDispatcher.priorityOf((WebViewFrameLockFailure) lowest);
                do {
                    Object candidate = candidates.next();
                    int priority = ScheduleDispatcher.priorityOf((WebViewFrameLockFailure) candidate);
                    if (highestPriority > priority) {
                        lowest = candidate;
                        highestPriority = priority;
                    }
                } while (candidates.hasNext());
            }
        }
        this.primaryFailure = (WebViewFrameLockFailure) lowest;
    }

    public final WaitInfo selectDisposition() {
        // The id comes from the first region, else from the first mask, else from the first group
        // with items or an owner. When none of these exists it stays null and no state can match.
        RectBand rectBand = (RectBand) CollectionContains.firstOrNull(this.regionRects);
        Integer webViewId;
        if (rectBand != null) {
            webViewId = rectBand.webViewId;
        } else {
            WebViewFrameWithheld mask = (WebViewFrameWithheld) CollectionContains.firstOrNull(this.maskEntries);
            if (mask == null) {
                OcclusionGroup found = null;
                for (Object item : this.rectangles) {
                    OcclusionGroup group = (OcclusionGroup) item;
                    if (!group.items.isEmpty() || group.owner != null) {
                        found = group;
                        break;
                    }
                }
                webViewId = found != null ? found.groupId : null;
            } else {
                webViewId = mask.webViewId;
            }
        }
        // Returns the first live agent state whose webViewId equals that id, or null when there is
        // none.
        for (Object state : this.liveAgentStates) {
            int stateWebViewId = ((WaitInfo) state).webViewId;
            if (webViewId != null && stateWebViewId == webViewId.intValue()) {
                return (WaitInfo) state;
            }
        }
        return null;
    }

    /**
     * Only dispositions and liveAgentStates are compared, because the constructor derives every
     * other field from them.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WebViewFrameLockOutcome)) {
            return false;
        }
        WebViewFrameLockOutcome outcome = (WebViewFrameLockOutcome) other;
        if (!Equality.equal(this.dispositions, outcome.dispositions)) {
            return false;
        }
        if (!Equality.equal(this.liveAgentStates, outcome.liveAgentStates)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int iHashCode = this.dispositions.hashCode() * 31;
        return this.liveAgentStates.hashCode() + iHashCode;
    }

    @Override
    public final String toString() {
        return TextBuilders.finishWithObject(new StringBuilder("WebViewFrameLockOutcome(dispositions=").append(this.dispositions).append(", liveAgentStates="), this.liveAgentStates, ')');
    }

    /**
     * Bit 1 of defaults replaces dispositions with the empty list; live agent states are always
     * empty with this constructor.
     */
    public WebViewFrameLockOutcome(int defaults, List dispositions) {
        this((defaults & 1) != 0 ? EmptyItemList.INSTANCE : dispositions, EmptyItemList.INSTANCE);
    }
}

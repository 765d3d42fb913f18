package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * One WebView's occlusion band in a marked frame: the WebView's id (index), its rect, the agent's
 * snapshot it was built from (source, null while the agent has not answered), whether it is
 * complete, when it was captured, why it was made, its rects and labels, and whether it is a
 * cleared stand-in for a band that was not ready.
 */
public final class Band {
    public final int index;
    public final Rect rect;
    public final ViewSnapshot source;
    public final boolean complete;
    public final long capturedAtMs;
    public final String reason;
    public final List rects;
    public final List labels;
    public final boolean stale;

    public Band(int index, Rect rect, ViewSnapshot source, boolean complete, long capturedAtMs, String reason,
            List rects, List labels, boolean stale) {
        this.index = index;
        this.rect = rect;
        this.source = source;
        this.complete = complete;
        this.capturedAtMs = capturedAtMs;
        this.reason = reason;
        this.rects = rects;
        this.labels = labels;
        this.stale = stale;
    }

    /** Ready once the agent's snapshot of the WebView is there and shows it. */
    public final boolean isReady() {
        return source != null && !source.hidden;
    }

    /** Each set bit of mask keeps the band's own value: 0x10 rects, 0x4000 labels, 0x8000 stale. */
    public static Band copy(Band band, List rects, List labels, boolean stale, int mask) {
        return new Band(band.index, band.rect, band.source, band.complete, band.capturedAtMs, band.reason,
                (mask & 0x10) != 0 ? band.rects : rects,
                (mask & 0x4000) != 0 ? band.labels : labels,
                (mask & 0x8000) != 0 ? band.stale : stale);
    }
}

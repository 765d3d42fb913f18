package unnamed;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges one WebView's bands of several frames into one band that covers all of them.
 */
public final class MergeBands {
    private MergeBands() {
    }

    /** The first band's id and source; the union of the rects; complete when all are; the latest capture. */
    public static Band mergeBands(List<Band> bands, long now) {
        Band first = bands.get(0);
        Rect union = first.rect != null ? new Rect(first.rect) : new Rect();
        ArrayList rects = new ArrayList();
        ArrayList labels = new ArrayList();
        boolean complete = true;
        long capturedAtMs = 0L;
        for (Band band : bands) {
            if (band.rect != null) {
                union.union(band.rect);
            }
            rects.addAll(band.rects);
            labels.addAll(band.labels);
            complete &= band.complete;
            capturedAtMs = Math.max(capturedAtMs, band.capturedAtMs);
        }
        return new Band(first.index, union, first.source, complete, capturedAtMs > 0L ? capturedAtMs : now,
                first.reason, rects, labels, false);
    }
}

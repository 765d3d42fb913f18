/*
 * Builds one Band per region for a sampled frame, looking up each region's snapshot by id and
 * stamping every band with the same time.
 */
package unnamed;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The bands of one sampled frame: one per region, with the agent's snapshot of that WebView.
 */
public final class RegionBands {
    private RegionBands() {
    }

    public static List<Band> buildBands(List<ViewRegion> regions, Function1 snapshotLookup, long now) {
        ArrayList<Band> bands = new ArrayList<>(regions.size());
        for (ViewRegion region : regions) {
            ViewSnapshot snapshot = (ViewSnapshot) snapshotLookup.invoke(region.id);
            // The copy keeps later changes to region.bounds out of the band. The same copy also
            // forms the band's one-element rectangle list.
            Rect rect = new Rect(region.bounds);
            // A region without a snapshot still gets a band, marked not sampled with status
            // NO_SNAPSHOT and no labels.
            bands.add(new Band(region.id, rect, snapshot, snapshot != null, now,
                    snapshot != null ? "SAMPLED" : "NO_SNAPSHOT", Collections.singletonList(rect),
                    snapshot != null ? snapshot.labels : Collections.emptyList(), false));
        }
        return bands;
    }
}

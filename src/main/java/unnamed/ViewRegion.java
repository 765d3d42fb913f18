package unnamed;

import android.graphics.Rect;

/**
 * A region that a marker overlay samples: a WebView's id, its bounds in the overlay's coordinates,
 * its layer and index among the sampled views, and its tags.
 */
public final class ViewRegion {
    public final int id;
    public final Rect bounds;
    public final int layer;
    public final int index;
    public final RegionTags tags;

    public ViewRegion(int id, Rect bounds, int layer, int index, RegionTags tags) {
        this.id = id;
        this.bounds = bounds;
        this.layer = layer;
        this.index = index;
        this.tags = tags;
    }
}

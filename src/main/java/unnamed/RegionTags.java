package unnamed;

import com.uxcam.screenshot.stretch.StretchEdge;

import java.util.Set;

/**
 * The edges along which a sampled region is stretched.
 */
public final class RegionTags {
    public final Set<StretchEdge> tags;

    public RegionTags(Set<StretchEdge> tags) {
        this.tags = tags;
    }
}

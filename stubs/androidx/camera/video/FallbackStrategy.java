// Stand-in for CameraX's androidx.camera.video.FallbackStrategy (CameraX is not served): which quality a
// QualitySelector takes when the camera has none of its own: the closest higher or lower than a quality, with or
// without the other direction after it.
package androidx.camera.video;

import java.util.ArrayList;
import java.util.List;

public final class FallbackStrategy {
    public static final FallbackStrategy NONE = new FallbackStrategy(null, true, false);

    private final Quality quality;
    private final boolean higherFirst;
    private final boolean orTheOther;

    private FallbackStrategy(Quality quality, boolean higherFirst, boolean orTheOther) {
        this.quality = quality;
        this.higherFirst = higherFirst;
        this.orTheOther = orTheOther;
    }

    public static FallbackStrategy higherQualityOrLowerThan(Quality quality) {
        return new FallbackStrategy(quality, true, true);
    }

    public static FallbackStrategy higherQualityThan(Quality quality) {
        return new FallbackStrategy(quality, true, false);
    }

    public static FallbackStrategy lowerQualityOrHigherThan(Quality quality) {
        return new FallbackStrategy(quality, false, true);
    }

    public static FallbackStrategy lowerQualityThan(Quality quality) {
        return new FallbackStrategy(quality, false, false);
    }

    /** The qualities to try, each direction closest first. */
    List<Quality> candidates() {
        List<Quality> higher = new ArrayList<>(), lower = new ArrayList<>(), candidates = new ArrayList<>();
        if (quality == null) return candidates;
        for (Quality sized : Quality.SIZED) {
            if (sized.lines > quality.lines) higher.add(sized);
            else if (sized.lines < quality.lines) lower.add(0, sized);
        }
        candidates.addAll(higherFirst ? higher : lower);
        if (orTheOther) candidates.addAll(higherFirst ? lower : higher);
        return candidates;
    }
}

// Stand-in for CameraX's androidx.camera.core.resolutionselector.ResolutionStrategy (CameraX is not served): a bound
// size and the rule for when the camera lacks it. Sizes compare by area; "closest higher" is the smallest size above
// the bound, "closest lower" the largest below it.
package androidx.camera.core.resolutionselector;

import android.util.Size;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ResolutionStrategy {
    public static final int FALLBACK_RULE_NONE = 0;
    public static final int FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER = 1;
    public static final int FALLBACK_RULE_CLOSEST_HIGHER = 2;
    public static final int FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER = 3;
    public static final int FALLBACK_RULE_CLOSEST_LOWER = 4;

    public static final ResolutionStrategy HIGHEST_AVAILABLE_STRATEGY = new ResolutionStrategy(null, FALLBACK_RULE_NONE);

    private final Size boundSize;
    private final int fallbackRule;

    public ResolutionStrategy(Size boundSize, int fallbackRule) {
        this.boundSize = boundSize;
        this.fallbackRule = fallbackRule;
    }

    public Size getBoundSize() {
        return boundSize;
    }

    public int getFallbackRule() {
        return fallbackRule;
    }

    /** The size of these that this strategy picks, or null when none fits. */
    public Size select(List<Size> sizes) {
        List<Size> sorted = new ArrayList<>(sizes);
        sorted.sort(Comparator.comparingLong(size -> (long) size.getWidth() * size.getHeight()));
        if (sorted.isEmpty()) return null;
        if (boundSize == null) return sorted.get(sorted.size() - 1);
        if (sorted.contains(boundSize)) return sorted.get(sorted.indexOf(boundSize));
        long bound = (long) boundSize.getWidth() * boundSize.getHeight();
        Size higher = null;
        Size lower = null;
        for (Size size : sorted) {
            long area = (long) size.getWidth() * size.getHeight();
            if (area < bound) lower = size;
            else if (higher == null) higher = size;
        }
        switch (fallbackRule) {
            case FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER: return higher != null ? higher : lower;
            case FALLBACK_RULE_CLOSEST_HIGHER: return higher;
            case FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER: return lower != null ? lower : higher;
            case FALLBACK_RULE_CLOSEST_LOWER: return lower;
            default: return null;
        }
    }
}

// Stand-in for CameraX's androidx.camera.core.resolutionselector.AspectRatioStrategy (CameraX is not served): the
// aspect ratio (4:3 or 16:9) whose sizes a use case takes first; with the auto fallback rule, the other sizes after
// them.
package androidx.camera.core.resolutionselector;

import android.util.Size;
import androidx.camera.core.AspectRatio;

public final class AspectRatioStrategy {
    public static final int FALLBACK_RULE_NONE = 0;
    public static final int FALLBACK_RULE_AUTO = 1;
    public static final AspectRatioStrategy RATIO_4_3_FALLBACK_AUTO_STRATEGY = new AspectRatioStrategy(AspectRatio.RATIO_4_3, FALLBACK_RULE_AUTO);
    public static final AspectRatioStrategy RATIO_16_9_FALLBACK_AUTO_STRATEGY = new AspectRatioStrategy(AspectRatio.RATIO_16_9, FALLBACK_RULE_AUTO);

    private final int preferredAspectRatio;
    private final int fallbackRule;

    public AspectRatioStrategy(int preferredAspectRatio, int fallbackRule) {
        this.preferredAspectRatio = preferredAspectRatio;
        this.fallbackRule = fallbackRule;
    }

    public int getPreferredAspectRatio() {
        return preferredAspectRatio;
    }

    public int getFallbackRule() {
        return fallbackRule;
    }

    /** Whether a size has the preferred aspect ratio (every size, without a preference). */
    boolean matches(Size size) {
        long width = size.getWidth(), height = size.getHeight();
        return preferredAspectRatio == AspectRatio.RATIO_4_3 ? width * 3 == height * 4
                : preferredAspectRatio != AspectRatio.RATIO_16_9 || width * 9 == height * 16;
    }
}

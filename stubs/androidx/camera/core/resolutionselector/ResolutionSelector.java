// Stand-in for CameraX's androidx.camera.core.resolutionselector.ResolutionSelector (CameraX is not served): how a
// use case picks its resolution: its strategy's size among the sizes of its aspect ratio, when it has one (with the
// auto fallback rule, else among all sizes); by default the highest available.
package androidx.camera.core.resolutionselector;

import android.util.Size;

import java.util.ArrayList;
import java.util.List;

public final class ResolutionSelector {
    private final ResolutionStrategy resolutionStrategy;
    private final AspectRatioStrategy aspectRatioStrategy;

    private ResolutionSelector(ResolutionStrategy resolutionStrategy, AspectRatioStrategy aspectRatioStrategy) {
        this.resolutionStrategy = resolutionStrategy;
        this.aspectRatioStrategy = aspectRatioStrategy;
    }

    public ResolutionStrategy getResolutionStrategy() {
        return resolutionStrategy;
    }

    /** The size of these that this selector picks, or null when none fits. */
    public Size select(List<Size> sizes) {
        if (aspectRatioStrategy == null) return resolutionStrategy.select(sizes);
        List<Size> preferred = new ArrayList<>();
        for (Size size : sizes) {
            if (aspectRatioStrategy.matches(size)) preferred.add(size);
        }
        Size size = resolutionStrategy.select(preferred);
        return size != null || aspectRatioStrategy.getFallbackRule() == AspectRatioStrategy.FALLBACK_RULE_NONE ? size : resolutionStrategy.select(sizes);
    }

    public static final class Builder {
        private ResolutionStrategy resolutionStrategy = ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY;
        private AspectRatioStrategy aspectRatioStrategy;

        public Builder setResolutionStrategy(ResolutionStrategy resolutionStrategy) {
            this.resolutionStrategy = resolutionStrategy;
            return this;
        }

        public Builder setAspectRatioStrategy(AspectRatioStrategy aspectRatioStrategy) {
            this.aspectRatioStrategy = aspectRatioStrategy;
            return this;
        }

        public ResolutionSelector build() {
            return new ResolutionSelector(resolutionStrategy, aspectRatioStrategy);
        }
    }
}

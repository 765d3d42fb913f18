// Stand-in for CameraX's androidx.camera.core.resolutionselector.ResolutionSelector (CameraX is not served): how a
// use case picks its resolution; by default the highest available.
package androidx.camera.core.resolutionselector;

public final class ResolutionSelector {
    private final ResolutionStrategy resolutionStrategy;

    private ResolutionSelector(ResolutionStrategy resolutionStrategy) {
        this.resolutionStrategy = resolutionStrategy;
    }

    public ResolutionStrategy getResolutionStrategy() {
        return resolutionStrategy;
    }

    public static final class Builder {
        private ResolutionStrategy resolutionStrategy = ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY;

        public Builder setResolutionStrategy(ResolutionStrategy resolutionStrategy) {
            this.resolutionStrategy = resolutionStrategy;
            return this;
        }

        public ResolutionSelector build() {
            return new ResolutionSelector(resolutionStrategy);
        }
    }
}

package io.flutter.plugins.camerax;

import androidx.camera.core.resolutionselector.ResolutionStrategy;

/** The pigeon enum of a resolution strategy's fallback rule, as Dart knows it; raw is its index on the wire. */
public enum ResolutionStrategyFallbackRule {
    CLOSEST_HIGHER(0, ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER),
    CLOSEST_HIGHER_THEN_LOWER(1, ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER),
    CLOSEST_LOWER(2, ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER),
    CLOSEST_LOWER_THEN_HIGHER(3, ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER),
    NONE(4, ResolutionStrategy.FALLBACK_RULE_NONE),
    UNKNOWN(5, ResolutionStrategy.FALLBACK_RULE_NONE);

    public final int raw;
    /** CameraX's ResolutionStrategy.FALLBACK_RULE_* of this rule. */
    public final int cameraX;

    ResolutionStrategyFallbackRule(final int raw, final int cameraX) {
        this.raw = raw;
        this.cameraX = cameraX;
    }

    public static ResolutionStrategyFallbackRule ofRaw(final int raw) {
        for (final ResolutionStrategyFallbackRule value : values()) {
            if (value.raw == raw) return value;
        }
        return null;
    }
}

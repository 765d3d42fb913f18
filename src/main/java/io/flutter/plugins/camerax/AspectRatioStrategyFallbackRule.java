package io.flutter.plugins.camerax;

import androidx.camera.core.resolutionselector.AspectRatioStrategy;

/** The pigeon enum of an aspect ratio strategy's fallback rule, as Dart knows it; raw is its index on the wire. */
public enum AspectRatioStrategyFallbackRule {
    AUTO(0, AspectRatioStrategy.FALLBACK_RULE_AUTO),
    NONE(1, AspectRatioStrategy.FALLBACK_RULE_NONE),
    UNKNOWN(2, AspectRatioStrategy.FALLBACK_RULE_NONE);

    public final int raw;
    /** CameraX's AspectRatioStrategy.FALLBACK_RULE_* of this rule. */
    public final int cameraX;

    AspectRatioStrategyFallbackRule(final int raw, final int cameraX) {
        this.raw = raw;
        this.cameraX = cameraX;
    }

    public static AspectRatioStrategyFallbackRule ofRaw(final int raw) {
        for (final AspectRatioStrategyFallbackRule value : values()) {
            if (value.raw == raw) return value;
        }
        return null;
    }
}

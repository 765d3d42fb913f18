package io.flutter.plugins.camerax;

import androidx.camera.video.Quality;

/** The pigeon enum of a video quality, as Dart knows it; raw is its index on the wire. */
public enum VideoQuality {
    SD(0, Quality.SD),
    HD(1, Quality.HD),
    FHD(2, Quality.FHD),
    UHD(3, Quality.UHD),
    LOWEST(4, Quality.LOWEST),
    HIGHEST(5, Quality.HIGHEST);

    public final int raw;
    public final Quality cameraX;

    VideoQuality(final int raw, final Quality cameraX) {
        this.raw = raw;
        this.cameraX = cameraX;
    }

    public static VideoQuality ofRaw(final int raw) {
        for (final VideoQuality value : values()) {
            if (value.raw == raw) return value;
        }
        return null;
    }
}

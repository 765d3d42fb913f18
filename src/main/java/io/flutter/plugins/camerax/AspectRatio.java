package io.flutter.plugins.camerax;

/** The pigeon enum of an aspect ratio, as Dart knows it; raw is its index on the wire. */
public enum AspectRatio {
    RATIO_4_3(0, androidx.camera.core.AspectRatio.RATIO_4_3),
    RATIO_16_9(1, androidx.camera.core.AspectRatio.RATIO_16_9),
    RATIO_DEFAULT(2, androidx.camera.core.AspectRatio.RATIO_DEFAULT),
    UNKNOWN(3, androidx.camera.core.AspectRatio.RATIO_DEFAULT);

    public final int raw;
    /** CameraX's AspectRatio.RATIO_* of this ratio. */
    public final int cameraX;

    AspectRatio(final int raw, final int cameraX) {
        this.raw = raw;
        this.cameraX = cameraX;
    }

    public static AspectRatio ofRaw(final int raw) {
        for (final AspectRatio value : values()) {
            if (value.raw == raw) return value;
        }
        return null;
    }
}

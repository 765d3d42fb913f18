package io.flutter.plugins.camerax;

import androidx.camera.core.ImageCapture;

/** The pigeon enum of a picture's flash mode, as Dart knows it; raw is its index on the wire. */
public enum CameraXFlashMode {
    AUTO(0, ImageCapture.FLASH_MODE_AUTO),
    OFF(1, ImageCapture.FLASH_MODE_OFF),
    ON(2, ImageCapture.FLASH_MODE_ON);

    public final int raw;
    public final int cameraX;

    CameraXFlashMode(final int raw, final int cameraX) {
        this.raw = raw;
        this.cameraX = cameraX;
    }

    public static CameraXFlashMode ofRaw(final int raw) {
        for (final CameraXFlashMode value : values()) {
            if (value.raw == raw) return value;
        }
        return null;
    }
}

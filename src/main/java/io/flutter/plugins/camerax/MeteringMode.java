package io.flutter.plugins.camerax;

import androidx.camera.core.FocusMeteringAction;

/** The pigeon enum of what a metering point is for, as Dart knows it; raw is its index on the wire. */
public enum MeteringMode {
    AE(0, FocusMeteringAction.FLAG_AE),
    AF(1, FocusMeteringAction.FLAG_AF),
    AWB(2, FocusMeteringAction.FLAG_AWB);

    public final int raw;
    public final int cameraX;

    MeteringMode(final int raw, final int cameraX) {
        this.raw = raw;
        this.cameraX = cameraX;
    }

    public static MeteringMode ofRaw(final int raw) {
        for (final MeteringMode value : values()) {
            if (value.raw == raw) return value;
        }
        return null;
    }
}

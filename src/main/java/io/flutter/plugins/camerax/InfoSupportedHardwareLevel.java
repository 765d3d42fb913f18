package io.flutter.plugins.camerax;

import android.hardware.camera2.CameraCharacteristics;

/** The pigeon enum of a camera's camera2 hardware level, as Dart knows it; raw is its index on the wire. */
public enum InfoSupportedHardwareLevel {
    LIMITED(0),
    FULL(1),
    LEVEL3(2),
    EXTERNAL(3),
    LEGACY(4);

    public final int raw;

    InfoSupportedHardwareLevel(final int raw) {
        this.raw = raw;
    }

    /** The level of camera2's INFO_SUPPORTED_HARDWARE_LEVEL value. */
    public static InfoSupportedHardwareLevel of(final int level) {
        switch (level) {
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL: return FULL;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3: return LEVEL3;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL: return EXTERNAL;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY: return LEGACY;
            default: return LIMITED;
        }
    }
}

package io.flutter.plugins.camerax;

import androidx.camera.core.CameraState;

/** The pigeon enum of a camera's state, as Dart knows it; raw is its index on the wire. */
public enum CameraStateType {
    CLOSED(0),
    CLOSING(1),
    OPEN(2),
    OPENING(3),
    PENDING_OPEN(4);

    public final int raw;

    CameraStateType(final int raw) {
        this.raw = raw;
    }

    public static CameraStateType of(final CameraState.Type type) {
        return valueOf(type.name());
    }
}

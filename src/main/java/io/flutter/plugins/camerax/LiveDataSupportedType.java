package io.flutter.plugins.camerax;

/** The pigeon enum of what a LiveData holds, as Dart knows it; raw is its index on the wire. */
public enum LiveDataSupportedType {
    CAMERA_STATE(0),
    ZOOM_STATE(1);

    public final int raw;

    LiveDataSupportedType(final int raw) {
        this.raw = raw;
    }
}

package io.flutter.plugins.camerax;

/** The pigeon enum of a camera's lens facing, as Dart knows it; raw is its index on the wire. */
public enum LensFacing {
    FRONT(0),
    BACK(1),
    EXTERNAL(2),
    UNKNOWN(3);

    public final int raw;

    LensFacing(final int raw) {
        this.raw = raw;
    }

    public static LensFacing ofRaw(final int raw) {
        for (final LensFacing value : values()) {
            if (value.raw == raw) return value;
        }
        return null;
    }
}

// Stand-in for CameraX's androidx.camera.core.CameraState (CameraX is not served): the state of a camera, as its
// camera2 device goes from opening to open and closed.
package androidx.camera.core;

public final class CameraState {
    public enum Type { PENDING_OPEN, OPENING, OPEN, CLOSING, CLOSED }

    private final Type type;

    private CameraState(Type type) {
        this.type = type;
    }

    public static CameraState create(Type type) {
        return new CameraState(type);
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "CameraState{type=" + type + "}";
    }
}

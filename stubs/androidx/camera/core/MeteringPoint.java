// Stand-in for CameraX's androidx.camera.core.MeteringPoint (CameraX is not served): a point of the camera's sensor,
// normalised to 0..1 on each axis, and the size of its region as a fraction of the sensor's width and height.
package androidx.camera.core;

public final class MeteringPoint {
    private final float x;
    private final float y;
    private final float size;

    MeteringPoint(float x, float y, float size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getSize() {
        return size;
    }
}

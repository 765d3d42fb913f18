// Stand-in for CameraX's androidx.camera.core.DisplayOrientedMeteringPointFactory (CameraX is not served): a point
// of a width x height view on the display, as the display is turned now, to the point of the sensor it shows (the
// sensor's image is turned by its rotation to the display, and mirrored for a front camera).
package androidx.camera.core;

import android.view.Display;

public final class DisplayOrientedMeteringPointFactory extends MeteringPointFactory {
    private final Display display;
    private final CameraInfo cameraInfo;
    private final float width;
    private final float height;

    public DisplayOrientedMeteringPointFactory(Display display, CameraInfo cameraInfo, float width, float height) {
        this.display = display;
        this.cameraInfo = cameraInfo;
        this.width = width;
        this.height = height;
    }

    @Override
    protected float[] convertPoint(float x, float y) {
        float u = x / width;
        float v = y / height;
        if (cameraInfo.getLensFacing() == CameraSelector.LENS_FACING_FRONT) u = 1 - u;
        switch (ImageCapture.relativeRotation(cameraInfo, display.getRotation())) {
            case 90: return new float[] {v, 1 - u};
            case 180: return new float[] {1 - u, 1 - v};
            case 270: return new float[] {1 - v, u};
            default: return new float[] {u, v};
        }
    }
}

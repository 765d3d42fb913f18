// Stand-in for CameraX's androidx.camera.core.ZoomState (CameraX is not served): a camera's zoom ratio and its range,
// from camera2's SCALER_AVAILABLE_MAX_DIGITAL_ZOOM (1 when the camera has none).
package androidx.camera.core;

import android.hardware.camera2.CameraCharacteristics;

public final class ZoomState {
    private final float maxZoomRatio;
    private float zoomRatio = 1f;

    ZoomState(CameraCharacteristics characteristics) {
        Float max = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        maxZoomRatio = max == null ? 1f : max;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    void setZoomRatio(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public float getMinZoomRatio() {
        return 1f;
    }

    public float getMaxZoomRatio() {
        return maxZoomRatio;
    }
}

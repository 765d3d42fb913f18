// Stand-in for CameraX's androidx.camera.core.CameraInfo (CameraX is not served): what CameraX knows of one
// camera, read from Android's camera2 characteristics (under Robolectric, its camera2 shadows are the device).
package androidx.camera.core;

import android.hardware.camera2.CameraCharacteristics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class CameraInfo {
    private final String cameraId;
    private final CameraCharacteristics characteristics;
    private final ExposureState exposureState;
    private final MutableLiveData<ZoomState> zoomState;
    private final MutableLiveData<CameraState> cameraState = new MutableLiveData<>(CameraState.create(CameraState.Type.CLOSED));

    public CameraInfo(String cameraId, CameraCharacteristics characteristics) {
        this.cameraId = cameraId;
        this.characteristics = characteristics;
        this.exposureState = new ExposureState(characteristics);
        this.zoomState = new MutableLiveData<>(new ZoomState(characteristics));
    }

    /** The camera2 id of this camera. */
    public String getCameraId() {
        return cameraId;
    }

    /** The camera2 characteristics of this camera (CameraX's Camera2CameraInfo reads them). */
    public CameraCharacteristics getCameraCharacteristics() {
        return characteristics;
    }

    /** CameraSelector.LENS_FACING_FRONT, _BACK or _EXTERNAL, as camera2's LENS_FACING gives it. */
    public int getLensFacing() {
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        if (facing == null) return CameraSelector.LENS_FACING_UNKNOWN;
        switch (facing) {
            case CameraCharacteristics.LENS_FACING_FRONT: return CameraSelector.LENS_FACING_FRONT;
            case CameraCharacteristics.LENS_FACING_BACK: return CameraSelector.LENS_FACING_BACK;
            default: return CameraSelector.LENS_FACING_EXTERNAL;
        }
    }

    /** The sensor's clockwise rotation from the device's natural orientation, in degrees. */
    public int getSensorRotationDegrees() {
        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        return orientation == null ? 0 : orientation;
    }

    public ExposureState getExposureState() {
        return exposureState;
    }

    /** The camera's zoom range and ratio, changed by CameraControl.setZoomRatio (on the main thread). */
    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    void setZoomState(ZoomState zoom) {
        zoomState.setValue(zoom);
    }

    /** The camera's state as its camera2 device opens and closes (set on the main thread). */
    public LiveData<CameraState> getCameraState() {
        return cameraState;
    }

    void setCameraState(CameraState.Type type) {
        cameraState.setValue(CameraState.create(type));
    }
}

// Stand-in for CameraX's androidx.camera.core.CameraControl (CameraX is not served): the torch, through camera2's
// CameraManager.setTorchMode, the zoom ratio and the exposure compensation index, each checked against the camera's
// camera2 range. CameraX answers with a future; here the call finishes at once and a failure is thrown.
package androidx.camera.core;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public final class CameraControl {
    private final CameraManager cameraManager;
    private final CameraInfo cameraInfo;
    private boolean active;
    private boolean torch;

    public CameraControl(CameraManager cameraManager, CameraInfo cameraInfo) {
        this.cameraManager = cameraManager;
        this.cameraInfo = cameraInfo;
    }

    /** The camera runs while a use case is bound to it. */
    public void setActive(boolean active) throws CameraAccessException {
        this.active = active;
        // a camera that stops running turns its torch off
        if (!active && torch) {
            cameraManager.setTorchMode(cameraInfo.getCameraId(), false);
            torch = false;
        }
    }

    public void enableTorch(boolean torch) throws CameraAccessException {
        if (!active) throw new IllegalStateException("Camera is not active.");
        Boolean flash = cameraInfo.getCameraCharacteristics().get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        if (flash == null || !flash) throw new IllegalStateException("No flash unit");
        cameraManager.setTorchMode(cameraInfo.getCameraId(), torch);
        this.torch = torch;
    }

    public void setZoomRatio(float ratio) {
        if (!active) throw new IllegalStateException("Camera is not active.");
        ZoomState zoom = cameraInfo.getZoomState();
        if (ratio < zoom.getMinZoomRatio() || ratio > zoom.getMaxZoomRatio()) {
            throw new IllegalArgumentException("Requested zoomRatio " + ratio + " is not within valid range ["
                    + zoom.getMinZoomRatio() + " , " + zoom.getMaxZoomRatio() + "]");
        }
        zoom.setZoomRatio(ratio);
    }

    /** Sets the exposure compensation index (in steps of the camera's compensation step) and answers it. */
    public int setExposureCompensationIndex(int index) {
        if (!active) throw new IllegalStateException("Camera is not active.");
        ExposureState exposure = cameraInfo.getExposureState();
        if (!exposure.getExposureCompensationRange().contains(index)) {
            throw new IllegalArgumentException("Requested ExposureCompensation " + index + " is not within valid range "
                    + exposure.getExposureCompensationRange());
        }
        exposure.setExposureCompensationIndex(index);
        return index;
    }
}

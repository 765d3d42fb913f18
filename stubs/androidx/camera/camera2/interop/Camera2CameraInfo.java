// Stand-in for CameraX's androidx.camera.camera2.interop.Camera2CameraInfo (CameraX is not served): a CameraX
// camera's camera2 id and characteristics.
package androidx.camera.camera2.interop;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.core.CameraInfo;

public final class Camera2CameraInfo {
    private final CameraInfo cameraInfo;

    private Camera2CameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public static Camera2CameraInfo from(CameraInfo cameraInfo) {
        return new Camera2CameraInfo(cameraInfo);
    }

    public String getCameraId() {
        return cameraInfo.getCameraId();
    }

    public <T> T getCameraCharacteristic(CameraCharacteristics.Key<T> key) {
        return cameraInfo.getCameraCharacteristics().get(key);
    }
}

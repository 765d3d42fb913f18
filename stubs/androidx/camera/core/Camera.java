// Stand-in for CameraX's androidx.camera.core.Camera (CameraX is not served): a bound camera, its info and control.
package androidx.camera.core;

public final class Camera {
    private final CameraInfo cameraInfo;
    private final CameraControl cameraControl;

    public Camera(CameraInfo cameraInfo, CameraControl cameraControl) {
        this.cameraInfo = cameraInfo;
        this.cameraControl = cameraControl;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }
}

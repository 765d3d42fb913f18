// Stand-in for CameraX's androidx.camera.core.UseCase (CameraX is not served): a use of a camera (preview,
// capture, ...) that ProcessCameraProvider binds to one camera at a time.
package androidx.camera.core;

import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

public abstract class UseCase {
    private Camera camera;

    /** The camera this use case is bound to, or null. */
    public Camera getCamera() {
        return camera;
    }

    /** Called by ProcessCameraProvider when it binds the use case to a camera (null: unbound). */
    public void bind(Camera camera) {
        this.camera = camera;
    }

    /** The surface that the camera's capture session writes this use case's images to, or null (none). */
    public Surface getSurface() {
        return null;
    }

    /** Whether the camera streams frames to the surface (a repeating request), rather than on request. */
    public boolean isStreaming() {
        return false;
    }

    /** Sets what this streaming use case asks of the camera's repeating request (e.g. its frame rate). */
    public void addRequestOptions(CaptureRequest.Builder builder) {
    }

    /** The camera captured a frame of its stream into this use case's surface. */
    public void frameCaptured() {
    }
}

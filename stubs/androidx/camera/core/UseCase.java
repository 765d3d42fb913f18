// Stand-in for CameraX's androidx.camera.core.UseCase (CameraX is not served): a use of a camera (preview,
// capture, ...) that ProcessCameraProvider binds to one camera at a time.
package androidx.camera.core;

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
}

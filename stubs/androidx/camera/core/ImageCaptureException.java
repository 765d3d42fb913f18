// Stand-in for CameraX's androidx.camera.core.ImageCaptureException (CameraX is not served): why a picture failed,
// as one of ImageCapture's ERROR_* codes.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

    public int getImageCaptureError() {
        return imageCaptureError;
    }
}

// Stand-in for CameraX's androidx.camera.video.VideoOutput (CameraX is not served): what a VideoCapture streams its
// frames to (the Recorder).
package androidx.camera.video;

import android.media.Image;
import android.util.Size;

public interface VideoOutput {
    /** The video size for a camera whose YUV output sizes are these, or null when none fits. */
    Size selectSize(Size[] sizes);

    /** A frame of the bound camera's stream, at the selected size (RGBA pixels). */
    void frameCaptured(Image image);
}

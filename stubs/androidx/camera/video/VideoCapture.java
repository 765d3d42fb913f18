// Stand-in for CameraX's androidx.camera.video.VideoCapture (CameraX is not served): bound to a camera, it gets the
// video size that its output picks among the camera's YUV output sizes and an image reader of that size (RGBA
// pixels) that the camera streams frames to; each frame goes to the output (the Recorder). A target frame rate goes
// into the camera's repeating request (CONTROL_AE_TARGET_FPS_RANGE).
package androidx.camera.video;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import androidx.camera.core.Camera;
import androidx.camera.core.UseCase;

/**
 * Frames reach the output as RGBA images copied out of a two-image ImageReader, whereas CameraX
 * feeds the camera into its encoder's own input surface.
 */
public final class VideoCapture<T extends VideoOutput> extends UseCase {
    private final T output;
    private final Range<Integer> targetFrameRate;
    private int targetRotation;
    private ImageReader reader;

    private VideoCapture(T output, Range<Integer> targetFrameRate) {
        this.output = output;
        this.targetFrameRate = targetFrameRate;
    }

    public static <T extends VideoOutput> VideoCapture<T> withOutput(T output) {
        return new VideoCapture<>(output, null);
    }

    public T getOutput() {
        return output;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    /**
     * Only stored here, and nothing in this stub turns the video, unlike CameraX, which records
     * this rotation as the video's orientation.
     */
    public void setTargetRotation(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    @Override
    public void bind(Camera camera) {
        if (reader != null) reader.close();
        reader = null;
        if (camera == null) {
            super.bind(null);
            return;
        }
        StreamConfigurationMap map = camera.getCameraInfo().getCameraCharacteristics().get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.YUV_420_888);
        Size size = output.selectSize(sizes == null ? new Size[0] : sizes);
        if (size == null) throw new IllegalArgumentException("No supported surface combination is found for camera device");
        super.bind(camera);
        reader = ImageReader.newInstance(size.getWidth(), size.getHeight(), PixelFormat.RGBA_8888, 2);
    }

    @Override
    public void addRequestOptions(CaptureRequest.Builder builder) {
        if (targetFrameRate != null) builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, targetFrameRate);
    }

    @Override
    public void frameCaptured() {
        Image image;
        try {
            image = reader.acquireNextImage();
        } catch (IllegalStateException e) {
            return;
        }
        if (image == null) return;
        try {
            output.frameCaptured(image);
        } finally {
            image.close();
        }
    }

    @Override
    public Surface getSurface() {
        return reader == null ? null : reader.getSurface();
    }

    @Override
    public boolean isStreaming() {
        return true;
    }

    public static final class Builder<T extends VideoOutput> {
        private final T output;
        private Range<Integer> targetFrameRate;

        public Builder(T output) {
            this.output = output;
        }

        public Builder<T> setTargetFrameRate(Range<Integer> targetFrameRate) {
            this.targetFrameRate = targetFrameRate;
            return this;
        }

        public VideoCapture<T> build() {
            return new VideoCapture<>(output, targetFrameRate);
        }
    }
}

// Stand-in for CameraX's androidx.camera.core.ImageAnalysis (CameraX is not served): bound to a camera, it gets the
// camera's YUV output size that its resolution selector picks and an image reader of that size (RGBA pixels, as
// CameraX's OUTPUT_IMAGE_FORMAT_RGBA_8888 gives them) that the camera streams frames to; each frame goes to the
// analyzer on its executor as an ImageProxy, rotated by the image's rotation to the target rotation. Frames that come
// while no analyzer is set are dropped.
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.util.Size;
import android.view.Surface;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import java.util.Arrays;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    private final ResolutionSelector resolutionSelector;
    private int targetRotation;
    private ImageReader reader;
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis(ResolutionSelector resolutionSelector, int targetRotation) {
        this.resolutionSelector = resolutionSelector;
        this.targetRotation = targetRotation;
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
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
        Size size = resolutionSelector.select(sizes == null ? Arrays.asList() : Arrays.asList(sizes));
        if (size == null) throw new IllegalArgumentException("No supported surface combination is found for camera device");
        super.bind(camera);
        reader = ImageReader.newInstance(size.getWidth(), size.getHeight(), PixelFormat.RGBA_8888, 4);
    }

    @Override
    public void frameCaptured() {
        Image image;
        try {
            image = reader.acquireNextImage();
        } catch (IllegalStateException e) {
            // the analyzer still holds all the images that the reader has: this frame is dropped
            return;
        }
        Analyzer current = analyzer;
        if (current == null || getCamera() == null) {
            image.close();
            return;
        }
        ImageProxy proxy = new ImageProxy(image, ImageCapture.relativeRotation(getCamera().getCameraInfo(), targetRotation));
        executor.execute(() -> current.analyze(proxy));
    }

    @Override
    public Surface getSurface() {
        return reader == null ? null : reader.getSurface();
    }

    @Override
    public boolean isStreaming() {
        return true;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        analyzer = null;
        executor = null;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public static final class Builder {
        private ResolutionSelector resolutionSelector = new ResolutionSelector.Builder().build();
        private int targetRotation;

        public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
            this.resolutionSelector = resolutionSelector;
            return this;
        }

        public Builder setTargetRotation(int targetRotation) {
            this.targetRotation = targetRotation;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(resolutionSelector, targetRotation);
        }
    }
}

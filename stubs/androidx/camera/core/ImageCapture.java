// Stand-in for CameraX's androidx.camera.core.ImageCapture (CameraX is not served): bound to a camera, it gets the
// camera's JPEG output size that its resolution selector picks and an image reader of that size in the camera's
// capture session. takePicture sends camera2 a still capture request (JPEG_ORIENTATION: the image's rotation to the
// target rotation; the flash as its auto-exposure mode); once the camera reports the capture completed, its image in
// the reader is encoded as a JPEG (in software, from RGBA pixels) into a temporary file beside the output file, whose
// EXIF orientation tells that rotation, then moved onto the output file (the tree's app/messaging/ImageSaver steps).
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ExifInterface;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.util.Size;
import android.view.Surface;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import app.messaging.ImageSaver;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_CAPTURE_FAILED = 2;
    public static final int ERROR_CAMERA_CLOSED = 3;
    public static final int ERROR_INVALID_CAMERA = 4;

    private final ResolutionSelector resolutionSelector;
    private int targetRotation;
    private int flashMode;
    private ImageReader reader;

    private ImageCapture(ResolutionSelector resolutionSelector, int targetRotation, int flashMode) {
        this.resolutionSelector = resolutionSelector;
        this.targetRotation = targetRotation;
        this.flashMode = flashMode;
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
        Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.JPEG);
        Size size = resolutionSelector.select(sizes == null ? Arrays.asList() : Arrays.asList(sizes));
        if (size == null) throw new IllegalArgumentException("No supported surface combination is found for camera device");
        super.bind(camera);
        reader = ImageReader.newInstance(size.getWidth(), size.getHeight(), PixelFormat.RGBA_8888, 2);
    }

    @Override
    public Surface getSurface() {
        return reader == null ? null : reader.getSurface();
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    /** The clockwise rotation that turns the sensor's image upright at the target rotation (a Surface.ROTATION_*). */
    static int relativeRotation(CameraInfo info, int targetRotation) {
        int target = targetRotation * 90;
        int sensor = info.getSensorRotationDegrees();
        // a back camera faces away from the display, so the display's turn counts against the sensor's
        return info.getLensFacing() == CameraSelector.LENS_FACING_FRONT ? (sensor + target) % 360 : (sensor - target + 360) % 360;
    }

    /** Takes a picture into the output file; the callback hears of it on the executor. */
    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        Camera camera = getCamera();
        if (camera == null || reader == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera [" + this + "]", null)));
            return;
        }
        int rotation = relativeRotation(camera.getCameraInfo(), targetRotation);
        ImageReader reader = this.reader;
        Surface surface = reader.getSurface();
        Camera.Request request = new Camera.Request() {
            @Override
            public void fill(CaptureRequest.Builder builder) {
                builder.addTarget(surface);
                builder.set(CaptureRequest.JPEG_ORIENTATION, rotation);
                builder.set(CaptureRequest.CONTROL_AE_MODE, flashMode == FLASH_MODE_ON ? CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH
                        : flashMode == FLASH_MODE_AUTO ? CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH : CaptureRequest.CONTROL_AE_MODE_ON);
            }

            @Override
            public void completed(TotalCaptureResult result) {
                // the captured image is in the reader now
                try (Image image = reader.acquireNextImage()) {
                    Uri uri = save(image, rotation, options);
                    executor.execute(() -> callback.onImageSaved(new OutputFileResults(uri)));
                } catch (ImageCaptureException e) {
                    executor.execute(() -> callback.onError(e));
                }
            }

            @Override
            public void failed(Exception e) {
                executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_CAMERA_CLOSED, e.getMessage(), e)));
            }
        };
        try {
            camera.submit(CameraDevice.TEMPLATE_STILL_CAPTURE, request);
        } catch (Exception e) {
            request.failed(e);
        }
    }

    /**
     * Encodes the image as a JPEG with its EXIF orientation into a temporary file, then moves that onto the output
     * file (the tree's ImageSaver steps).
     */
    private static Uri save(Image image, int rotation, OutputFileOptions options) throws ImageCaptureException {
        // the plane's pixels are R, G, B, A bytes, as RGBA_8888 names them
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer bytes = plane.getBuffer();
        int width = image.getWidth(), height = image.getHeight();
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0, at = y * plane.getRowStride(); x < width; x++, at += plane.getPixelStride()) {
                colors[y * width + x] = Color.argb(bytes.get(at + 3) & 0xff, bytes.get(at) & 0xff, bytes.get(at + 1) & 0xff, bytes.get(at + 2) & 0xff);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        File temp = ImageSaver.createTempFileFor(options);
        try (OutputStream out = new FileOutputStream(temp)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) throw new IOException("Failed to encode the JPEG.");
            out.close();
            ExifInterface exif = new ExifInterface(temp.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(rotation == 90 ? ExifInterface.ORIENTATION_ROTATE_90
                    : rotation == 180 ? ExifInterface.ORIENTATION_ROTATE_180 : rotation == 270 ? ExifInterface.ORIENTATION_ROTATE_270
                    : ExifInterface.ORIENTATION_NORMAL));
            exif.saveAttributes();
        } catch (IOException e) {
            temp.delete();
            throw new ImageCaptureException(ERROR_FILE_IO, "Failed to write to file.", e);
        }
        ImageSaver.writeTo(temp, options);
        return Uri.fromFile(options.getFile());
    }

    public static final class OutputFileOptions {
        private final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class Builder {
        private ResolutionSelector resolutionSelector = new ResolutionSelector.Builder().build();
        private int targetRotation;
        private int flashMode = FLASH_MODE_OFF;

        public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
            this.resolutionSelector = resolutionSelector;
            return this;
        }

        public Builder setTargetRotation(int targetRotation) {
            this.targetRotation = targetRotation;
            return this;
        }

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(resolutionSelector, targetRotation, flashMode);
        }
    }
}

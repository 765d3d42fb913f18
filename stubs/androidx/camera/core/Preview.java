// Stand-in for CameraX's androidx.camera.core.Preview (CameraX is not served): the preview use case; bound to a
// camera, it gets the camera's YUV output size that its resolution selector picks, and asks its surface provider for
// a surface of that size, which the camera streams its frames to.
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.hardware.camera2.CameraAccessException;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.resolutionselector.ResolutionSelector;

import java.util.Arrays;

public final class Preview extends UseCase {
    private final ResolutionSelector resolutionSelector;
    private int targetRotation;
    private ResolutionInfo resolutionInfo;
    private SurfaceProvider surfaceProvider;
    private SurfaceRequest surfaceRequest;

    private Preview(ResolutionSelector resolutionSelector, int targetRotation) {
        this.resolutionSelector = resolutionSelector;
        this.targetRotation = targetRotation;
    }

    @Override
    public void bind(Camera camera) {
        if (camera == null) {
            super.bind(null);
            resolutionInfo = null;
            releaseSurface();
            return;
        }
        StreamConfigurationMap map = camera.getCameraInfo().getCameraCharacteristics().get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.YUV_420_888);
        Size size = resolutionSelector.select(sizes == null ? Arrays.asList() : Arrays.asList(sizes));
        if (size == null) throw new IllegalArgumentException("No supported surface combination is found for camera device");
        super.bind(camera);
        resolutionInfo = new ResolutionInfo(size);
        requestSurface();
    }

    /** The bound preview asks its provider for a surface of its resolution. */
    private void requestSurface() {
        releaseSurface();
        if (surfaceProvider == null || resolutionInfo == null) return;
        surfaceRequest = new SurfaceRequest(resolutionInfo.getResolution());
        surfaceProvider.onSurfaceRequested(surfaceRequest);
    }

    private void releaseSurface() {
        if (surfaceRequest != null) surfaceRequest.release();
        surfaceRequest = null;
    }

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    /** The provider of the surface the camera shows the preview on (null: none, no frames). */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) throws CameraAccessException {
        this.surfaceProvider = surfaceProvider;
        requestSurface();
        // a running camera's session takes the new surface
        if (getCamera() != null) getCamera().reconfigure();
    }

    @Override
    public Surface getSurface() {
        return surfaceRequest == null ? null : surfaceRequest.getSurface();
    }

    @Override
    public boolean isStreaming() {
        return true;
    }

    /** The resolution of the bound preview, or null while it is not bound. */
    public ResolutionInfo getResolutionInfo() {
        return resolutionInfo;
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

        public Preview build() {
            return new Preview(resolutionSelector, targetRotation);
        }
    }
}

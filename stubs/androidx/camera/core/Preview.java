// Stand-in for CameraX's androidx.camera.core.Preview (CameraX is not served): the preview use case; bound to a
// camera, it gets the camera's YUV output size that its resolution selector picks. No frames are drawn here.
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import androidx.camera.core.resolutionselector.ResolutionSelector;

import java.util.Arrays;

public final class Preview extends UseCase {
    private final ResolutionSelector resolutionSelector;
    private int targetRotation;
    private ResolutionInfo resolutionInfo;

    private Preview(ResolutionSelector resolutionSelector, int targetRotation) {
        this.resolutionSelector = resolutionSelector;
        this.targetRotation = targetRotation;
    }

    @Override
    public void bind(Camera camera) {
        if (camera == null) {
            super.bind(null);
            resolutionInfo = null;
            return;
        }
        StreamConfigurationMap map = camera.getCameraInfo().getCameraCharacteristics().get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.YUV_420_888);
        Size size = resolutionSelector.getResolutionStrategy().select(sizes == null ? Arrays.asList() : Arrays.asList(sizes));
        if (size == null) throw new IllegalArgumentException("No supported surface combination is found for camera device");
        super.bind(camera);
        resolutionInfo = new ResolutionInfo(size);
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

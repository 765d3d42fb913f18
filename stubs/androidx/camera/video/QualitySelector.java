// Stand-in for CameraX's androidx.camera.video.QualitySelector (CameraX is not served): the video size of the
// first of its qualities that the camera has (an output size of that many lines, the widest of them, of the
// recorder's aspect ratio when it has one), else of its fallback strategy's.
package androidx.camera.video;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import androidx.camera.core.CameraInfo;
import java.util.ArrayList;
import java.util.List;

public final class QualitySelector {
    private final List<Quality> qualities;
    private final FallbackStrategy fallbackStrategy;

    public QualitySelector(List<Quality> qualities, FallbackStrategy fallbackStrategy) {
        this.qualities = qualities;
        this.fallbackStrategy = fallbackStrategy;
    }

    public static QualitySelector ofQualities(List<Quality> qualities, FallbackStrategy fallbackStrategy) {
        if (qualities.isEmpty()) throw new IllegalArgumentException("qualities cannot be empty");
        for (Quality quality : qualities) {
            if (!Quality.ALL.contains(quality)) throw new IllegalArgumentException("qualities contain invalid quality: " + quality);
        }
        return new QualitySelector(new ArrayList<>(qualities), fallbackStrategy);
    }

    /** The video size of a quality on a camera, or null when the camera has none of that quality. */
    public static Size getResolution(CameraInfo cameraInfo, Quality quality) {
        StreamConfigurationMap map = cameraInfo.getCameraCharacteristics().get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.YUV_420_888);
        return sizeOf(quality, sizes == null ? new Size[0] : sizes, Recorder.RATIO_DEFAULT);
    }

    /** The video size among the camera's sizes, or null when neither a quality nor the fallback fits. */
    Size select(Size[] sizes, int aspectRatio) {
        List<Quality> order = new ArrayList<>(qualities);
        order.addAll(fallbackStrategy.candidates());
        for (Quality quality : order) {
            Size size = sizeOf(quality, sizes, aspectRatio);
            if (size != null) return size;
        }
        return null;
    }

    private static Size sizeOf(Quality quality, Size[] sizes, int aspectRatio) {
        if (quality == Quality.LOWEST || quality == Quality.HIGHEST) {
            List<Quality> sized = Quality.SIZED;
            for (int i = 0; i < sized.size(); i++) {
                Size size = sizeOf(sized.get(quality == Quality.LOWEST ? i : sized.size() - 1 - i), sizes, aspectRatio);
                if (size != null) return size;
            }
            return null;
        }
        Size best = null;
        for (Size size : sizes) {
            int width = size.getWidth(), height = size.getHeight();
            if (height != quality.lines) continue;
            if (aspectRatio == Recorder.RATIO_4_3 && width * 3 != height * 4 || aspectRatio == Recorder.RATIO_16_9 && width * 9 != height * 16) continue;
            if (best == null || width > best.getWidth()) best = size;
        }
        return best;
    }
}

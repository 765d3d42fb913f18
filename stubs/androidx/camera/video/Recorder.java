// Stand-in for CameraX's androidx.camera.video.Recorder (CameraX is not served): the video output of a VideoCapture.
// Its size is what its QualitySelector picks among the camera's YUV output sizes (by default FHD, HD or SD, else
// the closest quality to FHD), of the asked aspect ratio (any, 4:3 or 16:9); one recording at a time gets the
// frames, each written as one H.264 sample of an MP4 file (JCodec's SequenceEncoder: 25 samples a second). No audio
// is recorded.
package androidx.camera.video;

import android.media.Image;
import android.util.Size;
import androidx.core.util.Consumer;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Executor;

public final class Recorder implements VideoOutput {
    public static final int RATIO_DEFAULT = -1;
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private static final QualitySelector DEFAULT_QUALITY_SELECTOR = QualitySelector.ofQualities(
            Arrays.asList(Quality.FHD, Quality.HD, Quality.SD), FallbackStrategy.higherQualityOrLowerThan(Quality.FHD));

    private final int aspectRatio;
    private final int targetVideoEncodingBitRate;
    private final QualitySelector qualitySelector;
    private Recording active;

    private Recorder(int aspectRatio, int targetVideoEncodingBitRate, QualitySelector qualitySelector) {
        this.aspectRatio = aspectRatio;
        this.targetVideoEncodingBitRate = targetVideoEncodingBitRate;
        this.qualitySelector = qualitySelector;
    }

    public QualitySelector getQualitySelector() {
        return qualitySelector;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    public int getTargetVideoEncodingBitRate() {
        return targetVideoEncodingBitRate;
    }

    public PendingRecording prepareRecording(FileOutputOptions options) {
        return new PendingRecording(this, options);
    }

    Recording start(File file, Executor executor, Consumer<VideoRecordEvent> listener) throws IOException {
        if (active != null) throw new IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.");
        active = new Recording(this, file, executor, listener);
        return active;
    }

    void finished(Recording recording) {
        if (active == recording) active = null;
    }

    @Override
    public Size selectSize(Size[] sizes) {
        return qualitySelector.select(sizes, aspectRatio);
    }

    @Override
    public void frameCaptured(Image image) {
        if (active != null) active.frame(image);
    }

    public static final class Builder {
        private int aspectRatio = RATIO_DEFAULT;
        private int targetVideoEncodingBitRate;
        private QualitySelector qualitySelector = DEFAULT_QUALITY_SELECTOR;

        public Builder setAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetVideoEncodingBitRate(int bitRate) {
            this.targetVideoEncodingBitRate = bitRate;
            return this;
        }

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            this.qualitySelector = qualitySelector;
            return this;
        }

        public Recorder build() {
            return new Recorder(aspectRatio, targetVideoEncodingBitRate, qualitySelector);
        }
    }
}

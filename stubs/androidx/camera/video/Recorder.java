// Stand-in for CameraX's androidx.camera.video.Recorder (CameraX is not served): the video output of a VideoCapture.
// Its size is the camera's largest YUV output size of the asked aspect ratio (any, 4:3 or 16:9) up to 1920x1080
// whose sides are multiples of 16 (the H.264 macroblock, as JCodec's encoder needs); one recording at a time gets
// the frames, each written as one H.264 sample of an MP4 file (JCodec's SequenceEncoder: 25 samples a second). No
// audio is recorded.
package androidx.camera.video;

import android.media.Image;
import android.util.Size;
import androidx.core.util.Consumer;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class Recorder implements VideoOutput {
    public static final int RATIO_DEFAULT = -1;
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private final int aspectRatio;
    private final int targetVideoEncodingBitRate;
    private Recording active;

    private Recorder(int aspectRatio, int targetVideoEncodingBitRate) {
        this.aspectRatio = aspectRatio;
        this.targetVideoEncodingBitRate = targetVideoEncodingBitRate;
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
        Size best = null;
        for (Size size : sizes) {
            int width = size.getWidth(), height = size.getHeight();
            if (width % 16 != 0 || height % 16 != 0 || (long) width * height > 1920 * 1080) continue;
            if (aspectRatio == RATIO_4_3 && width * 3 != height * 4 || aspectRatio == RATIO_16_9 && width * 9 != height * 16) continue;
            if (best == null || (long) width * height > (long) best.getWidth() * best.getHeight()) best = size;
        }
        return best;
    }

    @Override
    public void frameCaptured(Image image) {
        if (active != null) active.frame(image);
    }

    public static final class Builder {
        private int aspectRatio = RATIO_DEFAULT;
        private int targetVideoEncodingBitRate;

        public Builder setAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetVideoEncodingBitRate(int bitRate) {
            this.targetVideoEncodingBitRate = bitRate;
            return this;
        }

        public Recorder build() {
            return new Recorder(aspectRatio, targetVideoEncodingBitRate);
        }
    }
}

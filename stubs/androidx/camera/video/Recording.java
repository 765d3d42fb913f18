// Stand-in for CameraX's androidx.camera.video.Recording (CameraX is not served): the recorder's active recording.
// Each frame that comes while it runs (not paused) is encoded into its MP4 file; stop (or close) completes the file
// and finalizes it: without a frame there is no valid video, and the file is removed.
package androidx.camera.video;

import android.media.Image;
import androidx.core.util.Consumer;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

public final class Recording implements AutoCloseable {
    private final Recorder recorder;
    private final File file;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private final SequenceEncoder encoder;
    private boolean paused;
    private boolean stopped;
    private int frames;
    private Throwable failure;

    Recording(Recorder recorder, File file, Executor executor, Consumer<VideoRecordEvent> listener) throws IOException {
        this.recorder = recorder;
        this.file = file;
        this.executor = executor;
        this.listener = listener;
        this.encoder = new SequenceEncoder(file);
        send(new VideoRecordEvent.Start());
    }

    public void pause() {
        if (stopped || paused) return;
        paused = true;
        send(new VideoRecordEvent.Pause());
    }

    public void resume() {
        if (stopped || !paused) return;
        paused = false;
        send(new VideoRecordEvent.Resume());
    }

    public void stop() {
        if (stopped) return;
        stopped = true;
        recorder.finished(this);
        int error = failure != null ? VideoRecordEvent.ERROR_ENCODING_FAILED : frames == 0 ? VideoRecordEvent.ERROR_NO_VALID_DATA : VideoRecordEvent.ERROR_NONE;
        if (error == VideoRecordEvent.ERROR_NONE) {
            try {
                encoder.finish();
            } catch (IOException | RuntimeException e) {
                failure = e;
                error = VideoRecordEvent.ERROR_ENCODING_FAILED;
            }
        }
        if (error != VideoRecordEvent.ERROR_NONE) file.delete();
        send(new VideoRecordEvent.Finalize(error, failure));
    }

    @Override
    public void close() {
        stop();
    }

    /** One frame of the stream (RGBA pixels) into the video (the encoder turns it into YUV 4:2:0). */
    void frame(Image image) {
        if (paused || stopped || failure != null) return;
        int width = image.getWidth(), height = image.getHeight();
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer pixels = plane.getBuffer();
        int rowStride = plane.getRowStride(), pixelStride = plane.getPixelStride();
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        int[] rgb = picture.getPlaneData(0);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int at = y * rowStride + x * pixelStride, to = 3 * (y * width + x);
                for (int c = 0; c < 3; c++) rgb[to + c] = pixels.get(at + c) & 0xff;
            }
        }
        try {
            encoder.encodeNativeFrame(picture);
            frames++;
        } catch (IOException | RuntimeException e) {
            failure = e;
        }
    }

    private void send(VideoRecordEvent event) {
        executor.execute(() -> listener.accept(event));
    }
}

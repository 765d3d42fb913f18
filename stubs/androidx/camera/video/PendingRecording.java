// Stand-in for CameraX's androidx.camera.video.PendingRecording (CameraX is not served): a recording that the
// Recorder prepared into a file; start makes it the recorder's active recording.
package androidx.camera.video;

import androidx.core.util.Consumer;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class PendingRecording {
    private final Recorder recorder;
    private final FileOutputOptions options;

    PendingRecording(Recorder recorder, FileOutputOptions options) {
        this.recorder = recorder;
        this.options = options;
    }

    /** Starts recording; the listener hears of Start at once, then of each change, on the executor. */
    public Recording start(Executor executor, Consumer<VideoRecordEvent> listener) throws IOException {
        return recorder.start(options.getFile(), executor, listener);
    }
}

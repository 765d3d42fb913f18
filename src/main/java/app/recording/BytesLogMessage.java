package app.recording;

import com.uxcam.screenaction.log.LogMessage;

/**
 * A log line that reports a byte count; the type picks the wording.
 */
public final class BytesLogMessage implements LogMessage {
    public final long bytes;
    public final int type;

    public BytesLogMessage(long bytes, int type) {
        this.bytes = bytes;
        this.type = type;
    }

    @Override
    public final String build() {
        // Type 6 is the size of the finished video file; -1 means the file is missing.
        return "Video file finalized, size: " + this.bytes + " bytes";
    }
}

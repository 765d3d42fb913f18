package app.session2;

import com.uxcam.screenaction.log.LogMessage;

/**
 * A log line for a failure while the session video is finished; the type names the step.
 */
public final class FailureMessage implements LogMessage {
    public final int type;
    public final Exception exception;

    public FailureMessage(int type, Exception exception) {
        this.type = type;
        this.exception = exception;
    }

    @Override
    public final String build() {
        // Type 16 is the muxer's finish, type 17 closing the file.
        String step = this.type == 16 ? "Failed to write MP4 header: " : "Failed to close video file: ";
        return step + (this.exception.getMessage() != null ? this.exception.getMessage() : this.exception.toString());
    }
}

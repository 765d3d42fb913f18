/*
 * Turns a numeric kind and an exception into a log line when build is called. The kind picks a
 * fixed text and decides how the exception is rendered. Kinds 0 to 18 each have their own text,
 * and any other value falls to the default reconcile message.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

public final class ErrorLogMessage2 implements LogMessage {
    public final int kind;
    public final Exception exception;

    public ErrorLogMessage2(int kind, Exception exception) {
        this.kind = kind;
        this.exception = exception;
    }

    @Override
    public final String build() {
        int i = this.kind;
        Exception exc = this.exception;
        // There are three layouts: most kinds put the exception's toString after the text, kinds 2
        // to 4, 16 and 17 put the exception first, and kinds 15 and 18 put getMessage before the
        // text.
        switch (i) {
            case 0:
                // StringBuilder.append prints a null exception as null instead of throwing, unlike
                // the branches that call getMessage.
                StringBuilder sb = new StringBuilder("Failed to stop muxer during close: ");
                sb.append(exc);
                return sb.toString();
            case 1:
                StringBuilder sb2 = new StringBuilder("Failed to release muxer: ");
                sb2.append(exc);
                return sb2.toString();
            case 2:
                return exc + "[BATCH-UPLOAD] Error during batch processing";
            case 3:
                return exc + "[BATCH-UPLOAD] Batch re-verification failed";
            case 4:
                return exc + "[BATCH-UPLOAD] Error applying re-verification results";
            case 5:
                StringBuilder sb3 = new StringBuilder("[RECORDING_SESSION_STOP] stopVideoCaptureAt failed: ");
                sb3.append(exc);
                return sb3.toString();
            case 6:
                // Kinds 6, 8, 9 and 10 prefer the message and fall back to toString when it is
                // null. For example, an exception with no message under kind 6 gives "Failed to
                // register gesture: " followed by its class name.
                String message = exc.getMessage();
                if (message == null) {
                    message = exc.toString();
                }
                return "Failed to register gesture: ".concat(message);
            case 7:
                StringBuilder sb4 = new StringBuilder("Error checking gesture occlusion: ");
                sb4.append(exc);
                return sb4.toString();
            case 8:
                String message2 = exc.getMessage();
                if (message2 == null) {
                    message2 = exc.toString();
                }
                return "Error in activity cleanup: ".concat(message2);
            case 9:
                String message3 = exc.getMessage();
                if (message3 == null) {
                    message3 = exc.toString();
                }
                return "Video post-processing failed: ".concat(message3);
            case 10:
                String message4 = exc.getMessage();
                if (message4 == null) {
                    message4 = exc.toString();
                }
                return "Failed to notify upload orchestrator: ".concat(message4);
            case 11:
                return "Failed to stop recording: " + exc;
            case 12:
                StringBuilder sb5 = new StringBuilder("Failed to write MP4 header or flush channel");
                sb5.append(exc);
                return sb5.toString();
            case 13:
                StringBuilder sb6 = new StringBuilder("Failed to close file channel");
                sb6.append(exc);
                return sb6.toString();
            case 14:
                return "[CANCEL_SCHEDULE] " + exc;
            case 15:
                return exc.getMessage() + "Failed to recover orphan sessions";
            case 16:
                return exc + "[BATCH-UPLOAD] Failed to load pending sessions";
            case 17:
                return exc + "[LEGACY] Failed to load legacy .usid sessions";
            case 18:
                return exc.getMessage() + "[STATE-MANAGER] Failed to save backend sessionId";
            // Covers kind 19 and every other value, including negative ones.
            default:
                StringBuilder sb7 = new StringBuilder("[STATE-MANAGER] Failed to reconcile backend session id: ");
                sb7.append(exc);
                return sb7.toString();
        }
    }
}

/*
 * Builds a recovery-failure log line for a session, with kind selecting the text.
 */
package app.session2;

import com.uxcam.screenaction.log.LogMessage;

public final class RecoveryFailureLogMessage implements LogMessage {
    public final int kind;
    public final Throwable error;
    public final String sessionId;

    public RecoveryFailureLogMessage(String sessionId, int kind, Throwable error) {
        this.kind = kind;
        this.error = error;
        this.sessionId = sessionId;
    }

    @Override
    public final String build() {
        // Kind 0 gives the video-encryption failure using the error's message. Every other kind
        // gives the journal-clearing failure using the error's toString.
        switch (this.kind) {
            case 0:
                return this.error.getMessage() + "[CRASH-RECOVERY] Failed to encrypt recovered video for session: " + this.sessionId;
            default:
                return this.error + "[SESSION-RECOVERY] Failed to clear journal for session: " + this.sessionId;
        }
    }
}

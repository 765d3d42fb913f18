/*
 * Log message that builds its text from a numeric type and a session id, chosen when build is
 * called.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

public final class SessionRecoveryLogMessage implements LogMessage {
    public final int type;
    public final String sessionId;

    public SessionRecoveryLogMessage(String sessionId, int type) {
        this.type = type;
        this.sessionId = sessionId;
    }

    @Override
    public final String build() {
        // Types 0 to 12 each select a fixed prefix followed by the session id. Any other value,
        // including negatives or 13 and above, falls to the default offline-session message.
        // Changing a number changes which message is logged.
        return switch (this.type) {
            case 0 -> TextJoiner.join("Deleted empty session folder ", sessionId);
            case 1 -> TextJoiner.join("Failed to create state for recovered orphan session: ", sessionId);
            case 2 -> TextJoiner.join("Recovered orphan session: ", sessionId);
            case 3 ->
                    TextJoiner.join("[SESSION-RECOVERY] Could not create state for journaled session, clearing journal and deferring to orphan recovery: ", sessionId);
            case 4 ->
                    TextJoiner.join("[SESSION-RECOVERY] Ignoring crash data because crash handling is disabled: ", sessionId);
            case 5 ->
                    TextJoiner.join("[SESSION-RECOVERY] Cancelling journaled crash session dropped by filter: ", sessionId);
            case 6 ->
                    TextJoiner.join("[SESSION-RECOVERY] Cancelling crash session without recoverable data file: ", sessionId);
            case 7 ->
                    TextJoiner.join("[SESSION-RECOVERY] Cancelling crash session after failed data recovery: ", sessionId);
            case 8 ->
                    TextJoiner.join("[SESSION-RECOVERY] Cancelling journaled session without a recoverable data file: ", sessionId);
            case 9 ->
                    TextJoiner.join("[VIDEO-RECOVERY] Skipping auto-encryption for non-MP4 video file: ", sessionId);
            // The only case that puts the id mid-sentence, so it uses the three-part join.
            case 10 ->
                    TextUtil.concat3("[UPLOAD-FLOW] Session ", sessionId, " not dispatchable: no backend session id");
            case 11 -> TextJoiner.join("[STATE-MANAGER] Hydrated session from manifest: ", sessionId);
            case 12 -> TextJoiner.join("[STATE-MANAGER] Backend sessionId saved: ", sessionId);
            default -> TextJoiner.join("[STATE-MANAGER] Created offline session: ", sessionId);
        };
    }
}

/*
 * Builds the log line for a cancelled session, choosing one of two message formats by kind.
 */
package app.session2;

import com.uxcam.screenaction.log.LogMessage;

public final class SessionCancelledLog implements LogMessage {
    public final int kind;
    public final String sessionId;
    public final int reason;

    public SessionCancelledLog(String sessionId, int reason, int kind) {
        this.kind = kind;
        this.sessionId = sessionId;
        this.reason = reason;
    }

    @Override
    public final String build() {
        // Kind 0 gives the recovered-state wording. Every other kind gives the state-manager
        // wording. In both, the reason is printed as its number.
        switch (kind) {
            case 0:
                return "Session cancelled (recovered state): " + sessionId + ", reason: " + reason;
            default:
                return "[STATE-MANAGER] Marked session as cancelled: local=" + sessionId + " reason=" + reason;
        }
    }

}

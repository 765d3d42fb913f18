/*
 * Builds session-context log lines from the SessionContext it holds. The context's fields are read
 * when build runs, not when the message is constructed.
 */
package app.log;

import app.session2.SessionContext;

import com.uxcam.screenaction.log.LogMessage;

public final class SessionContextLogMessage implements LogMessage {
  public final SessionContext sessionContext;
  public final int type;

  public SessionContextLogMessage(SessionContext sessionContext, int type) {
    this.type = type;
    this.sessionContext = sessionContext;
  }

  @Override
  public final String build() {
    // Type 0 shows the local ID and type 1 the backend ID. Any other type shows both IDs and the
    // backendSessionMissing flag labelled as offline. String concatenation writes a null ID as
    // "null".
    switch (type) {
      case 0:
        return "[SERVICE_START_CONTEXT] Created offline session state in orchestrator: " + this.sessionContext.localSessionId;
      case 1:
        return "[SERVICE_START_CONTEXT] Online session - backend ID will be saved on completion: " + this.sessionContext.backendSessionId;
      default:
        {
          SessionContext ctx = this.sessionContext;
          return "[VIDEO_START_CONTEXT] Starting with context: local=" + ctx.localSessionId + ", backend=" + ctx.backendSessionId + ", offline=" + ctx.backendSessionMissing;
        }
    }
  }
}

/*
 * Holds one cancel request for later execution. run() suspends while it forwards the stored
 * session, reason and id to the gateway's cancelSession.
 */
package app.session2

import com.uxcam.internals.ReasonCode

class SessionStopTask(
    private val sessionHandler: SessionCancelGateway,
    private val session: SessionStatus,
    private val options: ReasonCode,
    private val sessionId: String
) {

    suspend fun run() {
        sessionHandler.cancelSession(session, options, sessionId)
    }
}

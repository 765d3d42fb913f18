/*
 * Session state that holds a session and prints only its session id.
 */
package app.session2

internal data class Running(val session: SessionContext) : SessionState2() {
    override fun toString(): String = "Running(session=${session.sessionId})"
}

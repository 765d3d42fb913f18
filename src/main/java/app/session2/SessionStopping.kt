package app.session2

import com.uxcam.internals.ya_2

/**
 * Session state while a session is being stopped.
 *
 * @param stoppingSessionId Identifies the session being stopped.
 * @param backend Backend session identifier, if any.
 * @param stopReason Why the session is stopping.
 */
internal data class SessionStopping(
    val stoppingSessionId: String,
    val backend: String?,
    val stopReason: ya_2,
) : SessionState2() {
    /**
     * Prints the session, backend and reason; backend prints as null when there is no backend
     * identifier.
     */
    override fun toString(): String =
        "Stopping(session=$stoppingSessionId, backend=$backend, reason=$stopReason)"
}

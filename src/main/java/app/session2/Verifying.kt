package app.session2

/**
 * Session state while the session is being verified.
 *
 * @param localSessionId Identifies the local session.
 */
internal data class Verifying(
    val localSessionId: String,
) : SessionState2() {
    /**
     * Prints only the local session id, e.g. Verifying(session=abc).
     */
    override fun toString(): String = "Verifying(session=$localSessionId)"
}

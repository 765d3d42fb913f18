package app.session2

/**
 * Session event that names only the session it applies to.
 */
data class Skip(override val localSessionId: String) : SessionEvent2()

package app.session2

/**
 * Cancel step that carries an already skipped cancel result.
 */
internal data class Skip(val result: CancelResult.Skipped) : CancelStep()

/**
 * Session event that names only the session it applies to.
 */
data class Skip2(override val localSessionId: String) : SessionEvent2()

package app.session2

internal data class RollbackServiceStart(
    val sessionContext: SessionContext,
) : SessionCommand() {
    /**
     * The command is labelled by the local session id of its context.
     */
    override val label: String get() = sessionContext.localSessionId
}

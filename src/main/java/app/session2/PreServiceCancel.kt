/*
 * Data class plan holding both session ids plus a private optional context and flag.
 */
package app.session2

internal data class PreServiceCancel(
    override val localSessionId: String,
    private val sessionContext: SessionContext?,
    override val backendSessionId: String?,
    private val requiresVerificationAbort: Boolean,
) : ExecutionPlan()

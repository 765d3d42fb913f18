/*
 * Data class naming a cancel plan by local and optional backend session id.
 */
package app.session2

internal data class OfflineCancel(
    override val localSessionId: String,
    override val backendSessionId: String?,
) : ExecutionPlan()

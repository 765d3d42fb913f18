/*
 * Execution plan variant holding a local session id and an optional backend session id that
 * defaults to null.
 */
package app.session2

internal data class NoOpAlreadyCancelled(
    override val localSessionId: String,
    override val backendSessionId: String? = null,
) : ExecutionPlan()

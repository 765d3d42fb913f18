/*
 * A CancelOutcome variant with a local id and an optional backend id.
 */
package app.session2

data class JoinExistingStop(
    override val localSessionId: String,
    override val backendSessionId: String?
) : CancelOutcome()

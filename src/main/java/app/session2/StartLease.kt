/*
 * Pairs a local session id with a numeric epoch.
 */
package app.session2

data class StartLease(
    val epoch: Long,
    val localSessionId: String,
)

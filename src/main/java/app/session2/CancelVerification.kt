/*
 * A stop decision whose label is the wrapped local session id.
 */
package app.session2

data class CancelVerification(
    private val localSessionId: String,
) : SdkStopDecision() {
    override val label: String
        get() = localSessionId
}

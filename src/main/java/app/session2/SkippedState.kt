/*
 * Result naming a skipped session id, an optional reason and an upload flag; equality and hash
 * code cover all three fields.
 */
package app.session2

internal class SkippedState(
    private val sessionId: String,
    private val reason: String?,
    private val dataUploaded: Boolean,
) : EncoderBase() {
    override fun toString(): String = "Skipped(sessionId=$sessionId, reason=$reason, dataUploaded=$dataUploaded)"

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        // A null reason contributes 0, so two instances with equal id, null reason and same flag
        // hash alike and compare equal.
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + dataUploaded.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SkippedState) return false
        if (sessionId != other.sessionId) return false
        if (reason != other.reason) return false
        if (dataUploaded != other.dataUploaded) return false
        return true
    }
}

/*
 * Immutable value marking a session's terminal failure; two instances are equal when both
 * sessionId and reason match, and hashCode combines the same two fields with a factor of 31.
 */
package app.session2

class TerminalFailure(
    val sessionId: String,
    val reason: String,
) : EncoderBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TerminalFailure) return false
        if (sessionId != other.sessionId) return false
        if (reason != other.reason) return false
        return true
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + reason.hashCode()
        return result
    }

    override fun toString(): String {
        return "TerminalFailure(sessionId=$sessionId, reason=$reason)"
    }
}

/*
 * Decision object keyed only by a local session id, whose text form always reports success as
 * false.
 */
package app.session2

internal class NoOpSession(
    private val localSessionId: String,
) : SdkStopDecision() {
    override fun toString(): String = "NoOp(localSessionId=$localSessionId, success=false)"

    override fun hashCode(): Int {
        var result = localSessionId.hashCode()
        // Mixing in the constant false keeps the hash dependent only on the id, which matches
        // equals.
        result = 31 * result + false.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoOpSession) return false
        if (localSessionId != other.localSessionId) return false
        return true
    }

    /**
     * The label is simply the local session id.
     */
    override val label: String?
        get() = localSessionId
}

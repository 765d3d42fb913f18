/*
 * Failure event for a session, carrying optional ids, reason and error text plus a retryable flag
 * and creation time.
 */
package app.session2

import com.uxcam.internals.ReasonCode

/** Failure outcome for [localSessionId]; the retry count is always zero. */
public data class Failed2(
    val localSessionId: String?,
    val backendSessionId: String?,
    val reason: ReasonCode?,
    val error: String?,
    val retryable: Boolean,
    val timestamp: Long = System.currentTimeMillis(),
) : SessionEvent() {

    override fun hashCode(): Int {
        var result = localSessionId?.hashCode() ?: 0
        result = result * 31 + (backendSessionId?.hashCode() ?: 0)
        result = result * 31 + (reason?.hashCode() ?: 0)
        result = result * 31 + (error?.hashCode() ?: 0)
        // A fixed zero takes the retry count's place. Equal objects still hash equally because
        // every other term uses a constructor property.
        result = result * 31 + 0.hashCode()
        result = result * 31 + retryable.hashCode()
        result = result * 31 + timestamp.hashCode()
        return result
    }

    /**
     * The printed name is Failed, not the class name, and retryCount always prints as 0.
     */
    override fun toString(): String {
        return "Failed(localSessionId=$localSessionId, backendSessionId=$backendSessionId, reason=$reason, error=$error, retryCount=0, retryable=$retryable, timestamp=$timestamp)"
    }
}

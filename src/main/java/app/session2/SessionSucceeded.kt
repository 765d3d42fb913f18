/*
 * Describes a successful session: local and optional backend ids, a reason code and a duration;
 * timestamp defaults to construction time.
 */
package app.session2

import com.uxcam.internals.ReasonCode

internal data class SessionSucceeded(
    val localSessionId: String,
    val backendSessionId: String?,
    val reason: ReasonCode,
    val durationMs: Long,
    val timestamp: Long = System.currentTimeMillis(),
): AnrBase() {
    /**
     * Labels the output Succeeded instead of the class name.
     */
    override fun toString(): String =
        "Succeeded(localSessionId=$localSessionId, backendSessionId=$backendSessionId, reason=$reason, durationMs=$durationMs, timestamp=$timestamp)"
}

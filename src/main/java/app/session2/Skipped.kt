/*
 * Two skip events: a general one with a reason, a default message and a creation-time timestamp,
 * and a nested one carrying a SessionStopResult.
 */
package app.session2

import com.uxcam.internals.SessionStopResult

data class Skipped(
    val reason: String,
    val message: String? = "Precondition not met",
    val timestamp: Long = System.currentTimeMillis(),
) : SessionEvent()

/** The cancel results that Skip carries. */
internal object CancelResult {
    data class Skipped(
        val reason: SessionStopResult,
    ) : SessionEvent()
}

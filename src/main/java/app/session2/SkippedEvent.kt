/*
 * Session state recording that a start was skipped, with the start result, an optional message,
 * the trigger and any session context.
 */
package app.session2

import com.uxcam.internals.SessionStartResult

internal data class SkippedEvent(
    val reason: SessionStartResult,
    val message: String?,
    val trigger: SessionTrigger,
    val sessionContext: SessionContext?,
) : SessionStateBase() {
    override fun toString(): String =
        "Skipped(reason=$reason, message=$message, trigger=$trigger, sessionContext=$sessionContext)"
}

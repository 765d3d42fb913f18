/*
 * Session event carrying the guard reason a session was skipped, plus details.
 */
package app.session2

import com.uxcam.internals.SessionGuardReason

data class SkippedResult2(val reason: SessionGuardReason, val details: String) : SessionEvent() {
    override fun toString(): String = "Skipped(reason=$reason, details=$details)"
}

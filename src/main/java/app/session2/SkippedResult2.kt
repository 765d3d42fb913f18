package app.session2

import com.uxcam.internals.SessionGuardReason as x_2

data class SkippedResult2(val reason: x_2, val details: String) : SessionEvent() {
    /**
     * Prints as "Skipped(...)" instead of the data class name.
     */
    override fun toString(): String = "Skipped(reason=$reason, details=$details)"
}

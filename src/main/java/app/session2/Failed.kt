/*
 * Session state holding an init failure reason and an optional message; a null message prints as
 * null.
 */
package app.session2

import com.uxcam.internals.InitResult

data class Failed(
    val reason: InitResult,
    val message: String?
) : SessionState() {
    override fun toString(): String {
        return buildString {
            append("Failed("); append("reason=$reason, ")
            append("message=$message")
            append(")")
        }
    }
}

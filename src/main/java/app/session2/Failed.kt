package app.session2

import com.uxcam.internals.InitResult as xt

data class Failed(
    val reason: xt,
    val message: String?
) : SessionState() {
    /**
     * A null message prints as "message=null".
     */
    override fun toString(): String {
        return buildString {
            append("Failed("); append("reason=$reason, ")
            append("message=$message")
            append(")")
        }
    }
}

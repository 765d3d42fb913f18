/*
 * Event value recording the reason for a rejection.
 */
package app.session2

data class RejectedResult(val reason: String) : EventBase() {
    override fun toString(): String = "Rejected(reason=$reason)"
}

/*
 * Holds one reason string; equality and hash code both depend only on that reason.
 */
package app.session2

internal class NotReadyState(
    private val reason: String,
) : EncoderBase() {
    override fun toString(): String = "NotReady(reason=$reason)"

    override fun hashCode(): Int = reason.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotReadyState) return false
        if (reason != other.reason) return false
        return true
    }
}

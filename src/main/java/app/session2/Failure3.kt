/*
 * Session state carrying why initialization failed: an InitFailure reason, an optional message and
 * exception, and the trigger that started it. Equality compares all four fields, and the exception
 * is compared with its own equals.
 */
package app.session2

import com.uxcam.internals.InitFailure

class Failure3(
    val reason: InitFailure,
    val message: String?,
    val exception: Throwable?,
    val trigger: SessionTrigger,
) : SessionStateBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Failure3) return false
        if (reason != other.reason) return false
        if (message != other.message) return false
        if (exception != other.exception) return false
        if (trigger != other.trigger) return false
        return true
    }

    override fun hashCode(): Int {
        var result = reason.hashCode()
        // A null message or exception contributes 0, so each field still enters the 31-based mix.
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (exception?.hashCode() ?: 0)
        result = 31 * result + trigger.hashCode()
        return result
    }

    override fun toString(): String {
        return "Failure(reason=$reason, message=$message, exception=$exception, trigger=$trigger)"
    }
}

/*
 * Session state reporting that a session is already in progress; equality and hash depend only on
 * the trigger, so instances with equal triggers compare equal.
 */
package app.session2

// session-already-in-progress
class AlreadyInProgress2(val trigger: SessionTrigger) : SessionStateBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlreadyInProgress2) return false
        if (trigger != other.trigger) return false
        return true
    }

    override fun hashCode(): Int {
        return trigger.hashCode()
    }

    override fun toString(): String {
        return "AlreadyInProgress(trigger=$trigger)"
    }
}

/*
 * A session state for a started session, holding its context and trigger, stamped with the time it
 * was created.
 */
package app.session2

internal class SessionStarted(
    val sessionContext: SessionContext,
    val trigger: SessionTrigger,
) : SessionStateBase() {
    val startedAt: Long = System.currentTimeMillis()

    /**
     * Equality includes startedAt, so two instances with equal context and trigger created in
     * different milliseconds are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionStarted) return false
        if (sessionContext != other.sessionContext) return false
        if (startedAt != other.startedAt) return false
        if (trigger != other.trigger) return false
        return true
    }

    override fun hashCode(): Int {
        var result = sessionContext.hashCode()
        result = 31 * result + startedAt.hashCode()
        result = 31 * result + trigger.hashCode()
        return result
    }

    override fun toString(): String = "Success(sessionContext=$sessionContext, startedAt=$startedAt, trigger=$trigger)"
}

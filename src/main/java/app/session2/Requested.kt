package app.session2

import com.uxcam.internals.ReasonCode as dh

data class Requested(
    override val localSessionId: String,
    override val reason: dh,
    override val trigger: SessionStatus,
    override val timestamp: Long,
) : SessionEvent() {
    /**
     * Stamps the event with the current wall-clock time in milliseconds.
     */
    constructor(
        reason: dh,
        trigger: SessionStatus,
        localSessionId: String,
    ) : this(localSessionId, reason, trigger, System.currentTimeMillis())
}

/*
 * Session event recording a request's reason, trigger and local session id, with a timestamp.
 */
package app.session2

import com.uxcam.internals.ReasonCode

data class Requested(
    override val localSessionId: String,
    override val reason: ReasonCode,
    override val trigger: SessionStatus,
    override val timestamp: Long,
) : SessionEvent() {
    /**
     * Takes the fields in a different order and stamps the current wall-clock time in
     * milliseconds.
     */
    constructor(
        reason: ReasonCode,
        trigger: SessionStatus,
        localSessionId: String,
    ) : this(localSessionId, reason, trigger, System.currentTimeMillis())
}

/*
 * Snapshot of a session's ids, state and optional stop reason.
 */
package app.session2

import com.uxcam.internals.ya_2

data class SessionRef(
    val localSessionId: String,
    val backendSessionId: String?,
    val state: SessionState2,
    val stopReason: ya_2?,
)

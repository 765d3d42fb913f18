/*
 * Session state that pairs a session with a ScreenContextType phase.
 */
package app.session2

import com.uxcam.internals.ScreenContextType

internal data class Initializing(val session: SessionContext, val phase: ScreenContextType) : SessionState2() {
    /**
     * Shows only the session id, not the whole session.
     */
    override fun toString(): String = "Initializing(session=${session.sessionId}, phase=$phase)"
}

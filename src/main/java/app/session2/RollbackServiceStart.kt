/*
 * Stop decision that carries a session context and uses its session ID as its label.
 */
package app.session2

import unnamed.SessionContext

internal data class RollbackServiceStart(
    val sessionContext: SessionContext,
) : SdkStopDecision() {
    override val label: String get() = sessionContext.sessionId
}

package app.session2

import app.actions.ActionCallback

/**
 * Turns a SettingsFailure into a VerificationFailed event carrying its message and retryable flag.
 */
class EmitSessionCoroutine(
        private val flow: ActionCallback<SessionEvent>,
        private val sessionId: String,
        private val tag: String,
        private val stateSource: SettingsFailure
) {
    suspend fun run() {
        flow.events.emit(
                VerificationFailed(
                        sessionId = sessionId,
                        tag = tag,
                        message = stateSource.message,
                        retryable = stateSource.retryable
                )
        )
    }
}

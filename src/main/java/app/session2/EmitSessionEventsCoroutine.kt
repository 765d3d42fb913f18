package app.session2

import app.actions.ActionCallback
import app.flow.MutableEventFlow
import kotlin.jvm.internal.Ref

// Emits the verification result, then a settings update when raw settings JSON is present
    suspend fun emitSessionEvents(
        sink: ActionCallback<SessionEvent>,
        sessionId: String,
        session: VerifiedSettings,
        stateRef: Ref.ObjectRef<Any?>
    ) {
        // Both casts here throw ClassCastException before anything is emitted if the flow or the
        // stateRef element has another type.
        val events = sink.events as MutableEventFlow<Any?>
        // VerificationSucceeded needs recording-enabled status, taken from the
        // settings-success leg of stateRef.
        val recordingEnabled = (stateRef.element as SettingsSuccess).metadata.recordingEnabled
        events.emit(
            VerificationSucceeded(
                sessionId = sessionId,
                localSessionId = session.sessionId,
                settings = session,
                recordingEnabled = recordingEnabled
            )
        )
        // Secondary event carrying the raw settings JSON, if present
        val raw = (stateRef.element as SettingsSuccess).rawResponse
        // This runs after VerificationSucceeded is emitted, so collectors see the verification
        // before the settings update.
        if (raw != null) {
            events.emit(SettingsUpdateRequested(raw, session))
        }
    }

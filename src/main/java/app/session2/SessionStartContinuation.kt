/*
 * After verification, start() records completion, clears the verifying flag and notifies
 * listeners. It then runs the context phase and the main-thread activity phase, rechecking
 * shouldProceed2 before each. If recording was never attempted, the start is reported as timed
 * out. Any exception goes to handleCancelFailure.
 */
package app.session2

import android.app.Activity
import com.uxcam.screenaction.log.Verbose
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Continues a session start once verification has completed: runs the context phase, then the
 * activity phase on the main thread, checking before each step that the session is still
 * allowed to proceed. Any failure cancels the start.
 */
internal class SessionStartContinuation(
    private val manager: SessionController,
    private val session: SessionContext,
    private val activity: Activity
) {

    suspend fun start() {
        try {
            manager.stateMachine.verificationCompleted(session)

            manager.sessionState.isVerifyingSession = false
            manager.notifyListenersSucceeded()

            // When shouldProceed2 is false, returning here skips both phases without calling
            // serviceStartTimedOut or clearing isSessionActive.
            if (!manager.stateMachine.shouldProceed2(session.localSessionId)) {
                debug("[SESSION_START] Session ${session.localSessionId} was cancelled before context phase")
                return
            }

            manager.sessionInitializer.runContextPhase(session)

            if (!manager.stateMachine.shouldProceed2(session.localSessionId)) {
                debug("[SESSION_START] Session ${session.localSessionId} was cancelled after context phase")
                return
            }

            // Activity phase runs on the main thread; the flags record how far it got
            var activityPhaseRan = false
            // onAttemptingActivityRecording sets this and onRecordingStartFailed resets it, so the
            // last callback wins; if neither callback fires, it stays false.
            var recordingStarted = false
            withContext(Dispatchers.Main) {
                activityPhaseRan = true
                val resolver = ActivityResolver(
                    manager = manager,
                    initialActivity = activity,
                    onRecordingStartFailed = { recordingStarted = false },
                    onAttemptingActivityRecording = { recordingStarted = true },
                    session = session
                )
                resolver.resolve()
            }
            // activityPhaseRan is true whenever withContext returns normally, so in practice this
            // checks only recordingStarted.
            if (activityPhaseRan && !recordingStarted) {
                warn("[SESSION_START] Activity phase did not reach running for ${session.localSessionId}; likely superseded by stop/cancel")
                val activeSessionId = manager.stateMachine.state.value.activeSessionId()
                // Example: if session B became active while A was starting, A leaves
                // isSessionActive set because it belongs to B; a null, empty or matching id clears
                // it.
                if (activeSessionId.isNullOrEmpty() || activeSessionId == session.localSessionId) {
                    manager.sessionState.isSessionActive.set(false)
                } else {
                    debug("[SESSION_START] Preserving sdkActive because session ${session.localSessionId} was superseded by $activeSessionId")
                }
                manager.stateMachine.serviceStartTimedOut(session.localSessionId)
                return
            }
        } catch (throwable: Exception) {
            debug("Failed to initialize session: ${throwable.message}", Verbose.LogLevel.ERROR)
            manager.handleCancelFailure(session, throwable)
        }
    }

    /**
     * Logs only when both the verbose and debug flags are on; logging errors are printed rather
     * than rethrown, so they cannot abort the start.
     */
    private fun debug(message: String, level: Verbose.LogLevel = Verbose.LogLevel.DEBUG) {
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(message, level, Verbose.LogTag.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun warn(message: String) = debug(message, Verbose.LogLevel.WARNING)
}

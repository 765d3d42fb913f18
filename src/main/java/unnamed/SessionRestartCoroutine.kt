/*
 * Ends any active session and resets session state so that a fresh session can start.
 * restartSession stops the active session through the gateway and waits up to two seconds for the
 * stop check. It then clears the started flag, the current session, the context state and the
 * tracker, invokes the start callback with NewSessionStart and logs the event. Cancellation is
 * rethrown. Any other exception is swallowed and logged only when verbose and debug logging are
 * both on.
 */
package unnamed

import com.uxcam.screenaction.log.Verbose
import java.util.HashMap
import java.util.concurrent.CancellationException

/**
 * Passes null to the gateway's stop check; restartSession awaits this call after stopping.
 */
suspend fun stopStartupWait(controller: SessionController) =
    controller.sessionGateway.value.isSessionStopped(null)

suspend fun restartSession(controller: SessionController) {
    try {
        // Step 1: End current session if active.
        if (controller.sessionStateMachine.state.value.isActive()) {
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal(
                        "[NEW_SESSION] Active session detected -> stopping",
                        Verbose.LogLevel.INFO,
                        Verbose.LogTag.SESSION
                    )
                } catch (e: Exception) {
                    // Logging failures are printed and ignored, so they cannot abort the restart.
                    e.printStackTrace()
                }
            }
            stopSession(controller.sessionGateway.value, StopForNewSession)

            // Wait up to 2s for the session to stop
            awaitWithTimeout(2000L) {
                stopStartupWait(controller)
            }
        }

        // Step 2: Clear internal session state
        controller.sessionFlags.started.set(false)
        // The reset runs whether or not the stop finished within the wait.
        controller.sessionStateMachine.currentSession = null
        controller.context?.let { resetContextState(it) }
        controller.sessionTracker.reset()
        controller.startCallback.invoke(NewSessionStart, true)

        // Builds the label "[ startNewSession ]" by substitution and logs it with an empty
        // attribute map.
        logEvent("[ #event# ]".replace("#event#", "startNewSession"), HashMap<String, Any>())

        if (Verbose.verboseEnabled) {
            try {
                Verbose.logInternal(
                    "New Session Start requested",
                    Verbose.LogLevel.INFO,
                    Verbose.LogTag.SESSION
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of being swallowed by the
        // generic handler below.
        throw e
    } catch (e: Exception) {
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(
                    "Failed to restart session cleanly: ${e.message}",
                    Verbose.LogLevel.ERROR,
                    Verbose.LogTag.DEFAULT
                )
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }
}

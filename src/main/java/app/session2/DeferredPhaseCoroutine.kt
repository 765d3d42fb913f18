/*
 * Runs the check after a deferred activity phase for one session; when the controller does not
 * verify it, it may log a warning and then reports a service start timeout for that session.
 */
package app.session2

import android.app.Activity
import com.uxcam.screenaction.log.Verbose

private class DeferredPhaseCoroutine(
    private val manager: SessionController,
    private val sessionInfo: SessionParams,
    private val activity: Activity,
) {
    suspend fun run() {
        val verified = manager.verifyAfterActivityPhase(sessionInfo, activity)
        if (!verified) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                // A logging failure is printed and swallowed, so the timeout report below still
                // runs.
                try {
                    Verbose.logInternal(
                        "[SESSION_START] Deferred activity phase superseded for ${sessionInfo.localSessionId}",
                        Verbose.LogLevel.WARNING,
                        tag,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            manager.stateMachine.serviceStartTimedOut(sessionInfo.localSessionId)
        }
    }
}

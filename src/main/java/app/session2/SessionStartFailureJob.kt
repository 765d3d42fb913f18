/*
 * Runs one of two cleanups after a session fails to start, chosen by a case index.
 */
package app.session2

import com.uxcam.internals.InitResult
import com.uxcam.internals.ya_2

internal class SessionStartFailureJob(
    private val caseIndex: Int,
    private val manager: SessionManager
) {
    suspend operator fun invoke() {
        // Index 0 stops the session as cancelled and then completes the stop; any other index
        // fails the session with an internal error.
        when (caseIndex) {
            0 -> {
                manager.lifecycle.stopSession2(ya_2.CANCELLED)
                manager.lifecycle.stopCompleted2()
            }
            else -> manager.lifecycle.failSession(InitResult.INTERNAL_ERROR, "Session start failed before activation")
        }
    }
}

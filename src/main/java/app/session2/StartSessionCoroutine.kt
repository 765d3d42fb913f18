/*
 * Runs one session start request: an optional app-key check, then a gateway start-and-verify whose
 * resulting state is passed back to the controller. Every exception is logged and handed to the
 * controller's internal error handler.
 */
package app.session2

import com.uxcam.internals.InitResult
import com.uxcam.screenaction.log.Verbose

class StartSessionCoroutine(
    private val controller: SessionController,
    private val request: SessionTrigger,
    private val checkPreconditions: Boolean
) {
    suspend fun run() {
        try {
            // Fast-fail: abortar antes de delegar al gateway.
            if (checkPreconditions && !controller.hasAppKey()) {
                controller.getStateMachine().failSession(
                    InitResult.PRECONDITION_FAILED,
                    "Start preconditions failed"
                )
                return
            }
            // Exceptions from startAndVerify, handleStartRequest and the failSession call above
            // all reach the catch below.
            val state = controller.getSession().startAndVerify(request)
            controller.handleStartRequest(state)
        } catch (e: Exception) {
            val verbose = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        "Failed to start session through gateway: ${e.message}",
                        Verbose.LogLevel.ERROR,
                        verbose
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // Called whether or not the debug log was written.
            controller.handleInternalError(e)
        }
    }
}

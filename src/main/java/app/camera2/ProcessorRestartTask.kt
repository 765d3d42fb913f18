/*
 * Coroutine body that restarts the manager's session through restartSession and does not use the
 * given scope.
 */
package app.camera2

import kotlinx.coroutines.CoroutineScope

class ProcessorRestartTask(outer: CaptureSessionManager) : suspend (CoroutineScope) -> Unit {

    private val outer = outer
    override suspend fun invoke(scope: CoroutineScope) {
        CaptureSessionManager.restartSession(this.outer)
    }
}

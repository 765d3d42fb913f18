/*
 * Coroutine body that calls restartSession on its manager and does not use the given scope.
 */
package app.camera2

import kotlinx.coroutines.CoroutineScope

class SessionRestartTask(outer: CaptureSessionManager) : suspend (CoroutineScope) -> Unit {

    private val outer = outer
    override suspend fun invoke(scope: CoroutineScope) {
        CaptureSessionManager.restartSession(this.outer)
    }
}

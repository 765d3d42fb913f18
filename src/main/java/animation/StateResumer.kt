/*
 * Fires the Start event to the listener, then under the mutex stores the latest flow value and
 * resumes any waiting continuation with it.
 */
package animation

import app.cache.PlayerWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

suspend fun CoroutineScope.resumeState(target: PlayerWrapper) {

    (target as CoroutineAnimationState).apply {
        listener?.onChange(
            target,
            AnimationEvent.Start,
            target.current
        )
        mutex.withLock {
            value = stateFlow.value
            continuation?.resumeWith(stateFlow.value)
            // Cleared so the same continuation is not resumed a second time.
            continuation = null
        }
    }

}

/*
 * Launches onTimestamp without waiting, suspends until booleanSource yields a result, then
 * launches onResult with it, both on scope with the same state and callback.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FrameStateCollector(val scope: CoroutineScope, val stateHolder: BooleanState, val freezeCallback: FreezeCallback) {

    suspend operator fun invoke(booleanSource: BooleanSource, timestamp: TimestampValue) {
        scope.launch { onTimestamp(timestamp, stateHolder, freezeCallback) }
        val result = booleanSource.await()
        scope.launch { onResult(stateHolder, result, freezeCallback) }
    }
}

/*
 * Hands the tracker's shared event flow to a supplied block, which decides how to collect it.
 */
package lifecycle

import flows.CollectBlock
import kotlinx.coroutines.CoroutineScope

class EventCollector(
    private val block:CollectBlock,
    private val trigger: ActivityLifecycleTracker
) {
    suspend fun collect(scope: CoroutineScope) {

        block(scope,trigger.events)

    }
}

/*
 * A FlowCollector whose caseIndex decides where each value goes. Case 0 sends it, tagged with
 * index, to a SendChannel. Any other case wraps it in a GenerationalViewportHint for a downstream
 * collector.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class MappingEmitter(val upstream: Any?, val index: Int, val caseIndex: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val channel = upstream as SendChannel<IndexedValue<Any?>>
                channel.send(IndexedValue(index, value))
                // Gives the other collectors a chance to emit
                yield()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val collector = upstream as FlowCollector<Any?>
                // The cast throws ClassCastException when the value is not a ViewportState.
                val item = value as ViewportState
                val hint = GenerationalViewportHint(index, item)
                collector.emit(hint)
            }
        }
    }
}

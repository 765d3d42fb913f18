package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * One of the overlay manager's collectors: hands each value of one of HubStateStore's states to its
 * consumer (17: the hub state, 13: the hidden conversation ids, 16: the messenger settings, 15: the session).
 */
class StateCollector(
    @JvmField val store: HubStateStore,
    @JvmField val consumer: EventConsumer,
    continuation: Continuation<*>?,
    @JvmField val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state: StateFlow<*> = when (kind) {
            17 -> store.hubStateFlow
            13 -> store.hiddenConversationIdsFlow
            16 -> store.appConfigFlow
            else -> store.session
        }
        state.collect(consumer)
    }
}

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SuspendingCounter(
    name: String
) : CounterApi {
    private val mutex = Mutex()
    private val state = CounterState(9)

    /**
     * increment and get use the atomic count directly and do not wait on the mutex.
     */
    override suspend fun increment(): Int = state.count.incrementAndGet()

    override suspend fun get(): Int = state.count.get()

    override suspend fun <T> withLock(action: suspend () -> T): T {
        // Kotlin's Mutex is not reentrant, so calling withLock again from inside action suspends
        // forever.
        return mutex.withLock { action() }
    }

    // Runs the action whether or not the lock could be taken and tells it which;
    // the lock is released only if it was taken here.
    override suspend fun <T> withLockCheck(action: suspend (Boolean) -> T): T {
        val acquired = mutex.tryLock()
        return try {
            action(acquired)
        } finally {
            if (acquired) mutex.unlock()
        }
    }

    override val events: Flow<SyncEvent> = EventSourceFlow(8, EventSource(2, null, 7))
}

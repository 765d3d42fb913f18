/*
 * Keeps a session's state container and its enabled, started and start-time values; the companion
 * holds a volatile shared instance and a lock for it.
 */
package app.session2

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SessionStateStore {
    companion object {
        @Volatile
        @JvmField
        var instance: SessionStateStore? = null
        @JvmField
        val instanceLock = ReentrantLock()
    }

    private val stateLock = ReentrantLock()
    var state: CallbackContainer = CallbackContainer("", 0L, 0L, 0L)
    var enabled: Boolean = true
    var started: Boolean = false
    var startTimeMs: Long = 0L

    /**
     * Returns a copy of state taken while stateLock is held.
     */
    fun snapshotState(): CallbackContainer = stateLock.withLock {
        state.copy()
    }
}

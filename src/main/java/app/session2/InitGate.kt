/*
 * Coordinates one background initialization with callers that need its result. whenReady either
 * calls back at once with the stored value once ready is set, or queues the callback. The first
 * caller to switch running from false to true also submits a DispatchRunnable to the single-thread
 * executor. The waiters list and both flags are read and changed under the lock.
 */
package app.session2

import app.dispatch2.DispatchRunnable
import app.threads.WorkerThreadFactory
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

class InitGate {
    private val config: DependencyFactory = DependencyFactory.INSTANCE
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor(WorkerThreadFactory(3))
    /**
     * Value passed to callbacks once the gate is ready; it is read under the lock.
     */
    private val pendingCallback = AtomicReference<Any?>(null)
    private val running = AtomicBoolean(false)
    private val ready = AtomicBoolean(false)
    private val waiters = ArrayList<(Any?) -> Unit>()
    private val lock = ReentrantLock()

    fun whenReady(c: (Any?) -> Unit) {
        var checkReady = true
        var invoked = false
        var cb: Any? = null
        var gateReady = false

        lock.lock()
        try {
            gateReady = ready.get()
            if (gateReady) {
                cb = pendingCallback.get()
            } else {
                waiters.add(c)
                // Only the caller that wins this switch submits the work, so concurrent callers
                // queue without starting another run.
                if (running.compareAndSet(false, true)) {
                    invoked = true
                    checkReady = false
                }
            }
        } finally {
            lock.unlock()
        }

        // Callbacks run outside the lock; a queued caller that did not start the work returns here
        // and waits.
        if (checkReady) {
            if (gateReady) {
                c.invoke(cb)
            }
            return
        }

        if (invoked) {
            val runnable = DispatchRunnable(28, this)
            executor.submit(runnable)
        }
    }

    companion object {
        @JvmField
        val instance: AtomicReference<InitGate?> = AtomicReference()

        @JvmStatic
        fun reportError(site: String, e: Exception) {
            val params = HashMap<String, String>()
            val eventName = "[ #event# ]".replace("#event#", "Exception")
            params["site_of_error"] = "ScreenVideoControllerProvider"
            params["reason"] = site + ": " + e.message
            EventReporter.logError(eventName, params)
        }
    }
}

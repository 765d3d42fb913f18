/*
 * Drives coroutine work from one owner's lifecycle events. ON_CREATE launches a SuspendTaskLambda
 * in scope, and ON_START opens the gate's latch once and resumes job's waiter if job was stopped.
 * ON_STOP marks job stopped, and ON_DESTROY releases it. The stopped flag changes only under
 * job.lock, so each ON_START after an ON_STOP takes at most one waiter.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart

class ScopedLifecycleObserver(
    val scope: CoroutineContextHolder,
    val gate: SuspendGate?,
    val job: PendingResume,
    val holder: Ref.ObjectRef<*>,
) : LifecycleListener {

    override fun onStateChanged(owner: OwnerRef, event: Lifecycle.Event) {
        when (event) {
            // UNDISPATCHED runs the task on the calling thread until its first suspension.
            Lifecycle.Event.ON_CREATE -> CoroutineBuilders.launch(
                scope,
                null,
                CoroutineStart.UNDISPATCHED,
                SuspendTaskLambda(holder, job, owner, this, null, 17),
                1,
            )
            Lifecycle.Event.ON_START -> {
                val gate = this.gate
                if (gate != null) {
                    val latch = gate.latch as ResumeLatch
                    synchronized(latch.lock) {
                        val open = synchronized(latch.lock) { latch.isOpen }
                        if (!open) {
                            // Open the latch: swap the lists and resume everyone that was waiting.
                            val awaiters = latch.awaiters
                            // The latch keeps the swapped-in list for later awaiters, and clearing
                            // the drained list afterwards leaves it empty as the next spare.
                            latch.awaiters = latch.spareList
                            latch.spareList = awaiters
                            latch.isOpen = true
                            for (i in 0 until awaiters.size) {
                                awaiters[i].resumeWith(Result.success(Unit))
                            }
                            awaiters.clear()
                        }
                    }
                }
                var waiter: Waiter? = null
                synchronized(job.lock) {
                    if (job.stopped) {
                        job.stopped = false
                        waiter = job.takeWaiter()
                    }
                }
                if (waiter != null) {
                    (waiter as WaiterContinuation).resumeWith(Result.success(Unit))
                }
            }
            Lifecycle.Event.ON_STOP -> synchronized(job.lock) { job.stopped = true }
            Lifecycle.Event.ON_DESTROY -> job.release()
            Lifecycle.Event.ON_RESUME -> {}
            Lifecycle.Event.ON_PAUSE -> {}
            Lifecycle.Event.ON_ANY -> {}
        }
    }
}

/*
 * Ties a coroutine block to a pair of lifecycle events. It launches the block on the start event
 * and cancels it on the stop event, keeping the running Job in a shared ref. On ON_DESTROY it
 * resumes a waiting continuation. A mutex makes launches of the block run one at a time.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class LifecycleJobObserver(
    private val startEvent: Lifecycle.Event,
    private val jobRef: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val stopEvent: Lifecycle.Event,
    private val resumption: CancellableContinuation<Unit>,
    private val listener: Mutex,
    private val block: suspend CoroutineScope.() -> Unit
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // 到达启动事件 → 启动任务
            startEvent -> {
                jobRef.element = scope.launch {
                    // The lock means a newly launched block waits until an earlier, cancelled
                    // block has left its critical section.
                    listener.withLock {
                        block()
                    }
                }
                // Returning here skips the destroy check, so a start event never resumes the
                // continuation.
                return
            }
            // 到达停止事件 → 取消任务
            stopEvent -> {
                jobRef.element?.cancel()
                jobRef.element = null
            }
            else -> {}
        }
        // 生命周期达到 DESTROY → 恢复协程
        if (event == Lifecycle.Event.ON_DESTROY) {
            // If stopEvent is ON_DESTROY, the job is cancelled first and then control falls
            // through to this resume.
            resumption.resume(Unit)
        }
    }
}

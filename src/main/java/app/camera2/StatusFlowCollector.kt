/*
 * Coroutine body that collects the monitor's eventFlow into EmitDispatcher, suspending until the
 * flow ends or the job is cancelled.
 */
package app.camera2

import kotlinx.coroutines.CoroutineScope

class StatusFlowCollector(private val monitor: CameraStatusMonitor) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        monitor.eventFlow.collect(EmitDispatcher(monitor))
    }
}

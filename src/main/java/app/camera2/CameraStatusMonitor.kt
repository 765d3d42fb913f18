/*
 * Watches one camera's status and republishes it as flows for other code. The init block resolves
 * the CameraManager, builds a named background coroutine scope, and seeds stateFlow with
 * StatusInitial. It then launches StatusFlowCollector, which collects eventFlow and sends each
 * status through EmitDispatcher into stateFlow or eventChannel. stateView and eventView wrap those
 * two flows for readers. close() cancels the monitor job and then the scope.
 */
package app.camera2

import android.hardware.camera2.CameraManager
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import status.CameraStatus
import status.StatusInitial
import threading.ThreadPools

class CameraStatusMonitor(
    cameraManager: Df.a_2<CameraManager>,
    host: ThreadPools,
    private val cameraId: String,
    context: hg.i0_2
) : AutoCloseable {
    private val host: ThreadPools
    private val cameraManager: CameraManager
    private val scope: CoroutineScope
    private val closeGuard: gg.a_2
    val stateFlow: MutableStateFlow<CameraStatus>
    val stateView: kg.h0_2
    val eventChannel: MutableSharedFlow<Unit>
    val eventView: kg.g0_2
    val eventFlow: kg.c_2
    private val monitorJob: Job

    init {
        this.host = host
        // The provider is read once here, so the monitor keeps a single CameraManager for its
        // whole life.
        this.cameraManager = cameraManager.get()
        val d0 = hg.D0_2(context)
        val y = CoroutineName("CXCP-CameraStatusMonitor")
        scope = CoroutineScope(
            T5.B_2.O(d0, host.backgroundContext.plus(y))
        )
        closeGuard = O2.c_2.f(false)
        // Readers see StatusInitial until the first CameraAvailable or CameraUnavailable arrives.
        stateFlow = MutableStateFlow<CameraStatus>(StatusInitial)
        stateView = kg.h0_2(stateFlow)
        eventChannel = MutableSharedFlow()
        eventView = kg.g0_2(eventChannel)
        eventFlow = kg.z_2.g(
            BoxDescriber(this, null)
        )
        // This launch comes last because the collector reads eventFlow, stateFlow and eventChannel
        // from this object, and all of them must be assigned before it can run.
        monitorJob = scope.launch(
            block = StatusFlowCollector(this)
        )
    }

    override fun close() {
        // The cancels run only when closeGuard.a() returns true, so whether a repeated close does
        // anything depends on that guard.
        if (closeGuard.a()) {
            monitorJob.cancel(null)
            scope.cancel(null)
        }
    }
}

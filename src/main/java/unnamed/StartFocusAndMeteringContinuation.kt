/*
 * Acquires a session from the controller's active camera graph and runs focus and metering on it
 * with the stored surfaces, settings and timeout. It returns the result and closes the session
 * whether that call succeeds or throws. The class is a resumable state machine: state records
 * which suspending call is pending (0 none, 1 session acquisition, 2 focus and metering). The
 * resource field keeps the session across a suspension so it can still be closed after resumption.
 * A CancellationException at either step is logged and turned into the controller's unavailable
 * result instead of propagating.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.util.Log
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class StartFocusAndMeteringContinuation(
    private val cameraHolder: CameraRequestController,
    private val surfaces: List<*>,
    private val sessionConfigs: List<*>,
    private val extraSurfaces: List<*>,
    private val streamConfig: FocusSetting,
    private val extraConfig: MeteringSetting,
    private val timeoutNanos: Long,
    continuation: Continuation<*>?
) : SuspendLambda(1, continuation as Continuation<Any?>?), Function1<Continuation<Unit>, Any?> {
    private var state: Int = 0
    private var resource: Any? = null

    /**
     * Each start uses a fresh instance carrying the same captured arguments, so state and resource
     * never carry over between runs.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return StartFocusAndMeteringContinuation(
            cameraHolder,
            surfaces,
            sessionConfigs,
            extraSurfaces,
            streamConfig,
            extraConfig,
            timeoutNanos,
            completion
        )
    }

    /**
     * The new instance begins at state 0 with a successful Unit result.
     */
    override fun invoke(o: Continuation<Unit>): Any? {
        return (create(o) as StartFocusAndMeteringContinuation).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        try {
            val session: AutoCloseable
            // State 2 means the focus call suspended earlier, so the session is taken from
            // resource instead of being acquired again.
            if (state == 2) {
                session = resource as AutoCloseable
            } else {
                val acquired: Any?
                when (state) {
                    0 -> {
                        if (Logger4.isLoggable(3, "CXCP")) {
                            Log.d("CXCP", "UseCaseCameraRequestControlImpl#startFocusAndMeteringAsync")
                        }
                        val graph = cameraHolder.graphSource.activeGraph()
                        // State is set before the call, so a later resume enters branch 1 and
                        // reads the session from the result.
                        state = 1
                        acquired = graph.acquireSession(this)
                        if (acquired === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    1 -> acquired = `$result`.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                session = acquired as AutoCloseable
            }
            // The session is closed like `use` does, also when the call fails.
            val focusResult = try {
                val outcome: Any?
                if (state == 2) {
                    outcome = `$result`.getOrThrow()
                } else {
                    // The session and state are saved before the call, so a resume after
                    // suspension reaches the same session to close it.
                    resource = session
                    state = 2
                    outcome = GraphSession.focusAndMetering(
                        session as GraphSession,
                        surfaces,
                        sessionConfigs,
                        extraSurfaces,
                        null,
                        streamConfig,
                        null,
                        extraConfig,
                        null,
                        timeoutNanos,
                        timeoutNanos,
                        this,
                        7175
                    )
                    if (outcome === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                outcome as FocusMeteringResult
            } catch (e: Throwable) {
                Closeables.closeFinally(session, e)
                throw e
            }
            Closeables.closeFinally(session, null)
            return focusResult
        } catch (e: CancellationException) {
            if (Logger4.isLoggable(3, "CXCP")) {
                Log.d("CXCP", "Cannot acquire the CameraGraph.Session", e)
            }
            return CameraRequestController.unavailableResult
        }
    }
}

/*
 * Tracks which camera target the viewport has settled on or is moving toward, and runs transitions
 * between targets. attach must run before transitionTo or detach, because it sets the lateinit
 * host, camera plugin and default transition, and registers the listener that detach removes. Each
 * transitionTo cancels the pending cancelable, starts the new transition through the given or
 * default handler, and records a transitioning state via notifyStateChanged.
 */
package unnamed

import android.os.Handler
import android.os.Looper

import com.mapbox.common.Cancelable

import java.util.concurrent.CopyOnWriteArraySet

import kotlin.jvm.internal.Ref

class StyleTransitionManager : ContentMarker {

    private lateinit var mapHost: MapComponents
    private lateinit var cameraPlugin: AnimatorTarget


    override fun detach() {
        (cameraPlugin as CameraAnimator).lifecycleListeners.remove(pluginListener)
    }


    private var currentCancelable: Cancelable? = null

    private lateinit var defaultTransition: TaskTracker


    override fun attach(deps: MapComponents) {
        mapHost = deps
        cameraPlugin = CoroutineScopes.findCameraPlugin(deps.pluginProvider)
        (cameraPlugin as CameraAnimator).lifecycleListeners.add(pluginListener)
        // Used whenever transitionTo receives a null handler.
        defaultTransition = TaskTracker(deps, DelayPolicy(3500L))
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private val listeners = CopyOnWriteArraySet<Any?>()

    private var currentState: ViewportState = IdleViewportStatus

    private val pluginListener = AnimationLifecycleListener(this)


    private val pendingQueue = ViewportPluginOptions()



    override fun initialize() {}

    /**
     * Transitions to [mhb1] using [thb1], or the default transition when [thb1] is null.
     * [pf] is completed with true if the current state already settled on [mhb1], and with
     * false if a transition to [mhb1] is already running.
     */
    fun transitionTo(
        mhb1: MapCameraController,
        thb1: TransitionHandler?,
        pf: OnCompleteCallback
    ) {
        ViewportStatistics.transitionCalls.increment()

        // Targets are compared by identity (===), so an equal but distinct target starts a new
        // transition. Both early returns leave the running transition untouched.
        when (val curr = currentState) {
            is ViewportSettled -> if (curr.target === mhb1) {
                pf.onComplete(true)
                return
            }

            is ViewportTransitioning -> if (curr.target === mhb1) {
                pf.onComplete(false)
                return
            }
        }

        currentCancelable?.cancel()
        currentCancelable = null

        val handler = (thb1 ?: defaultTransition)

        // This flag is passed to TransitionCompletion. If it is set by the time run returns, the
        // cancelable is dropped and no transitioning state is published.
        val synchronousCancel = Ref.BooleanRef()

        val completion = TransitionCompletion(
            synchronousCancel,
            mhb1,
            this,
            pf
        )

        val cancelable = handler.run(mhb1, completion)

        if (!synchronousCancel.element) {
            currentCancelable = cancelable
            notifyStateChanged(
                ViewportTransitioning(handler, mhb1),
                TransitionReason.STARTED
            )
        }
    }

    fun notifyStateChanged(
        newState: ViewportState,
        reason: TransitionReason
    ) {
        // An equal state is ignored, so a repeated notification neither replaces currentState nor
        // walks the listeners.
        if (newState != currentState) {
            val previousState: ViewportState = currentState
            currentState = newState

            for (listener in listeners) {
                if (listener == null) {
                    val task = TaskRunnable(previousState, newState, reason)
                    mainHandler.post(task)
                    continue
                }
                Failures.unexpected()
                return
            }
        }
    }


}

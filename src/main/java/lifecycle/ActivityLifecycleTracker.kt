/*
 * Turns Android activity lifecycle callbacks into LifecycleStateChange values on one shared flow,
 * so coroutine code can observe activity transitions. Each callback wraps the activity in a
 * WeakReference, so events kept in the replay buffer hold the activity only weakly. Create, start,
 * resume, pause, stop and destroy are forwarded. Save-instance-state is dropped.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableSharedFlow
import config.AppConfig

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * replay = 1 lets a collector that subscribes late still receive the most recent change first;
     * the unbounded extra buffer keeps tryEmit from failing while a collector is still behind.
     */
    val events = MutableSharedFlow<LifecycleStateChange>(replay = 1, extraBufferCapacity = Int.MAX_VALUE)

  init {
        // Runs once per tracker, as it is constructed, before it can be registered for callbacks.
        AppConfig.instance.initialize()
   }

    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
          // This is the only callback that forwards the saved-state bundle, which is null on a
          // first launch.
          events.tryEmit(LifecycleStateChange(WeakReference(activity),Lifecycle.Event.ON_CREATE,savedInstanceState))
    }
    /**
     * The boolean from tryEmit is ignored, which is harmless here because the unbounded extra
     * buffer lets the emit go through.
     */
    private fun emit(it: ActivityLifecycleTracker, activity: Activity, status: Lifecycle.Event) {
        it.events.tryEmit(LifecycleStateChange(WeakReference(activity),status,null))
    }
    override fun onActivityDestroyed(activity: Activity) = emit(this,activity,Lifecycle.Event.ON_DESTROY)
    override fun onActivityPaused(activity: Activity) = emit(this,activity,Lifecycle.Event.ON_PAUSE)
    override fun onActivityResumed(activity: Activity) = emit(this,activity,Lifecycle.Event.ON_RESUME)
    /**
     * Collectors never receive an event for state saving.
     */
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) = Unit
    override fun onActivityStarted(activity: Activity) = emit(this,activity,Lifecycle.Event.ON_START)
    override fun onActivityStopped(activity: Activity) = emit(this,activity,Lifecycle.Event.ON_STOP)

}

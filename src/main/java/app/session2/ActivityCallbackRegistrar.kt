/*
 * Registers an activity lifecycle tracker once per shared ActivityState and a configuration
 * watcher once per registrar on the application, then hands the activity to the foreground
 * tracker. Separate locks guard the two registrations. When the session has already started, the
 * activity is also passed on as resumed.
 */
package app.session2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.WindowManager
import app.recorder.SessionRecorder
import app.tracking.ActivityTracker
import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ActivityCallbackRegistrar(
    val state: ActivityState,
    val sdkControl: SessionRecorder.SdkControl,
    val sessionTracker: ForegroundTracker
) {

    val callbackLock = ReentrantLock()
    val componentLock = ReentrantLock()

    @Volatile
    var componentCallbacksRegistered = false

    fun registerCallbacks(activity: Activity?) {
        // With a null activity, the tracked current context must be an Application or the cast
        // throws.
        val app = activity?.application ?: (ActivityTracker.currentContext() as Application)

        // Holding callbackLock, only the first caller creates and registers a tracker; later
        // callers get the stored one, which can still be null.
        val lifecycleCallback: ActivityLifecycleTracker2? = callbackLock.withLock {
            if (state.callbacksRegistered) {
                state.lifecycleCallback
            } else {
                state.callbacksRegistered = true

                val tag = Verbose.LogTag.DEFAULT
                // Logs only when both flags are on; a logging failure is printed and does not stop
                // registration.
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "UXApplicationCallback registered",
                            Verbose.LogLevel.DEBUG,
                            tag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                ActivityLifecycleTracker2(state, sdkControl, TouchBatchBuilder()).also { created ->
                    state.lifecycleCallback = created
                    app.registerActivityLifecycleCallbacks(created)
                }
            }
        }

        // The volatile flag lets later calls skip the lock, and the recheck inside stops two
        // racing callers from registering two watchers.
        if (!componentCallbacksRegistered) {
            componentLock.withLock {
                if (!componentCallbacksRegistered) {
                    app.registerComponentCallbacks(ConfigurationWatcher(this, app))
                    componentCallbacksRegistered = true
                }
            }
        }

        if (activity != null) {
            logDisplayRotation(app)
            // Only with state.started set and a known tracker is the activity passed to
            // Sam2.onActivityResumed.
            if (state.started.get() && lifecycleCallback != null) {
                Sam2.onActivityResumed(lifecycleCallback, activity)
            }
        }

        if (activity != null) {
            sessionTracker.trackForeground(app, activity)
        } else {
            sessionTracker.trackForeground(app, null)
        }
    }

    // Reads the current display rotation; the value is not kept.
    fun logDisplayRotation(app: Application) {
        // Any exception from the window service lookup is swallowed.
        try {
            val display = (app.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
                ?.defaultDisplay
            if (display != null) {
                display.rotation
                System.currentTimeMillis()
            }
        } catch (_: Exception) {
        }
    }
}

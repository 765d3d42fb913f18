/*
 * Detects when the app moves between foreground and background by counting started activities.
 * onActivityStarted and onActivityStopped update the shared counter and flag in ForegroundState
 * under its lock, and decide inside the lock whether a transition happened. Listeners are told
 * only after the lock is released. Telling a listener means scheduling an ActivityCounterJob on
 * its store, with 1 for foreground and 0 for background. The other lifecycle callbacks do nothing.
 */
package app.session2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.uxcam.screenaction.log.Verbose
import kotlin.concurrent.withLock

internal class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    /**
     * Only the first start after a background state notifies. For example, count 0→1 with
     * isForeground false sends a foreground event, but a second activity starting (1→2) does not.
     */
    override fun onActivityStarted(activity: Activity) {
        val shouldNotify: Boolean
        ForegroundState.lock.withLock {
            ForegroundState.hasLifecycleEvents = true
            ForegroundState.startedActivityCount.incrementAndGet()
            shouldNotify = if (!ForegroundState.isForeground) {
                ForegroundState.isForeground = true
                true
            } else {
                false
            }
        }
        // The decision was captured under the lock, so listener scheduling runs without the lock
        // held.
        if (shouldNotify) {
            notifyListeners(true)
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        val shouldNotify: Boolean
        ForegroundState.lock.withLock {
            ForegroundState.hasLifecycleEvents = true
            // Clamping keeps an unbalanced stop from driving the count negative: 0 would become
            // -1, and it is written back as 0.
            val remaining = ForegroundState.startedActivityCount.decrementAndGet().coerceAtLeast(0)
            ForegroundState.startedActivityCount.set(remaining)
            shouldNotify =
                if (ForegroundState.isForeground && remaining == 0 && !activity.isChangingConfigurations) {
                    ForegroundState.isForeground = false
                    true
                } else {
                    false
                }
        }
        if (shouldNotify) {
            notifyListeners(false)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Each listener is wrapped in its own try, so one failing listener does not stop the rest.
     * Logging happens only when both verbose and debug flags are set, and a failure while logging
     * is printed instead of thrown.
     */
    private fun notifyListeners(isForeground: Boolean) {
        ForegroundState.listeners.forEach { listener ->
            try {
                if (!isForeground) {
                    val sessionTag = Verbose.LogTag.SESSION
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE_BACKGROUND] Event=onBackground WillStopSession=true Source=ActivityCounting",
                                Verbose.LogLevel.INFO,
                                sessionTag,
                            )
                        } catch (logError: Exception) {
                            logError.printStackTrace()
                        }
                    }
                }
                listener.store.scheduleTask(ActivityCounterJob(if (isForeground) 1 else 0, listener.store), if (isForeground) "foreground" else "background")
            } catch (e: Exception) {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "Error notifying listener of ${if (isForeground) "foreground" else "background"} state: ${e.message}",
                            Verbose.LogLevel.ERROR,
                            tag,
                        )
                    } catch (logError: Exception) {
                        logError.printStackTrace()
                    }
                }
            }
        }
    }
}

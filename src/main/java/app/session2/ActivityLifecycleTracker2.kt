/*
 * Updates shared tracking state as the app's activities move through their lifecycle. On creation
 * it stores the activity and the app context, and for O_2 activities it may attach a shared
 * fragment callback to the fragment manager. After resume it marks the activity as resumed and
 * current and drains deferred screen tags. Pause and stop prune stale references and let the
 * tagging coordinator drop the activity. Except in onActivityResumed, the tracking work is wrapped
 * in try blocks, so its errors are caught and at most printed or logged.
 */
package app.session2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.O_2
import androidx.fragment.app.X_2
import app.files.FileIdentifier
import app.fragments.FragmentTask
import app.lifecycle.AppLifecycleSource
import app.recording.EnumEntriesFactory
import com.uxcam.internals.ScreenEventSource
import com.uxcam.screenaction.log.Verbose
import java.lang.ref.WeakReference

internal class ActivityLifecycleTracker2(
    private val sessionTracker: ActivityState,
    private val fragmentTracker: AppLifecycleSource,
    private val screenTracker: TouchBatchBuilder
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The activity is held weakly so this static holder does not keep it alive. The
        // application context is stored alongside it.
        FileIdentifier.activityRef = WeakReference(activity)
        FileIdentifier.context = activity.applicationContext

        try {
            if (activity is O_2) {
                val fm = activity.supportFragmentManager
                // The manager is hooked only when add returns true. Whether a manager seen before
                // gets a second callback therefore depends on payload's add.
                val shouldReg = fragmentTracker.payload.add(fm)
                if (shouldReg) {
                    val r = SessionEvent.registry()
                    // The registry's callbacks are reused when set. Otherwise one FragmentTask is
                    // built for the device id and stored, so later activities share it.
                    val cb = r.sessionCallbacks ?: FragmentTask(r.getDeviceId()).also { r.sessionCallbacks = it }
                    val dispatcher = fm.o

                    // The shared callback is attached through fm.o, wrapped in an X_2.
                    dispatcher.b.add(X_2(cb))

                    AppLifecycleSource.registerFragments(fm)
                }
            }
        } catch (e: Exception) {
            // The error is printed, not rethrown. The activity reference and context set above
            // stay in place.
            e.printStackTrace()
        }

    }

    override fun onActivityDestroyed(activity: Activity) {

        try {
            val recordingController = EnumEntriesFactory.instance().getRecordingController()
            // With no recording controller the ?. call does nothing, and any exception is dropped
            // without logging.
            recordingController?.handleActivityDestroyed()
        } catch (e: Exception) {

        }


    }

    override fun onActivityPaused(activity: Activity) {
        try {
            // Throwable is caught, not just Exception, so a failure here never skips the reference
            // pruning below.
            screenTracker.sessionHolder?.resetTracking(activity)
        } catch (e: Throwable) {

        }

        // The walk removes references to this activity and references whose activity was already
        // collected. The iterator's own remove is used so entries can be dropped mid-walk.
        val iter = sessionTracker.activityRefs.iterator()
        while (iter.hasNext()) {
            val ref = iter.next()
            if (ref.get() == null || ref.get() == activity) {
                iter.remove()
            }
        }
    }

    override fun onActivityPostResumed(activity: Activity) {
        try {
            val registry = SessionEvent.registry()
            val coordinator = registry.tagger()

            // The identity hash, not equals, names this exact activity instance.
            coordinator.activityTracker.resumed.add(System.identityHashCode(activity))
            coordinator.activityTracker.current = WeakReference(activity)

            // Tags queued with no activity are drained first. Focus-deferred tags are drained only
            // if the window already has focus. The automatic tag then fires with LIFECYCLE as its
            // source.
            coordinator.drainActivitylessTags2(activity, false)
            if (ScreenTaggingCoordinator.hasWindowFocus(activity)) {
                coordinator.drainFocusDeferredTags2(activity)
            }
            coordinator.triggerAutoTag2(activity, ScreenEventSource.LIFECYCLE)
        } catch (e: Exception) {
            // The error is logged only when both the verbose and debug flags are on. Otherwise it
            // is silently dropped.
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Error in coordinator.onActivityPostResumed: ${e.message}",
                        Verbose.LogLevel.ERROR,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // EventReporter receives this tracker and the activity. Nothing here catches its
        // exceptions.
        EventReporter.onActivityResumed(this, activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        try {
            val registry = SessionEvent.registry()
            val coordinator = registry.tagger()
            // The coordinator's onActivityDestroyed runs here, at stop time, not from this class's
            // onActivityDestroyed.
            coordinator.onActivityDestroyed(activity)
        } catch (e: Exception) {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Error in coordinator.onActivityStopped: ${e.message}",
                        Verbose.LogLevel.ERROR,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        }
    }


}

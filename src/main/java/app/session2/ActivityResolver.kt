/*
 * Finds an Activity for the owner's session and, once one is found, runs the verification step
 * that follows the activity phase. run tries candidates in a fixed order: the given activity, the
 * tracker's current context, the newest live stack entry, the launch probe's resumed activity,
 * then the pending reference. If every candidate is null, it hands a callback to the activity
 * waiter. That callback is either invoked at once with the waiter's own best activity or parked in
 * AnrBase for later. successFlag and resultFlag are out-parameters that the caller reads after run
 * returns.
 */
package app.session2

import android.app.Activity
import app.dispatch.DispatchLambda
import app.tracking.ActivityTracker
import com.uxcam.screenaction.log.Verbose
import kotlin.jvm.internal.Ref

class ActivityResolver(
    private val owner: SessionController,
    private val activity: Activity?,
    private val successFlag: Ref.ObjectRef<Boolean?>,
    private val resultFlag: Ref.ObjectRef<Boolean?>,
    private val trigger: SessionContext,
) {
    suspend fun run() {
        // Set before any lookup, so the session is marked started even when no activity is found
        // and run returns early.
        owner.sessionState.started.set(true)

        // Find a valid activity: the given one first, then the current context, the activity stack and the launch probe
        var currentActivity = if (activity != null) {
            logDebug("Using manual activity: ${activity.javaClass.simpleName}")
            activity
        } else {
            val topActivity = ActivityTracker.currentContext() as? Activity
            if (topActivity != null) {
                logDebug("Using current context activity: ${topActivity.javaClass.simpleName}")
                topActivity
            } else {
                // Try to get activity from stack as fallback
                val fallbackActivity = owner.sessionState.activityStack.lastOrNull { it.get() != null }?.get()
                if (fallbackActivity != null) {
                    logDebug("Using activity from stack: ${fallbackActivity.javaClass.simpleName}")
                    fallbackActivity
                } else {
                    AppLaunchProbe.resumedActivityRef?.get()?.also {
                        logDebug("Using app-launch-probe resumed activity: ${it.javaClass.simpleName}")
                    }
                }
            }
        }

        if (currentActivity == null) {
            // Fall back to the pending activity
            currentActivity = owner.sessionState.pendingActivityRef?.get()
        }

        if (currentActivity == null) {
            val waiter = owner.sessionState.activityWaiter

            if (waiter != null) {
                val callback = DispatchLambda(13, owner, trigger)

                // The waiter's state is consulted only once it has started; before that, the
                // callback is always parked.
                if (waiter.state.started.get()) {
                    val ctx = ActivityTracker.currentContext()
                    val currentActivityLiveValue = ctx as? Activity

                    val activityResolver: Activity? = if (currentActivityLiveValue == null) {
                        waiter.state.activityStack.lastOrNull { it.get() != null }?.get()
                    } else {
                        currentActivityLiveValue
                    }

                    val pendingActivity = if (activityResolver == null) {
                        waiter.state.pendingActivityRef?.get()
                    } else {
                        activityResolver
                    }

                    // An inline invocation also marks the waiter as handled; with no activity, the
                    // callback is stored in AnrBase.pendingActivityCallback instead.
                    if (pendingActivity != null) {
                        callback.invoke(pendingActivity)
                        waiter.state.activityHandled = true
                    } else {
                        AnrBase.pendingActivityCallback = callback
                    }
                } else {
                    AnrBase.pendingActivityCallback = callback
                }
            }
            // Leaves successFlag and resultFlag untouched, so they keep the values the caller gave
            // them.
            return
        }

        // Set before verification, so it already reads true if verifyAfterActivityPhase throws.
        successFlag.element = true

        val result = SessionController.verifyAfterActivityPhase(owner, trigger, currentActivity)
        resultFlag.element = result

        return
    }

    private fun logDebug(message: String) {
        val tag = Verbose.LogTag.DEFAULT
        // Logs only when both the verbose and debug switches are on; a failure while logging is
        // printed rather than propagated to run.
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(message, Verbose.LogLevel.DEBUG, tag)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}

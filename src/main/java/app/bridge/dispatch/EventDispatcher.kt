package app.bridge.dispatch

import android.os.SystemClock
import app.session2.ActivityCounterJob
import app.session2.ActivityState
import app.session2.ScreenRecorderConstants
import com.uxcam.UXCam
import com.uxcam.datamodel.UXConfig
import com.uxcam.screenaction.log.Verbose
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.LeaseRequest
import unnamed.LifecycleEvent
import unnamed.ResumeEvent
import unnamed.ResumeRequest
import unnamed.StopEvent

/**
 * The session's side of the app going to the background and back: the state machine counts the
 * break (LeaseRequest, ResumeRequest) and its events say whether the session stops (StopEvent) and
 * whether a new one starts (ResumeEvent).
 */
class EventDispatcher(val sessionRepository: ActivityState, val scope: CoroutineScope) {

    fun scheduleTask(job: ActivityCounterJob, name: String): Job = scope.launch(CoroutineName(name)) { job.run() }

    suspend fun onForeground(source: String) {
        log("[LIFECYCLE_FOREGROUND] Event=onForeground Source=$source")
        handle(UXCam.lifecycle().recordTiming(ResumeRequest(SystemClock.elapsedRealtime())).events)
    }

    private suspend fun handle(events: List<LifecycleEvent>) {
        for (event in events) {
            when (event) {
                StopEvent -> log("[LIFECYCLE_STOP] Result=${ScreenRecorderConstants.getInstance().stopController.stopSession(null, false, "", false, null)}")
                // back in the foreground: a new session while multi-session recording is on (or its one session is yet to start)
                ResumeEvent -> when (UXCam.config().multiSessionRecordStatus) {
                    UXConfig.MultiSessionRecordStatus.ENABLED, UXConfig.MultiSessionRecordStatus.DISABLED_BUT_NOT_STARTED -> UXCam.startNewSession()
                    else -> Unit
                }
                else -> Unit
            }
        }
    }

    companion object {
        @JvmStatic
        suspend fun stopSessionOnBackground(owner: EventDispatcher) {
            owner.handle(UXCam.lifecycle().recordTiming(LeaseRequest(SystemClock.elapsedRealtime())).events)
        }

        private fun log(message: String) {
            if (Verbose.verboseEnabled) Verbose.logInternal(message, Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
        }
    }
}

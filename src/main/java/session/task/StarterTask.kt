/*
 * Dispatches on kind to one of five actions, each of which casts target to the type it expects and
 * applies flag to it; a target of the wrong type ends in ClassCastException. Kinds 0 and 3 and the
 * fallback change a stored flag on a player, recorder or audio stream and then notify or refresh,
 * while kind 2 hands off to LifecycleUtils. Kind 1 is the long path: under the controller's lock
 * it inspects the session state machine and config and may launch a session-start coroutine, then
 * ensures a shared credentials manager exists and logs if a session is running.
 */
package session.task

import android.app.Activity
import app.audio.AudioSourceListener
import app.coroutines.CoroutineBuilders
import app.dispatch.ListenerHolder
import app.executor.TaskExecutor
import app.contextmenu.functions.OneArgFunction
import app.log.LogHelper
import app.logging.AnrLogMessage
import app.player.FlagChangedEvent
import app.player.PlayerComponent
import app.recorder.AudioSourceHolder
import app.recorder.RecorderCore
import app.session2.Failed
import app.session2.Running
import app.session2.ServiceRegistry
import app.session2.SessionEvent
import app.session2.SessionManager
import app.session2.SessionStartCoroutine2
import app.session2.SessionState2
import app.session2.UxCamSdkUtils
import app.session2.Verifying
import app.util.MessageUtil
import auth.credentials.CredentialsManager
import com.mapbox.common.LifecycleUtils
import com.uxcam.datamodel.UXConfig
import com.uxcam.internals.InitResult as xt
import com.uxcam.screenaction.log.Verbose
import java.util.HashMap

/**
 * Runs one of several small actions on [target], selected by [kind].
 */
class StarterTask(val flag: Boolean, val kind: Int, val target: Any?) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as ListenerHolder
                val tag = MessageUtil.TAG
                val player = (holder.delegate as PlayerComponent).player
                // The state is written and the event sent only on a real change, so running the
                // task again with the same flag sends no event 23.
                if (player.enabledState != flag) {
                    player.enabledState = flag
                    player.listeners.sendEvent(23, FlagChangedEvent(1, flag))
                }
            }

            1 -> {
                val activity = target as Activity?
                val manual = flag
                // A null activity makes kind 1 a no-op. With an activity, the credentials check
                // and running-session log further down run even when the manual-only guard skips
                // the locked block.
                if (activity != null) {
                    val serviceRegistry = ServiceRegistry.instance
                    val controller = SessionEvent.getInstance().controller()
                    val lifecycle = SessionEvent.getInstance().settings()

                    // Automatic starts are dropped when the settings allow manual starts only;
                    // manual=true always passes this guard.
                    if (!manual && lifecycle.options.manualOnly) {
                        Verbose.debugD(AnrLogMessage(21), Verbose.LogTag.DEFAULT)
                    } else {
                        // Everything up to the finally runs under the controller lock, so the
                        // state checks, config update, launch and initOptOutStatus act as one step
                        // against other holders of that lock.
                        controller.lock.lock()
                        try {
                            val sessionTag = Verbose.LogTag.SESSION
                            // Logging errors are caught and printed so that a failure to log
                            // cannot abort the session start.
                            if (Verbose.verboseEnabled) {
                                try {
                                    Verbose.logInternal(
                                        "validateAndStartVerification called with manual=$manual",
                                        Verbose.LogLevel.INFO,
                                        sessionTag
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            val value: SessionState2 = controller.callActiveStateMachine.state.value
                            // status is false only for a Failed state whose reason is
                            // PRECONDITION_FAILED; any other Failed reason, or any state that is
                            // not Failed, leaves it true.
                            val status =
                                (if (value !is Failed || value.reason != xt.PRECONDITION_FAILED) true else false)

                            // This is read before the update below, so the coroutine receives the
                            // earlier status: when the config holds DISABLED_BUT_NOT_STARTED it is
                            // rewritten to DISABLED, yet currentState still passes
                            // DISABLED_BUT_NOT_STARTED.
                            val currentState: UXConfig.MultiSessionRecordStatus? =
                                controller.configSource.config().multiSessionRecordStatus
                            if (currentState === UXConfig.MultiSessionRecordStatus.DISABLED_BUT_NOT_STARTED) {
                                controller.configSource.config().multiSessionRecordStatus =
                                    UXConfig.MultiSessionRecordStatus.DISABLED
                            }

                            val verifyTag = Verbose.LogTag.VERIFY
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.logInternal(
                                        "UXCamStarterImplV2 validateAndStartVerification lifecycleManager.isVerifying():  ${controller.callActiveStateMachine.state.value is Verifying}",
                                        Verbose.LogLevel.DEBUG,
                                        verifyTag
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            val currentState2: SessionState2? =
                                controller.callActiveStateMachine.state.value

                            // A start is launched only when no verification is in progress, the
                            // state machine is not in a precondition failure, the session state is
                            // not blocked and the app key has not been killed. If the config
                            // status is null, the !! below throws NullPointerException, and the
                            // finally still unlocks.
                            if ((currentState2 !is Verifying) && status && !controller.sessionState.blocked && !controller.isAppKeyKilled()) {
                                CoroutineBuilders.launch(
                                    controller.controllerScope,
                                    null,
                                    null,
                                    SessionStartCoroutine2(
                                        currentState!!,
                                        manual,
                                        controller,
                                        null
                                    ),
                                    3
                                )
                            }

                            // Runs whether or not a start was launched, still under the lock.
                            controller.initOptOutStatus()
                        } finally {
                            // Unlocking in finally keeps an exception from the checks or the
                            // launch from leaving the lock held.
                            controller.lock.unlock()
                        }
                    }

                    try {
                        // Lazily creates the shared manager and checks its executor.
                        if (CredentialsManager.instance == null) {
                            CredentialsManager.instance = CredentialsManager(3)
                        }
                        val manager = CredentialsManager.instance
                        // The cast throws ClassCastException when the executor is not a
                        // TaskExecutor, and the catch reports it like any other exception from
                        // creating the manager.
                        val executor = manager!!.executor as TaskExecutor
                    } catch (e: Exception) {
                        val hashMap = HashMap<String, String?>()
                        // The event label becomes "[ EXCEPTION ]", and the map carries the error
                        // site together with the exception message, which may be null.
                        UxCamSdkUtils.logError(
                            "[ #event# ]".replace("#event#", "EXCEPTION"),
                            hashMap.apply {
                                this["site_of_error"] = "UXCamActivityData::onStartTask()"
                                this["reason"] = e.message
                            }
                        )
                    }

                    val session =
                        (controller.sessionHolderLazy.value as SessionManager).lifecycle.state.value
                    // A running session only produces a debug log; the outer catch turns any
                    // exception from that logging into a warning log.
                    if (session is Running) {
                        try {
                            val defaultTag = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.logInternal(
                                        "Session active, coordinator will handle screen tagging",
                                        Verbose.LogLevel.DEBUG,
                                        defaultTag
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            val defaultTag = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.logInternal(
                                        "Failed to continue UXCam service: " + e.message,
                                        Verbose.LogLevel.WARNING,
                                        defaultTag
                                    )
                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }

            2 -> LifecycleUtils.f(target as OneArgFunction, flag)

            3 -> {
                val recorder = (target as AudioSourceListener).recorder as RecorderCore
                val silenced = flag
                // The recorder is refreshed only when the silenced flag actually changes; a
                // repeated value is logged instead.
                if (recorder.audioSourceSilenced != silenced) {
                    recorder.audioSourceSilenced = silenced
                    recorder.refreshAudioState(true)
                } else {
                    LogHelper.log("Recorder", "Audio source silenced transitions to the same state $silenced")
                }
            }

            else -> {
                // Any kind other than 0 to 3, negatives included, lands here.
                val stream = (target as AudioSourceHolder).audioStream
                stream.muted = flag
                // muted is always stored, but update is called only while the stream's state is 2;
                // in any other state only the field changes.
                if (stream.state == 2) {
                    stream.update()
                }
            }
        }
    }
}

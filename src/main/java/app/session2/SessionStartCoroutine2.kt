/*
 * Decides whether to begin session verification: it reads the opt-out flag from shared
 * preferences, checks the state machine for Running or a verification failure, checks the app key,
 * then hands a start event to the controller. When verification is not wanted, recording is marked
 * disabled instead. Any exception along the way is logged and becomes a PRECONDITION_FAILED
 * session failure.
 */
package app.session2

import android.content.Context
import com.uxcam.datamodel.UXConfig
import com.uxcam.internals.InitResult
import com.uxcam.screenaction.log.Verbose
import org.json.JSONArray

internal class SessionStartCoroutine2(
    private val multiSessionStatus: UXConfig.MultiSessionRecordStatus,
    private val forceStart: Boolean,
    private val starter: SessionController,
) {
    suspend fun run() {
        try {
            // True for ENABLED or DISABLED_BUT_NOT_STARTED, or for any status when forceStart is
            // set; any other status with forceStart false gives false.
            val shouldVerify =
                multiSessionStatus == UXConfig.MultiSessionRecordStatus.ENABLED ||
                    multiSessionStatus == UXConfig.MultiSessionRecordStatus.DISABLED_BUT_NOT_STARTED ||
                    forceStart

            // opt-out check
            val sp =
                starter.application
                    ?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
            // A null application yields no preferences, which counts as not opted out.
            val optOutStatus = sp != null && sp.getBoolean("opt_out", false)
            if (optOutStatus) {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(" : Opt out status TRUE", Verbose.LogLevel.DEBUG, tag)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            val currentState = starter.stateMachine.state.value
            val isVerificationFailed =
                currentState is Failed && currentState.reason == InitResult.VERIFICATION_FAILED

            // start only when not opted out, not already running and not failed verification
            if (!optOutStatus && starter.stateMachine.state.value !is Running && !isVerificationFailed && shouldVerify) {
                // app-key precondition
                if (!starter.hasAppKey()) {
                    // Returning here happens before the event log is reset, so buffered events
                    // survive a missing app key.
                    starter.stateMachine.failSession(InitResult.PRECONDITION_FAILED, "Start preconditions failed")
                    return
                }

                // reset the buffered events before starting
                ServiceRegistry.instance.components().eventLog.events = JSONArray()
                // forceStart wins and carries the current activity; otherwise shouldVerify implies
                // ENABLED, giving MultiSessionStart, or DISABLED_BUT_NOT_STARTED, giving
                // InternalVerificationReason.
                val rawEvent =
                    if (forceStart) {
                        ActivityStartRequest(starter.configSource.currentActivity(), null)
                    } else {
                        if (multiSessionStatus == UXConfig.MultiSessionRecordStatus.ENABLED) {
                            MultiSessionStart
                        } else {
                            InternalVerificationReason()
                        }
                    }

                starter.startVerification(rawEvent, false)
                return
            }

            // Opt-out, Running or failed verification also reach this point, but recording is
            // disabled only when shouldVerify is false.
            if (!shouldVerify) {
                starter.sessionState.recordingDisabled = true
            }
        } catch (e: Exception) {
            val tag = Verbose.LogTag.DEFAULT
            // Unlike the other logs here, this one needs only verbose logging, not debug, to be
            // enabled.
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal(
                        "UXCamStarterImplV2 Exception while starting UXCam :" + e.message,
                        Verbose.LogLevel.ERROR,
                        tag,
                    )
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
            starter.stateMachine.failSession(InitResult.PRECONDITION_FAILED, e.message)
            e.printStackTrace()
        }
    }
}

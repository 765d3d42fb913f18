package app.session2

import com.uxcam.UXCam
import com.uxcam.screenaction.log.Verbose
import unnamed.DelayRequest

/**
 * The short break the app allows its session in the background (while the user is in another app):
 * the state machine keeps a running session through a break shorter than the delay. Was
 * UxCamHelper's companion call.
 */
object ShortBreak {
    /**
     * true pauses with a delay of 180000 ms, which is 3 minutes. false dispatches a pause with
     * delay 0. Both log the delay used.
     */
    @JvmStatic
    fun allowShortBreak(value: Boolean) {
        val controller = UXCam.lifecycle()
        var pauseDelay: Long = 0
        if (value) {
            pauseDelay = 180000
            UXCam.lifecycle().dispatchTiming(DelayRequest(pauseDelay))
            val params = HashMap<String, String?>()
            val event = "[ #event# ]".replace("#event#", "allowShortBreakForAnotherApp")
            params["pauseDelay"] = pauseDelay.toString() + ""
            UxCamSdkUtils.logInfo(event, params)
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal(
                        "Screen Recording has paused for allowShortBreakForAnotherApp",
                        Verbose.LogLevel.INFO,
                        Verbose.LogTag.SCREEN_RECORDING
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            controller.dispatchTiming(DelayRequest(pauseDelay))
            val params = HashMap<String, String?>()
            val event = "[ #event# ]".replace("#event#", "allowShortBreakForAnotherApp")
            params["pauseDelay"] = pauseDelay.toString() + ""
            UxCamSdkUtils.logInfo(event, params)
        }
    }
}

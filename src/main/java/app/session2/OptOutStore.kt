package app.session2

import android.content.Context
import com.uxcam.UXCam
import com.uxcam.screenaction.log.Verbose
import unnamed.ActiveState

/**
 * The user's choice to opt out of recording. It lives in the app's preferences ("UXCamPreferences",
 * "opt_out"); a choice made while the SDK has no context is kept as optOutState (1 out, 0 in, -1
 * none) until the next start writes it. setOptOut was UxCamHelper's companion call, initOptOutStatus
 * and isAppKeyKilled were SessionController's.
 */
object OptOutStore {
    @JvmField
    @Volatile
    var optOutState: Int = -1

    /**
     * With a current context, the choice is written to preferences, and apply writes
     * asynchronously. Without one, it is kept as optOutState 1 or 0.
     */
    @JvmStatic
    fun setOptOut(optOut: Boolean) {
        ThreadCheck.check()

        val context = UXCam.appContext
        if (context != null) {
            context.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE).edit().putBoolean("opt_out", optOut).apply()
            optOutState = -1
        } else {
            optOutState = if (optOut) 1 else 0
        }

        // Opting out cancels the current session. Opting in starts a new session only when
        // none is active.
        if (optOut) {
            UXCam.cancelCurrentSession()
        } else {
            optOutState = 0
            if (UXCam.lifecycle().stateView.value !is ActiveState) {
                UXCam.startNewSession()
            }
        }

        val params: HashMap<String, String?> = HashMap()
        val event = "[ #event# ]".replace("#event#", "optOutOverall")
        params["optOut"] = "" + optOut
        UxCamSdkUtils.logInfo(event, params)
    }

    @JvmStatic
    fun initOptOutStatus(application: Context?) {
        try {
            when (optOutState) {
                0 -> {
                    // Reset opt-out status to false
                    application?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
                        ?.edit()?.putBoolean("opt_out", false)?.apply()
                    // Setting -1 marks the pending value as consumed, so a repeated call does not
                    // rewrite the preference; values other than 0 and 1 are left untouched.
                    optOutState = -1
                }

                1 -> {
                    // Store opt-out status
                    application?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
                        ?.edit()?.putBoolean("opt_out", true)?.apply()
                    optOutState = -1
                }
            }
        } catch (e: Exception) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Failed to initialize opt-out status: " + e.message,
                        Verbose.LogLevel.WARNING,
                        tag
                    )
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
    }

    @JvmStatic
    fun isAppKeyKilled(application: Context?, appKey: String?): Boolean {
        val sharedPref = application?.getSharedPreferences(
            "UXCamPreferences", Context.MODE_PRIVATE
        )

        // Read the killed app key; empty when preferences are unavailable.
        val killedAppKey = if (sharedPref == null) "" else sharedPref.getString("killed_app_key", null)

        // A null or empty app key is never treated as killed; the comparison ignores case, and a
        // missing stored key never matches.
        return if (!appKey.isNullOrEmpty() && appKey.equals(killedAppKey, ignoreCase = true)) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal("App key is killed", Verbose.LogLevel.DEBUG, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            true
        } else false
    }
}

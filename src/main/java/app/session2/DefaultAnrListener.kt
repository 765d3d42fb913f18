package app.session2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Pair
import com.uxcam.env.Environment

/** A listener by kind. Kind 0: the ANR ticker's listener until another is set; it drops each report. */
class DefaultAnrListener(val kind: Int) : PairTimeListener {
    override fun onPairReceived(data: Pair<*, *>?, timeNs: Long) {}

    companion object {
        /** The app's build environment (moved here out of SessionUploadUtils, which delegates). */
        @JvmStatic
        fun getEnvironment(context: Context?): Environment {
            if (context == null) {
                return Environment.RELEASE
            }
            return try {
                // Debuggable takes precedence over the installer check. An unknown or missing
                // installer gives BETA, while a null context or any exception gives RELEASE.
                val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                val storeInstallers = arrayListOf("com.android.vending", "com.google.android.feedback")
                val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                val installedFromStore = installerPackageName != null && storeInstallers.contains(installerPackageName)
                when {
                    debuggable -> Environment.ALPHA
                    installedFromStore -> Environment.RELEASE
                    else -> Environment.BETA
                }
            } catch (e: Exception) {
                Environment.RELEASE
            }
        }
    }
}

package app.tracking

import android.content.Context
import android.content.pm.PackageManager

/** The app as the SDK reports it. */
object ActivityTracker {
    /** The app's version name and code; "" and 0 when the package manager does not know it. */
    @JvmStatic
    fun getVersionInfo(context: Context): Pair<String, Long> = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        Pair(info.versionName.orEmpty(), info.longVersionCode)
    } catch (e: PackageManager.NameNotFoundException) {
        Pair("", 0L)
    }
}

package services

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import sharing.ShareResultManager
import unnamed.ShareChooserTask

/**
 * share_plus's share sheet: builds the chooser intent (ShareChooserTask, off the main thread) and starts it
 * for a result from the engine's activity, or as a new task from the application when there is none.
 */
class ServiceBridge(
    @JvmField val context: Context,
    @JvmField var activity: Activity?,
    private val manager: ShareResultManager,
) {
    /** The FileProvider that serves the shared files' content URIs (the manifest declares it). */
    @JvmField
    val authority: Lazy<String> = lazy { context.packageName + ".flutter.share_provider" }

    /** The chooser's pending intent must be mutable from Android 12 on: the system fills in the pick. */
    @JvmField
    val flags: Lazy<Int> = lazy { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0 }

    /** The share cache: shared files are copied here, and it is emptied before each share. */
    fun getCacheDir(): File = File(context.cacheDir, "share_plus")

    fun share(arguments: Map<*, *>) {
        val chooser = runBlocking(Dispatchers.IO) { ShareChooserTask.chooserIntent(this@ServiceBridge, arguments) } ?: return
        val activity = activity
        if (activity != null) {
            activity.startActivityForResult(chooser, REQUEST_CODE)
        } else {
            context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            manager.unavailable()
        }
    }

    companion object {
        const val REQUEST_CODE = 0x5e11

        /** The type of a MIME type: image for image/png. */
        @JvmStatic
        fun getBaseType(mimeType: String): String {
            val slash = mimeType.indexOf('/')
            return if (slash == -1) mimeType else mimeType.substring(0, slash)
        }
    }
}

package sharing

import android.content.Intent
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.atomic.AtomicBoolean
import services.ServiceBridge

/**
 * Holds the Dart call of the share that is under way, and answers it when the chooser returns: with the
 * component the user picked (SharePlusPendingIntent), empty when the sheet was dismissed.
 */
class ShareResultManager : PluginRegistry.ActivityResultListener {
    /** True while no share waits for its result. */
    @JvmField
    val callbackReady = AtomicBoolean(true)

    @JvmField
    var pendingResult: MethodChannel.Result? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != ServiceBridge.REQUEST_CODE) return false
        reply(SharePlusPendingIntent.result)
        return true
    }

    /** No result can come (the chooser was started without an activity). */
    fun unavailable() = reply("dev.fluttercommunity.plus/share/unavailable")

    private fun reply(value: String) {
        if (callbackReady.compareAndSet(false, true)) {
            pendingResult?.success(value)
            pendingResult = null
        }
    }
}

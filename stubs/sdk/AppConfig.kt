// Stand-in for the Customer.io push module's configuration (not served): the application, the
// device's push token, the logger, the live notification store and settings.
package sdk

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import io.customer.messagingpush.PushModule
import io.customer.messagingpush.livenotification.LiveNotificationType
import io.customer.sdk.CustomerIoSdk
import java.util.concurrent.ConcurrentHashMap

object AppConfig {
    val android = Android()
    val logger = Logger()
    internal val liveNotifications = LiveNotificationStore()
    internal val liveSettings = LiveNotificationSettings()

    class Android {
        val applicationContext: Context get() = PushModule.instance.context
        val deviceStore = DeviceStore()
    }

    class DeviceStore {
        /** The token registered with the SDK's instance, if any. */
        val fcmToken: String? get() = CustomerIoSdk.instance?.registeredDeviceToken
    }

    class Logger {
        fun debug(message: String) {
            Log.d("[CIO]", message)
        }

        fun error(message: String) {
            Log.e("[CIO]", message)
        }
    }

    /** The live notification types that a push may start (all that the module knows). */
    class LiveNotificationSettings {
        val pushToStartTypes: List<String> = LiveNotificationType.values().map { it.identifier }
    }

    /** Which live notifications have ended: an ended one is not shown again. */
    class LiveNotificationStore {
        private val ended = ConcurrentHashMap.newKeySet<String>()

        /** The type of each live notification shown ("type:" and its activity id). */
        val prefs: SharedPreferences
            get() = android.applicationContext.getSharedPreferences("io.customer.live_notifications", Context.MODE_PRIVATE)

        fun isEnded(instanceId: String): Boolean = instanceId in ended

        /** True when this call ended it, false when it had ended before. */
        fun markEnded(instanceId: String): Boolean = ended.add(instanceId)

        /** The activity ids of the live notifications shown (their types are kept). */
        fun trackedInstanceIds(): List<String> = prefs.all.keys.filter { it.startsWith("type:") }.map { it.removePrefix("type:") }

        fun clearInstances() = remove("type:")

        /** Forgets the push-to-start registrations sent ("reg:" and the type). */
        fun clearRegistrations() = remove("reg:")

        private fun remove(prefix: String) {
            val editor = prefs.edit()
            prefs.all.keys.filter { it.startsWith(prefix) }.forEach { editor.remove(it) }
            editor.apply()
        }
    }
}

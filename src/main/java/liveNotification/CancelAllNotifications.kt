package liveNotification

import android.app.NotificationManager
import android.content.Context
import di.liveNotificationManager
import di.liveNotificationStore
import events.ClearEvent
import sdk.AppConfig
import unnamed.NotificationIds

/**
 * Bump the generation so any in-flight render is dropped, cancel every tracked
 * Live Notification, clear the stored instances and cached bundles, and drop the
 * push-to-start registrations.
 */
class CancelAllNotifications(
    private val registrar: PushToStartRegistrar,
) {
    suspend operator fun invoke(event: ClearEvent) {
        val liveManager = AppConfig.liveNotificationManager
        // Same monitor as the synchronized dispatchBundle, so no render is queued between the
        // generation bump and the clearing below.
        synchronized(liveManager) {
            // Jobs already queued captured the old value and will skip.
            liveManager.generation += 1
            val store = AppConfig.liveNotificationStore
            val ids = store.trackedInstanceIds()
            if (ids.isNotEmpty()) {
                val nm = AppConfig.android.applicationContext
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                ids.forEach { id ->
                    nm.cancel(
                        id,
                        NotificationIds.idFor(id),
                    )
                }
            }
            store.clearInstances()
            liveManager.activeBundles.clear()
        }
        // Outside the lock; only registrar state is touched from here on.
        registrar.tokenStore.clearRegistrations()
        registrar.eventToken = ""
        // Until the next PushTokenRegistered, syncRegistrations holds all registrations.
        registrar.hasEventToken = false
    }
}

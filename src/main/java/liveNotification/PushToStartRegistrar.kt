package liveNotification

import di.liveNotificationSettings
import sdk.AppConfig

/**
 * Owner of push-to-start registration state and synchronization logic.
 */
class PushToStartRegistrar(
    private val tracker: LiveNotificationTracker,
    val tokenStore: LiveNotificationStore,
) {
    /** Latest FCM token. */
    @Volatile
    var pushToStartToken: String? = null

    /**
     * May hold the fallback token; hasEventToken tells whether it is a real one.
     */
    @Volatile
    var eventToken: String = ""

    @Volatile
    var hasEventToken: Boolean = false

    @Volatile
    var isRegistered: Boolean = false

    /**
     * (Re)drive push-to-start registrations: send the latest token for every
     * configured type whose stored signature differs. No-op until both a token
     * and an event token are present.
     */
    fun syncRegistrations() {
        // Without a real event token nothing is sent; the log only fires when a token and types
        // would otherwise be registered.
        if (!hasEventToken) {
            if (pushToStartToken != null && AppConfig.liveNotificationSettings.pushToStartTypes.isNotEmpty()) {
                AppConfig.logger.debug(
                    "Live Notifications: holding push-to-start registration for " +
                        AppConfig.liveNotificationSettings.pushToStartTypes.size +
                        " type(s); no identified user.",
                )
            }
            return
        }
        // No FCM token yet means nothing to register.
        val start = pushToStartToken ?: return
        // Re-register only when the token or the event token changed.
        val coherenceTag = "$start|$eventToken"
        for (notificationType in AppConfig.liveNotificationSettings.pushToStartTypes) {
            // One stored tag per type, under key "reg:<type>".
            val already = tokenStore.prefs.getString("reg:$notificationType", null)
            // Tokens "abc" and "xyz" give tag "abc|xyz"; any other stored value, or none, triggers
            // a send. A new eventToken alone also resends, though the payload does not carry it.
            if (already != coherenceTag) {
                val sent = tracker.trackNoMetric(
                    "Live Notification Token",
                    mapOf(
                        "registrationType" to "push_to_start",
                        "notificationType" to notificationType,
                        "platform" to "android",
                        "deviceId" to start,
                        "pushToStartToken" to start,
                    ),
                    false,
                )
                // The tag is saved only after a successful send, so a failed type is retried on
                // the next sync.
                if (sent) {
                    val persisted = tokenStore.prefs.edit()
                    persisted.putString("reg:$notificationType", coherenceTag)
                    persisted.apply()
                }
            }
        }
    }
}

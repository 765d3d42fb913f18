package liveNotification

/**
 * Sends a live notification's event through the SDK's pipeline as a plain track event, not as a
 * delivery metric; with requireIdentified, only for an identified profile. True when it was sent.
 */
interface LiveNotificationTracker {
    fun trackNoMetric(event: String, properties: Map<String, Any>, requireIdentified: Boolean): Boolean
}

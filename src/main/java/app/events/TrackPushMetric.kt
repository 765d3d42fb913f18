/*
 * Data class implementing TrackableEvent that links an event name to a delivery id and a device
 * token.
 */
package app.events

public data class TrackPushMetric(
    override val timestamp: Long,
    override val identifier: String,
    public val deliveryId: String,
    public val deviceToken: String,
    public val event: String
) : TrackableEvent

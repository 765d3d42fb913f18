/*
 * Data class implementing TrackableEvent that ties an event name to a delivery type and delivery
 * id, with JSON metadata.
 */
package app.events

import org.json.JSONObject

public data class TrackDeliveryEvent(
    override val timestamp: Long,
    override val identifier: String,
    public val deliveryType: String,
    public val deliveryId: String,
    public val event: String,
    public val metadata: JSONObject
) : TrackableEvent

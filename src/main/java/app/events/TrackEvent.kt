/*
 * Data class implementing TrackableEvent that holds an event name, its type string and a
 * JSONObject of properties.
 */
package app.events

import org.json.JSONObject

public data class TrackEvent(
    override val timestamp: Long,
    override val identifier: String,
    public val event: String,
    public val type: String,
    public val properties: JSONObject
) : TrackableEvent

/*
 * Data class implementing TrackableEvent that pairs a timestamp and identifier with a JSONObject
 * of attributes.
 */
package app.events

import org.json.JSONObject

public data class IdentifyProfile(
    override val timestamp: Long,
    override val identifier: String,
    public val attributes: JSONObject
) : TrackableEvent

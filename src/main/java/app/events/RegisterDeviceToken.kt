/*
 * Data class implementing TrackableEvent that carries a token, a platform string, a lastUsed value
 * and JSON attributes, alongside the timestamp and identifier.
 */
package app.events

import org.json.JSONObject

public data class RegisterDeviceToken(
    override val timestamp: Long,
    override val identifier: String,
    public val token: String,
    public val platform: String,
    public val lastUsed: Long,
    public val attributes: JSONObject
) : TrackableEvent

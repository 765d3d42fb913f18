/*
 * Data class implementing TrackableEvent that holds a timestamp, an identifier and a token string.
 */
package app.events

public data class DeletePushToken(
    override val timestamp: Long,
    override val identifier: String,
    public val token: String
) : TrackableEvent

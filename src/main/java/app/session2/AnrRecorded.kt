/*
 * Session event that pairs an ANR JSON payload with a raw session time.
 */
package app.session2

import org.json.JSONObject

internal data class AnrRecorded(
    val rawSessionTimeUs: Long,
    val payload: JSONObject,
) : SessionEvent()

package app.session2

import org.json.JSONObject

/**
 * Caught exception recorded in the session.
 */
data class CaughtExceptionRecorded(
    val rawSessionTimeUs: Long,
    val payload: JSONObject
) : SessionEvent()

/*
 * Holds a session's timeline as four JSON arrays plus an occlusion object. `toJson` puts each of
 * them into a new JSON object under its field name, and `toString` prints them under the
 * SerializedTimelinePayload label.
 */
package app.session2

import org.json.JSONArray
import org.json.JSONObject

/**
 * Serialized timeline payload.
 */
data class TimelinePayload(
    val events: JSONArray,
    val screenTimeline: JSONArray,
    val anrs: JSONArray,
    val caughtExceptions: JSONArray,
    val occlusions:JSONObject
) {
    /** The session's data file: the timeline under these names. */
    fun toJson(): JSONObject = JSONObject()
        .put("events", events)
        .put("screenTimeline", screenTimeline)
        .put("anrs", anrs)
        .put("caughtExceptions", caughtExceptions)
        .put("occlusions", occlusions)

    override fun toString(): String =
        "SerializedTimelinePayload(events=$events, screenTimeline=$screenTimeline, anrs=$anrs, caughtExceptions=$caughtExceptions, occlusions=$occlusions)"
}

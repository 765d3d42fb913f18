/*
 * One screen's timeline entry: names, appear and view times in seconds, and its gestures.
 */
package app.session2

data class TimelineScreenPayload(
    val activityName: String,
    val contextId: Long?,
    val tagger: String?,
    val appearedTimeSeconds: Float,
    val viewedTimeSeconds: Float,
    val gestures: List<TimelineGesturePayload>,
)

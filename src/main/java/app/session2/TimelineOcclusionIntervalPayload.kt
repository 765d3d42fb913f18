/*
 * Holds one occlusion interval's start and optional end, in seconds.
 */
package app.session2

data class TimelineOcclusionIntervalPayload(
    val startSeconds: Float,
    val endSeconds: Float?,
)

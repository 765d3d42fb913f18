package app.session2

// Occlusion rules for a screen on the timeline: the active ones and their exclusions
data class TimelineOcclusionPayload(
    val screenName: String,
    val type: String,
    val source: String,
    val target: String,
    val exclusions: List<Any>,
    val active: List<Any>
)

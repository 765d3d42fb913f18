package app.session2

/**
 * Value key for an occlusion, made of screen name, type, source and target.
 */
data class OcclusionKey(
    val screenName: String,
    val type: String,
    val source: String,
    val target: String
)

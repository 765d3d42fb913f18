package app.session2

/**
 * Key identifying an occlusion payload.
 */
internal data class OcclusionPayloadKey(
    val screenName: String,
    val type: String?,
    val source: String?,
    val target: String?,
    val exclusions: List<*>
)

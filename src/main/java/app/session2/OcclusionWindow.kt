package app.session2

/**
 * Occlusion window for [key], starting at [startSeconds] with an optional [endSeconds], and its exclusions.
 */
internal data class OcclusionWindow(
    val key: OcclusionKey,
    val startSeconds: Float,
    val endSeconds: Float?,
    val exclusions: List<ScreenExclusion>,
)

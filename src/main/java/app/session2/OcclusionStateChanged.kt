package app.session2

import com.uxcam.internals.OverrideState

// Event emitted when the occlusion state of an element changes
data class OcclusionStateChanged(
    val rawSessionTimeUs: Long,
    val action: OverrideState,
    val source: String,
    val type: String,
    val target: String,
    val screenName: String?,
    val exclusions: List<String>
) : SessionEvent()

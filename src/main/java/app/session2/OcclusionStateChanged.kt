package app.session2

import com.uxcam.internals.OverrideState as c2_2

// Event emitted when the occlusion state of an element changes
data class OcclusionStateChanged(
    val rawSessionTimeUs: Long,
    val action: c2_2,
    val source: String,
    val type: String,
    val target: String,
    val screenName: String?,
    val exclusions: List<String>
) : SessionEvent()

package app.session2

import com.uxcam.internals.TrackingMode

/**
 * Tagged screen state.
 */
data class ScreenInfo(
    val screenName: String,
    val activityId: Int,
    val isUserTagged: Boolean,
    val isFragment: Boolean,
    val isDialog: Boolean,
    val isCompose: Boolean,
    val taggingMode: TrackingMode,
    val taggedAt: Long,
    val isComplete: Boolean
)

package app.session2

import com.uxcam.internals.TrackingMode as k1_2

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
    val taggingMode: k1_2,
    val taggedAt: Long,
    val isComplete: Boolean
)

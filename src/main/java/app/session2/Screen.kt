/*
 * Describes a named screen; defaults mark it untagged, non-fragment and tracked as
 * ACTIVITY_MANUAL.
 */
package app.session2

import com.uxcam.internals.TrackingSource

data class Screen(
    val name: String,
    val isUserTagged: Boolean = false,
    val screenTagType: TrackingSource = TrackingSource.ACTIVITY_MANUAL,
    val isFragment: Boolean = false,
    val tagger: String = ""
)

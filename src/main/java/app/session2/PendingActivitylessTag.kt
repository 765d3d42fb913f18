package app.session2

import com.uxcam.internals.ScreenEventSource as cp
import com.uxcam.internals.TrackingMode as k1_2

/**
 * Holds both a wall-clock time in milliseconds and a session-relative time in microseconds.
 */
internal data class PendingActivitylessTag(
    val mode: k1_2,
    val source: cp,
    val providedName: String?,
    val tagger: String?,
    val epoch: Long,
    val timestampMs: Long,
    val sessionRelativeTimeUs: Long,
)

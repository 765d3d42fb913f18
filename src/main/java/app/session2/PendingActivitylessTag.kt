/*
 * Stores one screen-tag request with its tracking mode, event source, optional names, epoch, and
 * timestamps in milliseconds and microseconds.
 */
package app.session2

import com.uxcam.internals.ScreenEventSource
import com.uxcam.internals.TrackingMode

internal data class PendingActivitylessTag(
    val mode: TrackingMode,
    val source: ScreenEventSource,
    val providedName: String?,
    val tagger: String?,
    val epoch: Long,
    val timestampMs: Long,
    val sessionRelativeTimeUs: Long,
)

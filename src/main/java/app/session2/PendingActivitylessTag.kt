package app.session2

import com.uxcam.internals.cp
import com.uxcam.internals.k1_2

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

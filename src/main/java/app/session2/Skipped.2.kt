package app.session2

import com.uxcam.internals.y_2

/**
 * Session event for a skipped session, carrying its reason value.
 */
internal data class Skipped(
    val reason: y_2,
) : SessionEvent()

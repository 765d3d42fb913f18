package app.session2

import touch.TouchTargetList

/**
 * Raw session time and screen action snapshot captured for a touch.
 *
 * Not part of the SessionEvent hierarchy.
 */
data class TouchContext(
    val rawSessionTimeUs: Long,
    val screenActionSnapshot: TouchTargetList
)

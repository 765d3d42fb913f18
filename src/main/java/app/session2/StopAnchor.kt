/*
 * Records a session's stop point in monotonic, relative and wall-clock time.
 */
package app.session2

data class StopAnchor(
        val monotonicNs: Long,
        val relativeMs: Long,
        val localSessionId: String,
        val startWallClockMs: Long,
        val stopWallClockMs: Long
)

package app.session2

/**
 * Recording anchor timestamps for a local session.
 *
 * @param monotonicNs monotonic time in nanoseconds
 * @param realtimeMs elapsed realtime in milliseconds
 * @param wallClockMs wall clock time in milliseconds
 */
internal data class RecordingAnchor(
    val monotonicNs: Long,
    val realtimeMs: Long,
    val localSessionId: String,
    val wallClockMs: Long,
)

package app.session2

/**
 * The timestamp defaults to wall-clock milliseconds at construction, not session time.
 */
data class Skipped(
    val reason: String,
    val message: String? = "Precondition not met",
    val timestamp: Long = System.currentTimeMillis(),
) : SessionEvent()

package app.session2

import com.uxcam.internals.LogLevel

/**
 * Log level configuration for dynamic verbosity control.
 */
data class DynamicLogLevelConfig(
    val softLimitBytes: Long = 1_000_000L,
    val hardLimitBytes: Long = 1_200_000L,
    val thresholds: List<Pair<Int, LogLevel>> = listOf(
        0 to LogLevel.DEBUG,
        100 to LogLevel.INFO,
        110 to LogLevel.WARNING,
        120 to LogLevel.ERROR
    )
)

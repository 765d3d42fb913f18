package app.session2

import com.uxcam.internals.nq

/**
 * Log level configuration for dynamic verbosity control.
 */
data class DynamicLogLevelConfig(
    val softLimitBytes: Long = 1_000_000L,
    val hardLimitBytes: Long = 1_200_000L,
    val thresholds: List<Pair<Int, nq>> = listOf(
        0 to nq.DEBUG,
        100 to nq.INFO,
        110 to nq.WARNING,
        120 to nq.ERROR
    )
)

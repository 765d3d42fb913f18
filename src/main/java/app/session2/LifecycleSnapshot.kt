/*
 * Private immutable value that pairs a session state and short-break state with a DiagnosticsUtils
 * value and an epoch.
 */
package app.session2

private data class LifecycleSnapshot(
    val state: SessionState2,
    val shortBreakState: ShortBreakState,
    val cancelIntent: DiagnosticsUtils,
    val epoch: Long,
)

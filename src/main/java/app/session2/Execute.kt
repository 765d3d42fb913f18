package app.session2

import com.uxcam.internals.ReasonCode as dh

/**
 * Cancel step that carries the plan to execute for [localId].
 */
internal data class Execute(
    val localId: String,
    val cancelReason: dh,
    val plan: ExecutionPlan.Execute,
    val startTime: Long,
) : CancelStep()

/**
 * Session event carrying the stop decision for localSessionId.
 */
data class Execute2(
    override val localSessionId: String,
    val stopPlan: SdkStopDecision
) : SessionEvent2()

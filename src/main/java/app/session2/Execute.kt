/*
 * Cancel step with a local id, cancel reason, execution plan and start time.
 */
package app.session2

import com.uxcam.internals.ReasonCode

internal data class Execute(
    val localId: String,
    val cancelReason: ReasonCode,
    val plan: ExecutionPlan.Execute,
    val startTime: Long,
) : CancelStep()

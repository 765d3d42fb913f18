/*
 * Collects a flow through a LifecycleRepeatBlock keyed to Lifecycle.State.RESUMED, with the source
 * picked by variant. Variant 0 wraps the controller's source updates and hands them to a
 * ControllerAction. Any other variant builds a flow from the controller's current StateSource,
 * wraps it the same way, and collects it through two CollectorAdapters around a
 * ControllerCollector.
 */
package unnamed

import androidx.lifecycle.Lifecycle

/**
 * Helper class to collect flows while a Lifecycle is resumed.
 */
class LifecycleCollector(
    private val collector: InboxController,
    private val lifecycle: LifecycleTracker,
    private val variant: Int,
) {

    suspend fun collectFlows() {
        when (variant) {
            0 -> {
                val resumedUpdates = FlowBuilders.fromProducer(
                    LifecycleRepeatBlock(lifecycle, Lifecycle.State.RESUMED, collector.source.updates, null, 14)
                )
                FlowTerminals.collectWith(resumedUpdates, ControllerAction(collector, null, 16))
            }

            else -> {
                // The cast throws ClassCastException if stateRef holds anything other than a
                // StateSource, and the value is read only once per call.
                val stateSource = collector.stateRef.value as StateSource
                val stateFlow = FlowBuilders.fromProducer(StateSourceBlock(stateSource, null, 29))
                val resumedState = FlowBuilders.fromProducer(
                    LifecycleRepeatBlock(lifecycle, Lifecycle.State.RESUMED, stateFlow, null, 14)
                )
                resumedState.collect(
                    CollectorAdapter(CollectorAdapter(ControllerCollector(collector, 0), 20), 21)
                )
            }
        }
    }
}

/*
 * Runs a background job on the injected default dispatcher and returns Unit. A variant of 0 runs
 * the source's producer task through FlowRunner; any other value runs its error emitter through
 * ErrorRunner.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class PeriodicRefreshTask(@JvmField val source: OcclusionSource, @JvmField val variant: Int) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (variant) {
            0 -> {
                val defaultDispatcher = AppInjector.instance.services().defaultDispatcher()
                val produceMessagesTask = source.producer() as ProducerTask
                FlowRunner.runProducer(defaultDispatcher, produceMessagesTask)
            }
            else -> {
                val defaultDispatcher2 = AppInjector.instance.services().defaultDispatcher()
                val emitErrorTask = source.errorEmitter()
                ErrorRunner.runEmitter(defaultDispatcher2, emitErrorTask)
            }
        }
        return Unit
    }
}

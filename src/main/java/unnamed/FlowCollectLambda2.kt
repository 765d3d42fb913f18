/*
 * Observes the view model store's source and key through ConversationBuilder and collects that
 * flow with an EmptyStateCollector for the view model. The first function wraps the collector in
 * Flow2 twice, with 22 and then 23; the second wraps it once, with 24.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectEmptyStateOnce(viewModel: EmptyStateViewModel) {
    val store = viewModel.store
    val count =
        ConversationBuilder.observe(store.source as StateSource, store.key as StateKey)
    val observer = EmptyStateCollector(viewModel, 0)
    val collector = Flow2(observer, 22)
    count.collect(Flow2(collector, 23))
}

internal suspend fun CoroutineScope.collectEmptyStateForward(viewModel: EmptyStateViewModel) {
    val store = viewModel.store
    val count = ConversationBuilder.observe(store.source as StateSource, store.key as StateKey)
    count.collect(Flow2(EmptyStateCollector(viewModel, 1), 24))
}

package app.runtime

import app.camera2.EmitDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

// Collects the flow into an emitter bound to [source]; the collection never completes.
class CollectFlowLambda(
    @JvmField val flow: SharedFlow<Any?>,
    @JvmField val source: CancelInProgressResult
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val collector = EmitDispatcher(4, source)
        // Collecting a SharedFlow never returns normally; only cancelling the calling scope ends
        // it.
        flow.collect(collector)
    }
}

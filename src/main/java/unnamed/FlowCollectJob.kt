/*
 * Runs as a suspend lambda whose caseIndex picks one of three flows to collect into the shared
 * audioRecorder state. Case 0 reads a provider flow built with 3, case 1 a transformed flow built
 * with 4, and any other case reads the holder's source.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FlowCollectJob(val reference: ProviderScope, val audioRecorder: BooleanState, val caseIndex: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every caseIndex other than 0 or 1 takes the else branch.
        when (caseIndex) {
            0 -> {
                val flow = NavArgumentFactory.createFlow(ProviderValueReader(reference, 3))
                flow.collect(StateEmitter(audioRecorder, 0))
            }
            1 -> {
                val t = NavArgumentFactory.createFlow(ProviderValueReader(reference, 4))
                val t2 = FlowTransform(t, 1)
                val t3 = BooleanStateAction(audioRecorder, null, 2)
                KeyStrategy.collectFlow(t2, t3)
            }
            else -> {
                StateSource.collectInto(reference.stateHolder.source, Flow2(StateEmitter(audioRecorder, 1), 29))
            }
        }
    }
}

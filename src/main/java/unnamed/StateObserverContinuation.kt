/*
 * Collects the search state's queries, mapped through SearchQueryMapper, with a collector wired to
 * a result handler and an update callback. It finishes with Unit when that collection ends. The
 * label is 0 on the first run and 1 after a suspended collect resumes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class StateObserverContinuation(
    private val `$receiver`: SearchState,
    continuation: Continuation<*>?
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private var label = 0
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return StateObserverContinuation(`$receiver`, completion)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as StateObserverContinuation).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        when (label) {
            0 -> {
                val receiver = `$receiver`
                val flow = FlowTransforms.transform(receiver.queries, SearchQueryMapper(null, receiver, 0))
                val updateCallback = SearchUpdateCallback(receiver, 0)
                // The label is set before collecting so that a resume after suspension takes
                // branch 1.
                label = 1
                val resultHandler = SearchResultHandler(updateCallback, receiver)
                if (flow.collect(SearchFlowCollector(0, resultHandler, receiver), this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }

            // A failed collection is rethrown here rather than returning Unit.
            1 -> `$result`.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}

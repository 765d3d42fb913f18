/*
 * Runs as a two-argument suspend lambda that forwards one event to the owner's sink, picked by
 * variant: 0 and 1 wrap sourceState in a ReactionRemovedEvent, 2 sends sourceState itself, and any
 * other value wraps it in a MessageRemovedEvent. invoke builds a fresh instance through create and
 * then drives invokeSuspend. In invokeSuspend, resumeLabel records whether the emit has already
 * started, so a resumed call only checks the result. When owner.sink is null nothing is emitted
 * and the block ends with Unit.
 */
package unnamed

import kotlin.coroutines.Continuation

class SuspendTaskBlock(
    val owner: EventDispatcher,
    val sourceState: MessageAddedEvent,
    completion: Continuation<Any>?,
    val variant: Int
) : SuspendBlock(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Zero on the first run. It is set to 1 just before emit, so that if emit suspends, the
     * resumed call lands in the branch that only rethrows a failed result.
     */
    var resumeLabel = 0

    /**
     * The first argument is cast to TaskScope but is otherwise not used. Each call runs on a new
     * copy from create, so this instance's resumeLabel is left untouched.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as TaskScope, p2 as Continuation<*>) as SuspendTaskBlock).invokeSuspend(Unit)

    /**
     * Returns a copy with the same owner and sourceState but the given completion. Variants 0 to 2
     * are kept, and any other value becomes 3, which picks the same MessageRemovedEvent branch.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return when (variant) {
            0 -> SuspendTaskBlock(owner, sourceState, completion as Continuation<Any>, 0)
            1 -> SuspendTaskBlock(owner, sourceState, completion as Continuation<Any>, 1)
            2 -> SuspendTaskBlock(owner, sourceState, completion as Continuation<Any>, 2)
            else -> SuspendTaskBlock(owner, sourceState, completion as Continuation<Any>, 3)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val pending = CoroutineIntrinsics.getCOROUTINE_SUSPENDED()
        when (variant) {
            0, 1 -> {
                when (resumeLabel) {
                    0 -> {
                        kotlin.ResultKt.throwOnFailure(result)
                        owner.sink?.let { target ->
                            val event = ReactionRemovedEvent(sourceState)
                            resumeLabel = 1
                            // Hands the suspension marker back to the caller when emit suspends;
                            // otherwise the same call goes on to return Unit.
                            if (target.emit(event, this) === pending) return pending
                        }
                    }
                    1 -> {
                        kotlin.ResultKt.throwOnFailure(result)
                    }
                    else -> {
                        // Reached only when resumeLabel is neither 0 nor 1; after reporting
                        // through Failures.illegalState, the method returns null rather than Unit.
                        Failures.illegalState(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                        return null
                    }
                }
                return Unit
            }
            2 -> {
                when (resumeLabel) {
                    0 -> {
                        kotlin.ResultKt.throwOnFailure(result)
                        owner.sink?.let { target ->
                            resumeLabel = 1
                            // Emits sourceState itself rather than a wrapper event, unlike the
                            // other branches.
                            if (target.emit(sourceState, this) === pending) return pending
                        }
                    }
                    1 -> {
                        kotlin.ResultKt.throwOnFailure(result)
                    }
                    else -> {
                        Failures.illegalState(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                        return null
                    }
                }
                return Unit
            }
            else -> {
                when (resumeLabel) {
                    0 -> {
                        kotlin.ResultKt.throwOnFailure(result)
                        owner.sink?.let { target ->
                            val event = MessageRemovedEvent(sourceState)
                            resumeLabel = 1
                            if (target.emit(event, this) === pending) return pending
                        }
                    }
                    1 -> {
                        kotlin.ResultKt.throwOnFailure(result)
                    }
                    else -> {
                        Failures.illegalState(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                        return null
                    }
                }
                return Unit
            }
        }
    }
}

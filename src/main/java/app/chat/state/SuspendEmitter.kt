// SuspendLambda and throwOnFailure are internal to the standard library, hence the suppression.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.state

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * A suspend lambda with no arguments. It runs a StateCollectingLambda for owner and store through
 * ComposeHelpers.runSafely, with StateInputs(store, 3).
 */
class SuspendEmitter(
    completion: Continuation<Any?>?,
    val owner: Y5.m_2,
    val store: c6.q_2
) : SuspendLambda(1, completion),
    Function1<Any?, Any?> {
    var label = 0

    /**
     * Copies owner and store into a fresh instance, so each invoke starts its own state machine at
     * label 0.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>): Continuation<Unit> =
        SuspendEmitter(completion as Continuation<Any?>, owner, store)

    override fun invoke(p1: Any?): Any? =
        (create(p1 as Continuation<*>) as SuspendEmitter).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                val inputs = StateInputs(store, 3)
                // label becomes 1 before the call, so a resume after suspension enters branch 1,
                // which only rethrows a failure.
                label = 1
                if (ComposeHelpers.runSafely(inputs, StateCollectingLambda(owner, store), this) == suspended) return suspended
            }
            1 -> {
                result.throwOnFailure()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}

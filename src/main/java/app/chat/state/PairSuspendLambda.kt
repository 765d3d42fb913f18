// SuspendLambda and throwOnFailure are internal to the standard library, hence the suppression.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.state

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * A two-argument suspend lambda. Its argument must be a Pair, and the two parts of that Pair are
 * passed to inner together with store.n.
 */
class PairSuspendLambda(
    val inner: Function4<Any?, Any?, Any?, Any?, Any?>,
    val store: c6.q_2,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * label 0 means not started, and 1 means inner has already been called and a resume is
     * expected.
     */
    var label = 0
    var arg: Any? = null

    /**
     * Makes a fresh instance bound to completion and keeps value for invokeSuspend. invoke goes
     * through this on every call, so each call runs its own state machine.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        PairSuspendLambda(inner, store, completion as Continuation<Any?>).also { it.arg = value }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as PairSuspendLambda).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                val state = arg as Pair<*, *>
                val onDomain = store
                label = 1
                // label is set to 1 before the call, so when inner suspends the resume lands in
                // branch 1, which only rethrows a failure.
                if (inner.invoke(onDomain.n, state.first, state.second, this) == suspended) return suspended
            }
            1 -> {
                result.throwOnFailure()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}

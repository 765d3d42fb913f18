// SuspendLambda and throwOnFailure are internal to the standard library, hence the suppression.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.state

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * A suspend lambda with no arguments. It first passes arg to store.s, then runs a
 * PairSuspendLambda through ComposeHelpers.runSafely with StateInputs(store, 4).
 */
class StateSuspendLambda(
    val store: c6.q_2,
    val arg: Any?,
    val inner: Function4<Any?, Any?, Any?, Any?, Any?>,
    completion: Continuation<Any?>?
) : SuspendLambda(1, completion),
    Function1<Any?, Any?> {
    var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>): Continuation<Unit> =
        StateSuspendLambda(store, arg, inner, completion as Continuation<Any?>)

    override fun invoke(p1: Any?): Any? =
        (create(p1 as Continuation<*>) as StateSuspendLambda).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                val target = arg
                val onDomain = store
                // store.s runs before StateInputs is built from the same store, and only on the
                // first pass.
                onDomain.s(target)
                val inputs = StateInputs(onDomain, 4)
                label = 1
                // The PairSuspendLambda is built with no completion; its invoke makes a copy bound
                // to the continuation it receives and shares inner and store with that copy.
                if (ComposeHelpers.runSafely(
                        inputs,
                        PairSuspendLambda(inner, onDomain, null),
                        this
                    ) == suspended
                ) return suspended
            }

            // A resume after suspension only rethrows a failure; otherwise the result is Unit.
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}

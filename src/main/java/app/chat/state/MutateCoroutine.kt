/*
 * Suspend lambda, built as a label-driven state machine, that calls `state.c` once with
 * `MutatePriority.Default` and then completes with Unit. `invoke` ignores its first argument and
 * starts a fresh copy bound to the given continuation, so repeated calls never share a `label`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.state

import androidx.compose.foundation.MutatePriority
import app.compose.pipeline.B5_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda

/** Suspend block that runs [B5_2.c] once with [MutatePriority.Default]. */
class MutateCoroutine(
    val state: B5_2,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 before the first step and 1 after `state.c` was called; any other value makes a resume
     * fail with IllegalStateException.
     */
    var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return MutateCoroutine(this.state, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val barrier = create(p1, p2 as Continuation<*>)
        val result = barrier as MutateCoroutine
        return result.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(p1: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val localLabel = label
        if (localLabel != 0) {
            if (localLabel == 1) {
                // Reached when the block resumes after `state.c` suspended: a failure is rethrown,
                // otherwise the block finishes with Unit.
                p1.throwOnFailure()
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        } else {
            p1.throwOnFailure()
            label = 1
            val priority = MutatePriority.Default
            val rememberedVar = state.c(priority, this)
            if (rememberedVar === suspended) {
                return suspended
            }
        }
        return Unit
    }
}

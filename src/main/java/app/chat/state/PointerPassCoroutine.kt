/*
 * Restricted suspend lambda that keeps its first argument as the pointer scope, calls
 * `P1_2.i(scope, pass, this)` and returns that call's result. `create` copies `pass` into a fresh
 * instance and stores the scope there, and `invoke` starts that copy, so each call has its own
 * `label` and `scope`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.state

import G0.P1_2
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda

/** Restricted suspend block that calls [P1_2.i] on its pointer scope with [pass]. */
class PointerPassCoroutine(
    val pass: PointerEventPass,
    completion: Continuation<Any?>?
) : RestrictedSuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label = 0
    var scope: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val barrier = PointerPassCoroutine(this.pass, completion as Continuation<Any?>)
        barrier.scope = value
        return barrier as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val barrier = create(p1, p2 as Continuation<*>)
        val result = barrier as PointerPassCoroutine
        return result.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(p1: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                p1.throwOnFailure()
                // The cast admits null but throws ClassCastException for a scope of any other
                // type.
                val pointerScope = scope as U1.L_2?
                label = 1
                val rememberedVar = P1_2.i(pointerScope, pass, this)
                if (rememberedVar === suspended) {
                    return suspended
                }
                return rememberedVar
            }

            1 -> {
                p1.throwOnFailure()
                // After a suspension, the resumed value becomes the result; a failed result has
                // already been rethrown by the line above.
                return p1.getOrNull()
            }

            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}

/*
 * This suspend lambda publishes target into the holder's current state, waits for target.task,
 * then clears current again. It clears current whether the wait succeeds or throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.inbox

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class InboxStateUpdateLambda(
    val store: InboxSelectionHolder,
    val target: InboxStateSource,
    completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), Function1<Continuation<Unit>, Any?> {
    /**
     * 0 means the body has not started; 1 means it is waiting on target.task.
     */
    var label: Int = 0

    /**
     * Each invoke runs through a fresh copy, so concurrent runs don't share the label.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> =
        InboxStateUpdateLambda(store, target, completion as Continuation<Any?>?) as Continuation<Unit>

    override fun invoke(p1: Continuation<Unit>): Any? =
        (create(p1) as InboxStateUpdateLambda).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val target = this.target
        val store = this.store
        if (this.label == 0) {
            result.getOrThrow()
            try {
                store.current.setValue(target)
                this.label = 1
                // If the wait suspends, the same object resumes later with label 1 and the task's
                // outcome.
                if (target.task.await(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            } catch (th: Throwable) {
                store.current.setValue(null)
                throw th
            }
        } else {
            if (this.label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            try {
                // A failed task rethrows only after current is cleared.
                result.getOrThrow()
            } catch (th: Throwable) {
                store.current.setValue(null)
                throw th
            }
        }
        // The holder exposes the target only while its task runs.
        store.current.setValue(null)
        return Unit
    }
}

/*
 * Suspend state for a call into owner: invokeSuspend keeps the result, sets the sign bit of label
 * and calls owner.resume with this object.
 */
package unnamed

import kotlin.jvm.internal.Ref

class SuspendingContinuation(
    @JvmField val owner: StateOwner,
    completion: Continuation2
) : Continuation2(completion) {
    @JvmField var ref: Ref.ObjectRef<*>? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.resume(this)
    }
}

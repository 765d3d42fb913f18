/*
 * Continuation for CallExecutor.execute. On resumption it records the result, sets the sign bit of
 * stateFlags (Int.MIN_VALUE) and re-enters execute with null arguments and itself as the
 * continuation.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal class ResumableCallContinuation(
    private val enclosing: CallExecutor,
    n: ContinuationImpl?,
) : ContinuationImpl(n) {

    var owner: CallExecutor? = null
    var channel: CallChannel? = null
    var first: Any? = null
    var second: Any? = null
    var refA: Ref.ObjectRef<*>? = null
    var refB: Ref.ObjectRef<*>? = null
    var refC: Ref.ObjectRef<*>? = null
    var refD: Ref.ObjectRef<*>? = null
    var result: Any? = null
    var stateFlags: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateFlags = stateFlags or Int.MIN_VALUE
        return enclosing.execute(
            null, null, null, null, this)
    }
}

/*
 * Resumes a suspended ScopedOperation.execute call: it stores the incoming result, sets the
 * label's sign bit, and re-enters execute with itself.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ResumeContinuation2(
    val owner: ScopedOperation,
    completion: ContinuationBase
) : ContinuationBase(completion) {
    var resultRef: Ref.ObjectRef<*>? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.execute(null, null, null, null, null, this)
    }
}

/*
 * Continuation for CredentialsManager.retryWithBackoff, whose fields carry the suspended call's
 * label, counters and references between resumes. Each resume stores the incoming result, sets the
 * sign bit of resultFlags and calls retryWithBackoff again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.session2

import auth.credentials.CredentialsManager
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class SuspendContinuation(
    val machine: CredentialsManager,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var attempt: Int = 0
    var step: Int = 0
    var owner: UploadRequestCoroutine? = null
    var attemptRef: Ref.IntRef? = null
    var lastResult: Ref.ObjectRef<*>? = null
    var result: Any? = null
    var resultFlags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.resultFlags = this.resultFlags or Int.MIN_VALUE
        return machine.retryWithBackoff(
            0,
            0L,
            null,
            this
        )
    }
}

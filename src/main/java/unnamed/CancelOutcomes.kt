package unnamed

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume

/**
 * What a session's cancel call ended with: done, worth another try later, or never to be tried again.
 */
abstract class CancelOutcome

/**
 * A cancel call that may succeed later. [code] is the [com.uxcam.internals.ErrorCategory] ordinal of
 * the failure (0 network, 1 server, 4 validation, 6 unknown); [delayMs] is the least wait the server
 * asked for (its Retry-After), 0 when it named none.
 */
class RetryableCancelOutcome(val code: Int, val message: String, val delayMs: Long) : CancelOutcome() {
    override fun toString(): String = "RetryableCancelOutcome(code=$code, message=$message, delayMs=$delayMs)"
}

/** A cancel call that the server refused for good. */
class PermanentCancelOutcome(val message: String) : CancelOutcome() {
    override fun toString(): String = "PermanentCancelOutcome(message=$message)"
}

object CancelResults {
    /** The server took the cancellation. */
    @JvmField
    val SUCCEEDED: CancelOutcome = object : CancelOutcome() {
        override fun toString(): String = "Succeeded"
    }
}

/**
 * Resumes the cancel call's suspension with the outcome of its HTTP exchange: a 2xx answer succeeds,
 * a transport failure, a 5xx or a 429 may be tried again, any other answer is permanent.
 */
class ContinuationCallback(private val continuation: CancellableContinuation<CancelOutcome>) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // A call cancelled with its coroutine has nobody left to resume.
        if (continuation.isCancelled) return
        continuation.resume(RetryableCancelOutcome(0, e.javaClass.simpleName + ": " + (e.message ?: "Cancellation failed"), 0L))
    }

    override fun onResponse(call: Call, response: Response) {
        val outcome = response.use {
            val code = it.code
            when {
                it.isSuccessful -> CancelResults.SUCCEEDED
                code >= 500 || code == 429 -> RetryableCancelOutcome(
                    1,
                    "Cancellation failed with HTTP $code",
                    (it.header("Retry-After")?.trim()?.toLongOrNull() ?: 0L) * 1000L
                )
                else -> PermanentCancelOutcome("Cancellation refused with HTTP $code")
            }
        }
        continuation.resume(outcome)
    }
}

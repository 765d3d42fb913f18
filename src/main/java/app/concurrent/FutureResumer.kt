/*
 * Resumes a coroutine continuation from a ListenableFuture when run. A cancelled future leads to
 * p(null); otherwise the future's value resumes the continuation with success. kind only chooses
 * how the value is read: FutureResults.getResult for 0 and H_2.b for any other kind.
 */
package app.concurrent

import U5.H_2
import com.google.common.util.concurrent.ListenableFuture
import hg.l_2
import java.util.concurrent.ExecutionException

class FutureResumer(
    val future: ListenableFuture<*>,
    val continuation: l_2<Any?>,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Cancellation is checked first, so a cancelled future is never read for a value.
                val isCancelled = future.isCancelled
                if (isCancelled) {
                    continuation.p(null)
                } else {
                    try {
                        val result = FutureResults.getResult(future)
                        continuation.resumeWith(Result.success(result))
                    } catch (exception: ExecutionException) {
                        // The failure carries the ExecutionException's cause rather than the
                        // wrapper. A null cause makes !! throw out of run.
                        val cause = exception.cause!!
                        continuation.resumeWith(Result.failure(cause))
                    }
                }
            }

            else -> {
                val isCancelled = future.isCancelled
                if (isCancelled) {
                    continuation.p(null)
                } else {
                    try {
                        val result = H_2.b(future)
                        continuation.resumeWith(Result.success(result))
                    } catch (exception: ExecutionException) {
                        val cause = exception.cause!!
                        continuation.resumeWith(Result.failure(cause))
                    }
                }
            }
        }
    }
}

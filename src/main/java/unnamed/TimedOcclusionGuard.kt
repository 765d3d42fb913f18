/*
 * Runs a block and pairs its value with an occlusion result, with a mutex letting only one
 * reserved request run at a time. Both instance methods create the shared CrossPlatformDelegateUX
 * holder on first use and read its delegate's listeners. When a request is reserved, the block
 * runs under the lock, then an OcclusionRectRequest runs on the immediate main dispatcher with a
 * trimmed time budget. A null result is turned into a timeout failure or an empty rect list,
 * depending on which listener exists. resumeIfActive lets callers finish a waiting continuation
 * without resuming it once it is no longer active.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

class TimedOcclusionGuard {
    val mainContext: CoroutineContext = Dispatchers.Main.immediate
    val timeoutProvider: () -> Number = DefaultTimeoutProvider
    val mutex = Mutex()

    fun hasTimedListener(): Boolean {
        var holder = CrossPlatformDelegateUX.instance
        if (holder == null) {
            // The first caller creates and stores the holder; later calls reuse it.
            holder = CrossPlatformDelegateUX(3)
            CrossPlatformDelegateUX.instance = holder
        }
        return holder.delegate().timedListener != null
    }

    suspend fun runWithTimeout(
        includeTimeout: Boolean,
        block: suspend () -> Any?
    ): CaptureOutcome {
        var holder = CrossPlatformDelegateUX.instance
        if (holder == null) {
            holder = CrossPlatformDelegateUX(3)
            CrossPlatformDelegateUX.instance = holder
        }
        val delegate = holder.delegate()
        val timedCallback = delegate.timedListener

        // With a timed listener the caller decides; otherwise a plain listener must be present
        val shouldReserve = if (timedCallback != null) includeTimeout else delegate.listener != null

        if (shouldReserve) {
            mutex.withLock {
                // The budget is 100 ms under the provider's value: 500 gives 400, and anything
                // under 100 gives a negative budget.
                val timeoutMs = timeoutProvider().toLong() - 100L
                val value = block()
                var result = withContext(
                    mainContext,
                    OcclusionRectRequest(this, delegate, timedCallback, timeoutMs, null, 1)
                )
                // A timed listener that produced nothing counts as a timeout; with only a plain
                // listener, no result means no rects.
                if (result == null) {
                    result = if (timedCallback != null) {
                        OcclusionFailed("timeout")
                    } else {
                        OcclusionRects(EmptyRectList)
                    }
                }
                return CaptureOutcome(value, result)
            }
        }
        // Without a reservation the block runs outside the lock and the outcome is marked skipped.
        val value = block()
        return CaptureOutcome(value, OcclusionSkipped)
    }

    companion object {
        @JvmStatic
        fun resumeIfActive(
            continuationRef: CancellableContinuation<OcclusionResult>,
            completionValue: OcclusionResult
        ) {
            // Skips the resume once the continuation has been cancelled or already resumed.
            if (continuationRef.isActive) {
                continuationRef.resume(completionValue)
            }
        }
    }
}

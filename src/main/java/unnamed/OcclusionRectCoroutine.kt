/*
 * Gets occlusion rects by suspending a coroutine until a listener's callback resumes it or a
 * failure result completes it. Mode 0 prefers the timed listener, which receives the timeout, and
 * otherwise falls back to the delegate's untimed listener. Any other mode wraps a new mode 0
 * instance in runWithTimeout with 750 ms. Errors from the request calls become result values
 * instead of propagating.
 */
package unnamed

import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate
import com.uxcam.screenshot.screenshotTaker.OcclusionRectRequestListener
import com.uxcam.screenshot.screenshotTaker.TimedOcclusionRectRequestListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Mode 0 asks the listeners for occlusion rects and suspends until they answer;
 * any other mode runs a mode 0 request limited to 750 ms.
 */
class OcclusionRectCoroutine(
    private val owner: TimedOcclusionGuard,
    private val delegate: CrossPlatformDelegate,
    private val listener: TimedOcclusionRectRequestListener?,
    private val timeout: Long,
    private val mode: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (mode) {
            0 -> {
                return suspendCancellableCoroutine<Any?> { continuation ->
                    val timedListener = listener
                    if (timedListener != null) {
                        try {
                            timedListener.requestOcclusionRects(timeout, ContinuationCallback(21, continuation))
                        } catch (e: Throwable) {
                            // If the request call itself throws, the continuation completes with a
                            // failure naming the exception's simple class, so the caller gets a
                            // value instead of an exception.
                            TimedOcclusionGuard.complete(
                                continuation,
                                TimedRequestFailed("request_threw_" + e.javaClass.simpleName)
                            )
                        }
                    } else {
                        try {
                            val rectListener: OcclusionRectRequestListener? = delegate.listener
                            if (rectListener != null) {
                                rectListener.requestOcclusionRects(OcclusionRectsCallback(continuation))
                            } else {
                                // With no listener on the delegate, this completes at once with
                                // NoListener instead of suspending indefinitely.
                                TimedOcclusionGuard.complete(continuation, NoListener)
                            }
                        } catch (e: Throwable) {
                            TimedOcclusionGuard.complete(continuation, RequestFailed(ListenerCrash))
                        }
                    }
                }
            }
            else -> {
                // The inner instance is fixed to mode 0, so it takes the suspending branch rather
                // than recursing into this one again.
                return runWithTimeout(750L, OcclusionRectCoroutine(owner, delegate, listener, timeout, 0))
            }
        }
    }
}

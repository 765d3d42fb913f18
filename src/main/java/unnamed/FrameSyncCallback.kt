/*
 * Runs once per Choreographer frame to decide whether to take a pixel copy, retry or fail a
 * pending capture. It does nothing unless the continuation's state is ActiveState. When checkLoad
 * is on, it computes a load score and posts a retry while the score exceeds the threshold and the
 * timeout has not elapsed. Otherwise it hands off to OverlayCapturer.capture. An exception posts a
 * delayed retry for up to three attempts, then resumes the continuation with a failure payload.
 */
package unnamed

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.Choreographer
import android.view.Window
import kotlin.jvm.internal.Ref

class FrameSyncCallback(
    val continuation: e91<Any?>,
    val renderer: OverlayCapturer,
    val frameState: CaptureContext,
    val config: CaptureConfig,
    val startTime: Long,
    val retryState: CounterKey,
    val pendingRef: Ref.ObjectRef<Any?>,
    val window: Window,
    val bitmap: Bitmap
) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        val pending = pendingRef
        val retry = retryState
        val capturer = renderer
        val settings = capturer.config
        val cont = continuation
        // Once the continuation is no longer active, the frame is ignored, so late callbacks after
        // completion do nothing.
        if (cont.s() is ActiveState) {
            var failure: Exception? = null
            var checkLoad = false
            try {
                // An exception from reading checkLoad skips the capture and goes straight to the
                // retry logic below.
                checkLoad = settings.checkLoad
            } catch (e: Exception) {
                failure = e
            }
            if (failure == null) {
                val state = frameState
                try {
                    if (checkLoad) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        var elapsed = uptimeMillis - state.startedAt
                        // Elapsed time is clamped to at least 1 ms; for example, a frame in the
                        // same millisecond as startedAt scores with elapsed 1, not 0.
                        if (elapsed < 1L) {
                            elapsed = 1L
                        }
                        // If metrics cannot be read, n93.a is used so scoring can continue.
                        val metrics = try {
                            OverlayCapturer.metricsOf(config.metricsSource)
                        } catch (e: Exception) {
                            n93.a
                        }
                        val score = OverlayCapturer.score(state.baseline, metrics, elapsed)
                        val withinTimeout = uptimeMillis - startTime < settings.timeoutMs
                        // Reschedule while the score is above the threshold and the timeout has not passed.
                        if (score > settings.threshold && withinTimeout) {
                            capturer.handler().post(RetryRunnable(pending, 1))
                            return
                        }
                    }
                    // capture receives the continuation and is the normal path that completes it.
                    OverlayCapturer.capture(cont, capturer, window, bitmap, retry, config, pending, state)
                    return
                } catch (e: Exception) {
                    failure = e
                }
            }
            // Reaching here means either checkLoad or the capture block threw, so failure is
            // non-null.
            val cause: Exception = failure!!
            if (retry.attempts < 3) {
                // The delay grows with the attempt count: 0 attempts retries at once, 1 after 50
                // ms, 2 after 100 ms; attempts is not incremented in this method.
                capturer.handler().postDelayed(RetryRunnable(pending, 2), retry.attempts * 50L)
            } else {
                val error = PixelCopyException(
                    "Frame-synchronized scheduling failed after ${retry.attempts} attempts: ${cause.message}", cause
                )
                // The failure is delivered as a successful result holding an ObserverFailure with
                // code -1 and the attempt count, not as an exception.
                cont.resumeWith(
                    Result.success(
                        PixelCopyCapturePayload(ObserverFailure(error, -1, retry.attempts), null)
                    )
                )
            }
        }
    }
}

/*
 * Posts a capture request to a Handler while the continuation is still active. If posting throws,
 * it either schedules a retry on the capturer's handler with a growing delay or gives up. After
 * three attempts it resumes the continuation with a failed capture status. The AttemptCounter is
 * shared, so every invocation of this task counts toward the same limit.
 */
package unnamed

import android.os.Handler
import android.view.Window
import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Ref

class PixelCopyRetryTask(
    private val continuation: CancellableContinuation<PixelCopyCapturePayload?>,
    private val attempts: AttemptCounter,
    private val handler: Handler,
    private val capturer: OverlayCapturer,
    private val requestRef: Ref.ObjectRef<Any?>,
    private val window: Window,
    private val resultRef: Ref.ObjectRef<Any?>,
) : Function0<Unit> {
    override fun invoke() {
        val cont = this.continuation
        if (cont.isActive) {
            // The count is raised before posting, so the first failure sees 1. Both the backoff
            // delay and the give-up check depend on this value.
            this.attempts.count++
            try {
                this.handler.post(CaptureRunnable(7, this.requestRef, this.window))
            } catch (schedulingError: Exception) {
                // The continuation is checked again because it may have been cancelled while the
                // post was being attempted.
                if (cont.isActive) {
                    if (this.attempts.count < 3) {
                        // The backoff grows linearly: 50 ms after the first failed attempt and 100
                        // ms after the second. At the third failure the else branch resumes the
                        // continuation instead.
                        val delayMillis = (this.attempts.count * 50L)
                        this.capturer.handler().postDelayed(RetryRunnable(this.resultRef, 3), delayMillis)
                    } else {
                        val message = "PixelCopy scheduling failed after ${this.attempts.count} attempts: ${schedulingError.message}"
                        val failure = PixelCopyException(message, schedulingError)
                        val status = CaptureStatus(failure, -1, this.attempts.count)
                        // The failure is delivered as a successful Result carrying a status with
                        // code -1 and the attempt count. The continuation is not resumed with an
                        // exception.
                        cont.resumeWith(Result.success(PixelCopyCapturePayload(status, null)))
                    }
                }
            }
        }
    }
}

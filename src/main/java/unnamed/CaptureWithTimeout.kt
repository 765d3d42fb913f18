/*
 * Runs one scene capture under the timeout from captureConfig. A timeout or other thrown exception
 * becomes a failed CaptureAttempt, while any other coroutine cancellation is rethrown. A failed
 * attempt goes to fallbackCapture, whose callback writes into the caller's result and error refs,
 * unless the attempt used DOM_DRAW or failed with a CancellationFailure.
 */
package unnamed

import android.graphics.Bitmap
import com.uxcam.screenshot.capture.CaptureMethod
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

private suspend fun SceneCapturer.captureWithTimeout(
    ctx: CaptureContext,
    wireframeProvider: WireframeProvider,
    method: CaptureMethod,
    bitmap: Bitmap,
    onBitmap: (Bitmap) -> Unit,
    target: CaptureTarget,
    result: Ref.ObjectRef<ByteArray?>,
    error: Ref.ObjectRef<Exception?>
): CaptureAttempt {
    val captureCtx = withOverlay(ctx, wireframeProvider)
    // These are refs so that values set inside captureSceneAttempt stay readable in the catch
    // blocks after withTimeout aborts it.
    val resolvedMethod = Ref.ObjectRef<CaptureMethod?>().apply { element = method }
    val effectiveCtx = Ref.ObjectRef<CaptureContext>().apply { element = captureCtx }
    val timeoutMs: Long = captureConfig.timeout

    val attempt = try {
        withTimeout(timeoutMs) {
            captureSceneAttempt(
                target = target,
                ctx = captureCtx,
                bitmap = bitmap,
                onBitmap = onBitmap,
                resolvedMethod = resolvedMethod,
                effectiveCtx = effectiveCtx
            )
        }
    } catch (e: TimeoutCancellationException) {
        // TimeoutCancellationException is a CancellationException, so this handler must come
        // before the general one, or timeouts would be rethrown instead of reported.
        CaptureAttempt(
            result = Result.failure(CaptureTimeoutException("Capture timed out after ${timeoutMs}ms", e)),
            bitmap = bitmap,
            onBitmap = onBitmap,
            method = resolvedMethod.element!!,
            captureCtx = effectiveCtx.element
        )
    } catch (e: CancellationException) {
        // Propagate cancellation instead of reporting it as a capture failure.
        throw e
    } catch (e: Exception) {
        CaptureAttempt(
            result = Result.failure(e),
            bitmap = bitmap,
            onBitmap = onBitmap,
            method = resolvedMethod.element!!,
            captureCtx = effectiveCtx.element
        )
    }

    val attemptResult = attempt.result
    if (attemptResult.isSuccess) return attempt

    // A non-Exception Throwable is wrapped so that fallbackCapture always receives an Exception.
    val exception = (attemptResult.exceptionOrNull() as? Exception)
        ?: Exception("Primary capture failed", attemptResult.exceptionOrNull())

    // A timed-out capture with any method but DOM_DRAW goes to the fallback.
    return if (attempt.method != CaptureMethod.DOM_DRAW &&
        attemptResult.exceptionOrNull() !is CancellationFailure
    ) {
        fallbackCapture(attempt, exception, wireframeProvider) { bytes, err ->
            result.element = bytes
            error.element = err
        }
    } else {
        attempt
    }
}

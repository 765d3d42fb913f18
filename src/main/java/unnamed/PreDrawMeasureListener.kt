/*
 * Runs once before a view draws, to take a measurement snapshot for a pixel-copy capture. It
 * unregisters itself and checks that the view is still attached. It also checks that the bitmap's
 * orientation still matches the display. It then collects context, semantics and scroll data into
 * a MotionInput and hands the rest to a FrameSyncCallback on the next Choreographer frame. It
 * shares state through refs: the callback goes into frameRef, and a retry runs whatever retryRef
 * holds. Failures resume the continuation with an error payload.
 */
package unnamed

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class PreDrawMeasureListener(
    private val resumption: CancellableContinuation<PixelCopyCapturePayload>,
    private val observer: ViewTreeObserver,
    private val resultRef: Ref.ObjectRef<PixelCopyResult?>,
    private val view: View,
    private val request: CaptureContext,
    private val bitmap: Bitmap,
    private val retryConfig: AttemptCounter,
    private val measurer: OverlayCapturer,
    private val frameRef: Ref.ObjectRef<Choreographer.FrameCallback?>,
    private val frameTime: Long,
    private val retryRef: Ref.ObjectRef<Runnable?>,
    private val window: Window
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Guard against multiple resume
        if (!resumption.isActive) return true

        // Remove listener once
        try {
            // Calling a ViewTreeObserver that is no longer alive throws IllegalStateException, so
            // the check comes first, and any other failure here is ignored.
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(this)
            }
        } catch (t: Exception) {
        }
        resultRef.element = null

        // Verify view is still attached
        if (!SnapUtils.isAttached(view)) {
            // Resuming a continuation that has already completed throws, so activity is checked
            // again before each resume.
            if (resumption.isActive) {
                resumption.resume(PixelCopyCapturePayload(PixelCopyResult.WindowDetached, null))
            }
            return true
        }

        try {
            // Detect stale Bitmap after rotation: compare orientations
            val displayMetrics = request.context.resources.displayMetrics
            val bmpW = bitmap.width
            val bmpH = bitmap.height
            val dispW = displayMetrics.widthPixels
            val dispH = displayMetrics.heightPixels

            // If the display reports a zero size, the orientation check is skipped.
            if (dispW > 0 && dispH > 0) {
                // A square bitmap counts as portrait: a 1080x1920 bitmap with a 2340x1080 display
                // gives a mismatch and an error with code -1.
                val bitmapIsLandscape = bmpW > bmpH
                val displayIsLandscape = dispW > dispH
                if (bitmapIsLandscape != displayIsLandscape) {
                    // Orientation mismatch: Bitmap was captured before rotation, discard
                    if (resumption.isActive) {
                        resumption.resume(PixelCopyCapturePayload(PixelCopyResult.Error(
                            PixelCopyException("Bitmap dimensions stale after rotation: " +
                                "bitmap=${bmpW}x${bmpH} display=${dispW}x${dispH}", null),
                            -1,
                            attempts = retryConfig.attempt
                        ), null))
                    }
                    return true
                }
            }

            // If there is no provider, or the provider throws, the result is null, so a missing
            // context does not stop the capture.
            val ocContext = try {
                request.contextProvider?.provide(request)
            } catch (_: Exception) { null }

            val semanticsSnapshot = try {
                // The Deferred itself is stored, not its value; with Main.immediate, the work
                // starts at once when this runs on the main thread.
                CoroutineScope(Dispatchers.Main.immediate).async {
                    request.root.snapshotSemantics()
                }
            } catch (_: Exception) { null }

            // Collect scroll maps
            val postDrawUpTimeMs = SystemClock.uptimeMillis()
            // Scroll maps are built only when the config enables them, and a failed build gives an
            // empty map.
            val scrollMaps = if (measurer.config.scrollMapsEnabled) {
                try { OverlayCapturer.buildScrollMaps(request.root) } catch (_: Exception) { emptyMap() }
            } else emptyMap()

            val snap = MotionInput(
                ocContext = ocContext,
                scrollMaps = scrollMaps,
                postDrawUpTimeMs = postDrawUpTimeMs,
                roiMaps = emptyMap(),
                semanticsSnapshot = semanticsSnapshot
            )

            // Continue on the next frame
            val callback = FrameSyncCallback(
                resumption, measurer, snap, request,
                frameTime, retryConfig, retryRef, window, bitmap
            )
            // The pending frame callback is stored in the shared ref so other holders of frameRef
            // can reach it.
            frameRef.element = callback
            Choreographer.getInstance().postFrameCallback(callback)
        } catch (e: Exception) {
            // Any exception → delayed retry, up to 3 attempts
            if (retryConfig.attempt < 3) {
                // The delay is 50 ms times the attempt count, for example attempt 2 waits 100 ms;
                // if retryRef is null when the delay ends, nothing runs.
                measurer.getHandler().postDelayed(
                    { retryRef.element?.run() },
                    50L * retryConfig.attempt
                )
            } else {
                resumption.resume(PixelCopyCapturePayload(PixelCopyResult.Error(
                    PixelCopyException("Measurement collection failed after ${retryConfig.attempt} attempts: ${e.message}", e),
                    -1,
                    attempts = retryConfig.attempt
                ), null))
            }
        }

        // Every path returns true, so the current frame is always allowed to draw.
        return true // do not cancel this frame's draw
    }
}

/*
 * Runs a CaptureWithTimeout and, when the current cross-platform delegate has an occlusion
 * listener, also collects occlusion rectangles paired with strings. It returns them beside the
 * capture result. The delegate is looked up again on each call. The capture and the rect request
 * run together under one mutex. The listener is called on the main dispatcher, and the wait for it
 * is bounded by timeoutMillis, 750 by default.
 */
package app.screenshot.occlusion

import android.graphics.Rect
import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate
import com.uxcam.screenshot.screenshotTaker.OcclusionRectRequestListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class ScreenshotCapturer(
    private val delegateProvider: () -> CrossPlatformDelegate = { FlutterDelegateProvider.getCurrentDelegate() },
    private val timeoutMillis: Long = 750L,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate
) {
    // It is held across both the capture and the rect request, so concurrent calls cannot pair one
    // call's capture with another call's rects.
    private val mutex = Mutex()

    suspend operator fun invoke(block: CaptureWithTimeout): Pair<Any?, List<Pair<Rect, String>>> {
        val listener: OcclusionRectRequestListener? = delegateProvider().listener
        // Without a listener there are no occlusion rects to collect.
        if (listener == null) {
            return block() to emptyList()
        }

        val earlyResult = mutex.withLock {
            val screenshot = block()
            val rectList  = withContext(mainDispatcher) {
                // Suspends until the listener's callback fires or the timeout passes, and a null
                // rect list becomes an empty one.
                withTimeoutOrNull(timeoutMillis) {
                    // If the callback never fires, withTimeoutOrNull cancels this wait after
                    // timeoutMillis and yields null. The caller then gets an empty list instead of
                    // hanging, and the capture result is kept.
                    suspendCancellableCoroutine { continuation ->
                        listener.onOcclusionRectsRequested { rects ->
                            continuation.resume(rects ?: emptyList())
                        }
                    }
                } ?: emptyList()
            }
            screenshot to rectList
        }
        return earlyResult
    }

}

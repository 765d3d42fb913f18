/*
 * Turns the listener's callback-based occlusion rect request into a suspending call. The call
 * resumes with the rects the callback delivers, or with an empty list when starting the request
 * throws while the coroutine is still active.
 */
package app.screenshot.occlusion

import com.uxcam.screenshot.screenshotTaker.OcclusionRectRequestListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun requestOcclusionRects(
        rectListener: OcclusionRectRequestListener
    ): List<AndroidReflectionOcclusionDetector.OcclusionRect> =
        suspendCancellableCoroutine { continuation ->
            try {
                rectListener.requestOcclusionRects { rects ->
                    continuation.resume(rects)
                }
            } catch (e: Throwable) {
                if (continuation.isActive) {
                    continuation.resume(emptyList())
                }
            }
        }

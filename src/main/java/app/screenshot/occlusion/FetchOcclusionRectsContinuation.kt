package app.screenshot.occlusion

import com.uxcam.screenshot.screenshotTaker.OcclusionRectRequestListener
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Fetches occlusion rects with timeout, returns empty list on timeout or failure.
 */
    internal suspend fun ScreenshotCapturer.fetchOcclusionRects(
        rectListener: OcclusionRectRequestListener
    ): List<AndroidReflectionOcclusionDetector.OcclusionRect> = withTimeoutOrNull(timeoutMillis) {
        // When timeoutMillis elapses, the pending request is cancelled and the caller gets an
        // empty list.
        requestOcclusionRects(rectListener)
    } ?: emptyList()

package app.capture3

import android.graphics.Bitmap
import app.errors.CodecException
import app.screenshot.occlusion.FrameCaptureRequest
import app.screenshot.occlusion.OcclusionSnapshot
import app.screenshot.occlusion.WebViewRectSnapshot

/**
 * PostProcessCoroutine — post-processing coroutine body
 *
 * Executed when PixelCopy finishes successfully.
 * Handles: WebView caching, hierarchy validation, extended mask (occlusion.copy),
 * ancestry generation, shift compensation, and result resumption.
 *
 * WebView caching with timeout:
 * - Waits up to 300 ms for the delayed WebView scan
 * - If scan times out or returns nothing: use lastViews if available and valid
 * - Validates cached WebViews against current hierarchy before use
 * - If scan succeeds: cache new rects and IDs for future fallback
 */
suspend fun postProcessCoroutine(
    continuation: hg.l_2<PixelCopyCapturePayload>,
    owner: FrameMeasurement,
    cache: WindowCapturer,
    scanner: FrameCaptureRequest,
    attempts: kotlin.jvm.internal.Ref.IntRef,
    bitmap: Bitmap,
    dispatchRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>
) {
    if (!continuation.w()) return

    var webViews: List<WebViewRectSnapshot>? = null
    var extendedOcclusion: OcclusionSnapshot? = null
    var ancestry: Map<Int, List<Int>> = emptyMap()
    // Stays 0 only if the scan step throws, and then fail returns before it is used.
    var startTime = 0L

    // Retries the capture or gives up with a failure result
    fun fail(e: Exception) {
        // Same backoff as the other retry paths: 50 ms times attempts, so 1 gives 50 ms and 2
        // gives 100 ms.
        if (attempts.element < 3) {
            val delay = 50L * attempts.element
            cache.getMainHandler().postDelayed(app.capture3.AttemptCaptureRunnable(dispatchRef, 5), delay)
        } else {
            val exception = CodecException(
                "PixelCopy post-processing failed after ${attempts.element} attempts: ${e.message}", e
            )
            // Code 0 marks a post-processing failure. Scheduling failures use -1, and copy
            // failures use the PixelCopy result.
            continuation.resumeWith(Result.success(PixelCopyCapturePayload(
                FailureResult(exception, 0, attempts.element), null
            )))
        }
    }

    // Step 2: WebView scan with timeout fallback
    try {
        // Taken before the WebView wait and passed later to computeShift.
        startTime = android.os.SystemClock.uptimeMillis()
        val delayedScan = owner.webViewDeferred
        webViews = if (delayedScan != null) {
            hg.B_2.M(300L) {
                delayedScanCoroutine(delayedScan)
            }
        } else {
            null
        }

        // An empty scan counts as no scan, so it never replaces the cached rects.
        if (webViews != null && webViews.isNotEmpty()) {
            cache.lastViews = webViews

            val newWebViewIds = mutableListOf<Int>()
            // Only the first component feeds the ID set.
            webViews.forEach { (viewPtr, _, _, _, _) ->
                newWebViewIds.add(viewPtr)
            }
            cache.lastWebViewIds = newWebViewIds.toSet()

            android.util.Log.d("PixelCopyCapture", "Cached WebView rects for ${cache.lastWebViewIds?.size} WebView(s)")
        } else if (cache.lastViews != null && cache.hasWebViewChanged(scanner)) {
            // Cached rects are reused only when they still fit the current hierarchy
            android.util.Log.d("PixelCopyCapture", "WebView scan failed, using cached rects (${cache.lastViews?.size} WebViews, validated)")
            webViews = cache.lastViews
        } else {
            if (cache.lastViews != null) {
                // WebView hierarchy changed, invalidate cache
                android.util.Log.d("PixelCopyCapture", "WebView hierarchy changed, invalidating cache")
                // Rects and IDs are cleared together so they never disagree.
                cache.lastViews = null
                cache.lastWebViewIds = null
            }
            webViews = null
        }

        // Step 3: Extend occlusion mask with WebView rects
        val occlusion = owner.snapshot
        // Without a snapshot there is nothing to extend. Without WebViews the snapshot is used
        // unchanged.
        extendedOcclusion = if (occlusion != null && webViews != null) {
            occlusion.copy(webViewRects = webViews)
        } else {
            occlusion
        }
    } catch (e: Exception) {
        fail(e)
        return
    }

    // Step 4: Build the ancestry map
    if (extendedOcclusion != null) {
        val snapshot = extendedOcclusion
        try {
            // A failure here leaves ancestry empty instead of failing the capture.
            ancestry = hg.B_2.K(mg.m_2.a.d) {
                parentHashTask(snapshot, cache)
            }
        } catch (e: Exception) {
            // Non-critical - leave ancestry as empty map
        }
    }

    // Steps 5–6: Shift compensation + recapture
    try {
        // Rebuilt with the extended snapshot and ancestry; the other fields come from owner.
        val measuredFrame = FrameMeasurement(
            extendedOcclusion,
            owner.beforeScrollPositions,
            owner.measuredAtMs,
            ancestry,
            owner.webViewDeferred
        )

        val finalFrame = if (cache.config.compensate) {
            cache.computeShift(measuredFrame, scanner, startTime)
        } else {
            // With compensation off, the extended snapshot is used as it is, with zero shift and
            // no recapture.
            CompensationResult(extendedOcclusion, 0f, false)
        }

        // A recapture is posted without delay and only while attempts is below 3. After that the
        // result is returned even if it asked for recapture.
        if (finalFrame.requiresRecapture && attempts.element < 3) {
            cache.getMainHandler().post(app.capture3.AttemptCaptureRunnable(dispatchRef, 4))
        } else {
            continuation.resumeWith(Result.success(PixelCopyCapturePayload(
                Success(bitmap), finalFrame.snapshot
            )))
        }
    } catch (e: Exception) {
        fail(e)
    }
}

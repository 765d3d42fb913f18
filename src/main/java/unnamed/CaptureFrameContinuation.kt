/*
 * Masks sensitive regions of a captured screen bitmap in place and returns a timestamped copy of
 * the frame. It first drops request bounds and the frame's occlusion snapshot when their landscape
 * or portrait shape disagrees with the bitmap. It then either returns early (a stop frame or a
 * full-screen overlay) or runs fixed passes on one Canvas: view, layer, root, pending and
 * composable rects, bulk blur, WebView rects, class occlusion, secure-window blackout and
 * keyboard. WebView rects come from the marker-based resolver when its flags are on, else from the
 * legacy bounds or snapshot. Their blur result sets the returned flag and the reported
 * disposition, and any non-cancellation exception ends in renderer.fallbackBlur.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.RectF
import android.util.Log
import com.uxcam.screenshot.model.UXCamOcclusion
import com.uxcam.screenshot.model.UXCamOverlay
import com.uxcam.screenshot.model.ViewOcclusionStyle
import kotlin.coroutines.cancellation.CancellationException

/**
 * Draws every occlusion onto frame.bitmap in place and returns a timestamped copy. Its last flag
 * marks protection as incomplete.
 */
internal suspend fun captureFrame(
    request: CaptureRequest3?,
    context: CaptureContext,
    renderer: OcclusionRenderer,
    frame: CapturedFrame,
    forceCapture: Boolean,
    skipWebView: Boolean,
): CapturedFrame {
    // Request bounds are dropped when their orientation does not match the frame.
    var bounds = request?.bounds
    // Bounds with a zero or negative aspect skip the check and are kept. A 1080x1920 request on a
    // 1920x1080 bitmap is portrait against landscape, so the bounds are dropped. A square counts
    // as not landscape on both sides.
    if (bounds != null && bounds.aspectWidth > 0f && bounds.aspectHeight > 0f) {
        val requestLandscape = bounds.aspectWidth > bounds.aspectHeight
        val frameLandscape = frame.bitmap.width > frame.bitmap.height
        if (requestLandscape != frameLandscape) {
            bounds = null
        }
    }
    val capturedFrame = frame
    val classesInFrame = context.classNamesInFrame()
    // Started before any drawing, so every returned copy's elapsed time covers all passes run
    // until then.
    val timer = CaptureSession()
    var safeFrame = capturedFrame
    var snapshot = capturedFrame.occlusionSnapshot
    // The same orientation check as for bounds. A mismatch clears both the local snapshot and the
    // frame's copy, so neither the resolver fallback nor the legacy WebView source uses it.
    if (snapshot != null &&
        snapshot.aspectWidth > 0f &&
        snapshot.aspectHeight > 0f) {
        val snapLandscape = snapshot.aspectWidth > snapshot.aspectHeight
        val dimsLandscape = safeFrame.bitmap.width > safeFrame.bitmap.height
        if (snapLandscape != dimsLandscape) {
            safeFrame = safeFrame.copy(occlusionSnapshot = null)
            snapshot = null
        }
    }
    try {
        // Number of rects remapped while drawing this frame, reported by the
        // FrameLock diagnostics below.
        val frameLockCounter = CounterHolder()

        // Unflagged DomDraw frames are replaced by a solid red stop frame.
        if (safeFrame.metadata.name == "DomDraw" && !safeFrame.metadata.flagged) {
            try {
                // If erasing throws, the canvas fill is tried next; a failure there too is ignored
                // and the frame is still returned.
                safeFrame.bitmap.eraseColor(android.graphics.Color.RED)
            } catch (e: Throwable) {
                try {
                    Canvas(safeFrame.bitmap).drawColor(android.graphics.Color.RED)
                } catch (e2: Throwable) { }
            }
            return OcclusionRenderer.copyWithTimestamp(safeFrame, timer.elapsed(), false)
        }
        val canvas = Canvas(safeFrame.bitmap)
        // The first occlusion configured for a class on screen, else for an
        // excluded class name. A full-screen overlay covers the whole frame.
        val overlay: UXCamOcclusion? =
            classesInFrame.firstNotNullOfOrNull { cls ->
                try {
                    // A lookup that throws counts as no match, so the search moves on to the next
                    // class. Excluded names are searched only when no class in the frame yields an
                    // occlusion.
                    renderer.occlusionSettings.findOcclusion(cls)
                } catch (e: Exception) {
                    null
                }
            } ?: renderer.excludedClassNames().firstNotNullOfOrNull { cls ->
                try {
                    renderer.occlusionSettings.findOcclusion(cls)
                } catch (e: Exception) {
                    null
                }
            }
        // A UXCamOverlay ends the capture right here, skipping every rect pass. Any other
        // occlusion kind is applied later, after the WebView pass.
        if (overlay is UXCamOverlay) {
            renderer.applyOcclusion(canvas, safeFrame.bitmap, overlay, context.activity)
            return OcclusionRenderer.copyWithTimestamp(safeFrame, timer.elapsed(), false)
        }
        // Marker-based WebView occlusion is resolved only for unflagged frames.
        val webViewOutcome = if (!safeFrame.metadata.flagged &&
            FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled") &&
            FeatureFlags.isEnabled("marker_based_occlusion")
        ) {
            // Receives the snapshot after the orientation check, so it may be null here even when
            // the frame carried one.
            renderer.webViewAgentSource.resolve(
                request = request,
                fallbackSnapshot = snapshot,
                forceCapture = forceCapture,
                async = skipWebView
            )
        } else {
            null
        }

        val blurStyle = renderer.rectCache.style == ViewOcclusionStyle.BLUR
        // Null when blur is disabled, so the passes below collect nothing to blur.
        val blurRegions = if (!renderer.disableBlur) mutableListOf<RectF>() else null

        renderer.drawViewOcclusions(canvas, context, safeFrame, bounds, frameLockCounter, blurRegions, blurStyle)
        val layerOccl = context.layerOcclusions
        if (layerOccl != null) {
            renderer.drawRectsForLayer(canvas, context, layerOccl, safeFrame.metadata.name, blurRegions, blurStyle)
        }
        renderer.drawRootRects(canvas, context, safeFrame)
        renderer.drawPendingRects(canvas, context, safeFrame)
        val composableRects = bounds?.composableRects
        // Composables get the blur list only in BLUR style; otherwise they receive null.
        renderer.drawComposables(canvas, context, safeFrame, composableRects?.takeIf { it.isNotEmpty() }, frameLockCounter, blurRegions?.takeIf { blurStyle })
        // Runs after every view, layer and composable pass has added its regions, so one blur
        // covers them all.
        if (!blurRegions.isNullOrEmpty()) {
            // Perform bulk blur for View-level rects
            renderer.blurRegions(canvas, context, safeFrame, blurRegions)
        }
        // Legacy WebView rects, used only when the new resolver produced no
        // outcome: the request bounds when they carry WebView rects, else the
        // frame's snapshot.
        val legacyRawWebView: List<OcclusionGroup>? =
            if (!safeFrame.metadata.flagged &&
                webViewOutcome == null &&
                FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")
            ) {
                val liveBounds = bounds
                // The request bounds win only when they carry at least one WebView group;
                // otherwise the snapshot is used, which may itself be null.
                val source = if (!liveBounds?.webViewRects.isNullOrEmpty()) liveBounds else snapshot
                source?.webViewRects
            } else {
                null
            }
        // With this flag off, both the outcome and the legacy rects are null, so no WebView
        // drawing happens.
        if (FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")) {
            if (webViewOutcome != null) {
                // Resolver rects join the FrameLock count alongside those counted by the view and
                // composable passes.
                frameLockCounter.value += webViewOutcome.totalCount
                renderer.drawWebViewOcclusions(
                    canvas,
                    context,
                    safeFrame,
                    webViewOutcome.rectangles,
                    request?.id
                )
            } else {
                renderer.drawWebViewOcclusions(canvas, context, safeFrame, legacyRawWebView, null)
            }
        }
        if (overlay != null) {
            renderer.applyOcclusion(canvas, safeFrame.bitmap, overlay, context.activity)
        }

        // Black out the frame when the window is marked secure.
        try {
            // Checked after all rect passes, so the black fill covers them; only keyboard
            // occlusions are drawn on top of it.
            val attrs = context.activity.window.attributes
            if ((attrs.flags and android.view.WindowManager.LayoutParams.FLAG_SECURE) != 0) {
                canvas.drawColor(android.graphics.Color.BLACK)
            }
        } catch (e: Exception) {
            // Swallow exceptions to avoid failing the capture
        }
        renderer.drawKeyboardOcclusions(canvas, context, safeFrame)

        // Collect the rects of every WebView occlusion group for the final blur pass.
        val effectiveWebViewGroups = webViewOutcome?.rectangles ?: legacyRawWebView
        val finalRects = mutableListOf<RectF>()
        effectiveWebViewGroups?.forEach { group ->
            finalRects.addAll(group.rects)
        }
        val failureReport = FailureReport(15)
        // True when the WebView blur succeeded. An empty rect forces the fallback. A failed rect
        // blur also falls back. Otherwise the outcome's bounds, or the legacy rects, must blur
        // successfully, and an empty list counts as success.
        val webViewBlurred = when {
            // An empty rect in the resolved outcome goes straight to the fallback blur.
            webViewOutcome?.hasEmptyRect == true -> {
                renderer.fallbackBlur(context, safeFrame, failureReport)
            }
            !renderer.blurRectsSafely(canvas, context, safeFrame, finalRects, failureReport) ->
                renderer.fallbackBlur(context, safeFrame, failureReport)
            else ->
                !(
                    (webViewOutcome?.bounds
                        ?: ViewEventUtils.toRectList(legacyRawWebView ?: emptyList()))
                        .let { rects ->
                            rects.isNotEmpty() &&
                                !renderer.blurRectsWithFallback(canvas, context, safeFrame, rects, failureReport)
                        }
                    )
        }
        // A frame is reported as not fully protected when the WebView blur
        // failed or the resolver withheld it.
        val withheld = webViewOutcome?.hasMasks == true
        // For example, a successful blur with masks present still reports the frame as incomplete.
        val protectionIncomplete = !webViewBlurred || withheld
        val withheldDisp = webViewOutcome?.dispositions
        // A report is made only when the resolver gave dispositions or legacy WebView groups
        // exist.
        val hasSensitive = !withheldDisp.isNullOrEmpty() || (legacyRawWebView != null && legacyRawWebView.isNotEmpty())
        if (hasSensitive) {
            // The first matching case wins, so WITHHELD takes priority over a blur failure.
            val disposition = when {
                webViewOutcome != null && webViewOutcome.hasMasks -> "WITHHELD"
                !webViewBlurred -> "PROTECTION_FAILED"
                webViewOutcome != null &&
                    webViewOutcome.bounds?.isNotEmpty() == true -> "WEBVIEW_COVER"
                ViewEventUtils.toRectList(legacyRawWebView ?: emptyList()).isNotEmpty() -> "WEBVIEW_COVER"
                finalRects.isNotEmpty() -> "BOUNDED_UNCERTAINTY"
                else -> "PRECISE"
            }
            // The resolver's own primary failure is used when present; otherwise the disposition
            // maps to a label.
            val realFailureLabel = webViewOutcome?.primaryFailure?.name
                ?: when (disposition) {
                    "PRECISE" -> "NONE"
                    "WEBVIEW_COVER" -> "VIEWPORT_COVER"
                    else -> disposition
                }
            FrameCaptureHelper.updatePreciseState(
                failureReport.build(
                    disposition = disposition,
                    reason = realFailureLabel,
                    frameWidth = safeFrame.bitmap.width,
                    frameHeight = safeFrame.bitmap.height,
                    fallbackSource = safeFrame.metadata.waitResult,
                    withheldDisposition = webViewOutcome?.selectDisposition(),
                )
            )
        }
        val rectsThisFrame = frameLockCounter.value
        // Global totals grow only for frames that remapped at least one rect.
        if (rectsThisFrame > 0) {
            FrameLockCounters.frames.incrementAndGet()
            FrameLockCounters.rects.addAndGet(rectsThisFrame.toLong())
            if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) {
                val totals = "frames=${FrameLockCounters.frames.get()} rects=${FrameLockCounters.rects.get()}"
                val msg = "STRETCH remappedRects=$rectsThisFrame totals=$totals"
                Log.d("UXCam-FrameLock", "SKIP $msg")
            }
        }
        return OcclusionRenderer.copyWithTimestamp(safeFrame, timer.elapsed(), protectionIncomplete)
    } catch (e: Exception) {
        // Rethrown so coroutine cancellation is not turned into a fallback frame.
        if (e is CancellationException) throw e
        // Measured before the fallback blur, so the reported time excludes it.
        val time = timer.elapsed()
        val blurred = renderer.fallbackBlur(context, safeFrame, null)
        // This path reports protection as incomplete when the fallback blur fails.
        return OcclusionRenderer.copyWithTimestamp(safeFrame, time, !blurred)
    }
}

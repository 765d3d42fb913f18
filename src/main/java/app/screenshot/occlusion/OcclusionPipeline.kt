/*
 * Applies every kind of occlusion to one captured frame and returns the frame with its capture
 * time offset. First it drops an occlusion snapshot taken in the other orientation. It then looks
 * up a screen-level occlusion under several candidate screen names. A full overlay ends the work
 * early. Otherwise the view, transition, pending, Compose and legacy rectangles are drawn in a
 * fixed order, then the screen occlusion, the secure-window blackout and the keyboard overlay. Any
 * failure blacks out the whole bitmap before the frame is returned.
 */
package app.screenshot.occlusion

import android.graphics.Canvas
import android.util.Log
import android.view.WindowManager
import app.registry.OcclusionRegistry
import app.session2.OcclusionRenderer
import app.timing.CaptureHelper
import com.uxcam.screenshot.model.UXCamOverlay

internal class OcclusionPipeline(
    private val request: FrameCaptureRequest,
    private val renderer: OcclusionRenderer,
    private val frameCopy: CapturedFrame,
    private val options: OcclusionSnapshot?
) {
    suspend fun capture(): CapturedFrame {
        val screenNames = listOf(request.resolveScreenName(), request.getScreenTagName(), request.getPreviousScreenName()) + request.getOcclusionAliases()
        // Names are trimmed, and nulls and blanks are dropped. Duplicates are removed but
        // first-seen order is kept, so the resolved screen name is looked up before the tag, the
        // previous screen and the aliases.
        val filteredScreenNames = screenNames.mapNotNull { it?.trim()?.takeIf { trimmed -> trimmed.isNotBlank() } }.distinct()
        Log.d("UXCam_Occlusion", "OcclusionPipeline: capturing")
        // The elapsed time from this helper goes to offsetCapture on every return path, including
        // the overlay and failure paths.
        val beginCapture = CaptureHelper(1)
        var frameData = frameCopy
        return try {
            val snapshot = frameData.occlusionSnapshot
            val bitmap = frameData.bitmap
            // A snapshot taken in the other orientation no longer matches the bitmap
            val snapshotInvalid = snapshot != null &&
                snapshot.activityWidth > 0f &&
                snapshot.activityHeight > 0f &&
                (snapshot.activityWidth > snapshot.activityHeight) != (bitmap.width > bitmap.height)
            if (snapshotInvalid) {
                // The frame itself loses the stale snapshot, not just the local copy, so later
                // drawing steps that read frameData cannot use it.
                frameData = frameData.copy(occlusionSnapshot = null)
            }
            val activeSnapshot = if (snapshotInvalid) null else snapshot
            val canvas = Canvas(frameData.bitmap)
            // The first name that the registry resolves wins, and a lookup that throws counts as
            // no match for that name.
            val screenOcclusion = filteredScreenNames.firstNotNullOfOrNull { screenName ->
                try {
                    (renderer.getSpareHolder() as OcclusionRegistry).find(screenName)
                } catch (e: Exception) {
                    null
                }
            }

            // An overlay already covers the screen, so the view-based rectangle drawing below is
            // skipped and the frame returns at once.
            if (screenOcclusion is UXCamOverlay) {
                renderer.applyOcclusion(canvas, frameData.bitmap, screenOcclusion, request.activity)
                val endMs = beginCapture.elapsed()
                return renderer.offsetCapture(frameData, endMs)
            }

            renderer.drawViewBasedOcclusions(canvas, request, frameData, options)
            request.getTransitionOcclusionSnapshot()?.let { snapshot ->
                val rectCount = renderer.drawAllRects(canvas, request, snapshot)
                if (rectCount > 0) {
                    Log.d("UXCam_Occlusion", "rects=$rectCount")
                }
            }
            renderer.drawRectsForCapture(canvas, request, frameData)
            renderer.drawPendingRects(canvas, request, frameData)
            // An empty Compose rectangle list is passed on as null.
            val composeRects = options?.composeRects?.takeIf { it.isNotEmpty() }
            renderer.drawComposeRects(canvas, request, frameData, composeRects)
            // Legacy rectangles, using the orientation-checked snapshot, are drawn only while this
            // feature flag is enabled.
            if (FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")) {
                renderer.drawLegacyRects(canvas, request, frameData, activeSnapshot)
            }

            // A non-overlay screen occlusion is drawn after all rectangle passes, on top of them.
            if (screenOcclusion != null) {
                renderer.applyOcclusion(canvas, frameData.bitmap, screenOcclusion, request.activity)
            }

            try {
                // If the window is FLAG_SECURE, the whole frame is painted black over
                // everything drawn so far.
                if (request.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0) {
                    canvas.drawColor(android.graphics.Color.BLACK)
                }
            } catch (e: Exception) {
            }

            // Keyboard occlusion rectangles are drawn last, after the secure-window blackout.
            if (renderer.getSettings().enableKeyboardOverlay) {
                renderer.drawOcclusionRects(canvas, request, frameData)
            }

            val endMs = beginCapture.elapsed()
            renderer.offsetCapture(frameData, endMs)
        } catch (e: Exception) {
            // On failure the bitmap is blacked out, so a frame whose occlusion may be incomplete
            // does not leave with its content visible. If erasing throws, a canvas fill is tried;
            // if that also fails, the frame is returned as it is.
            val endMs = beginCapture.elapsed()
            try {
                frameData.bitmap.eraseColor(android.graphics.Color.BLACK)
            } catch (e: Throwable) {
                try {
                    Canvas(frameData.bitmap).drawColor(android.graphics.Color.BLACK)
                } catch (inner: Throwable) {}
            }
            renderer.offsetCapture(frameData, endMs)
        }
    }
}

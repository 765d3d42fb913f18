/*
 * Turns registered views, Compose elements, WebView rects, pending rects and keyboard areas into
 * boxes painted over a captured frame bitmap. captureScreen gets the bitmap and the window roots.
 * buildOcclusionSnapshot, run on the main thread through fetchOcclusions, gathers the per-window
 * rects. The draw methods then map each rect onto the canvas with scaleRectToCanvas or
 * scaleRectFromWindow, picked by capture method ("PixelCopy", "LegacyDraw" or other) and by
 * whether the rect's window is the activity's own. rectCache keeps the last good rect per view,
 * and resetState clears the per-capture sets and cancels pending jobs.
 */
package app.session2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.IBinder
import android.util.Log
import android.view.View
import android.view.WindowManager
import app.compose.ComposeOcclusionRegistry
import app.framedata.FrameOcclusionData
import app.pending.PendingRectStore
import app.registry.OcclusionRegistry
import app.screenshot.occlusion.BlurProcessor
import app.screenshot.occlusion.CapturedFrame
import app.screenshot.occlusion.ComposeRectSnapshot
import app.screenshot.occlusion.FrameCaptureRequest
import app.screenshot.occlusion.FrameMetadata
import app.screenshot.occlusion.OcclusionConfig
import app.screenshot.occlusion.OcclusionRectSnapshot
import app.screenshot.occlusion.OcclusionRootSnapshot
import app.screenshot.occlusion.OcclusionSnapshot
import app.screenshot.occlusion.WebViewRectSnapshot
import app.views.ViewEntry as ViewRootEntry
import app.util.EventDispatcherHolder
import app.viewregistry.ViewRegistry
import app.occlusion3.RegistryEntry as TrackedView
import app.occlusion3.ViewRoot as RootViewKey
import auth.credentials.CredentialsManager
import com.uxcam.screenaction.models.OccludeComposable
import com.uxcam.screenshot.ai.AITextOcclusionEngine
import com.uxcam.screenshot.model.UXCamAITextOcclusion
import com.uxcam.screenshot.model.UXCamBlur
import com.uxcam.screenshot.model.UXCamOcclusion
import com.uxcam.screenshot.model.UXCamOverlay
import com.uxcam.screenshot.viewocclusion.Source
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * blurRectPaint fills every occlusion box, keyboardRectPaint fills keyboard boxes, and
 * keyboardPaint draws their label. textEngine may be null, and then AI text occlusion is skipped.
 * spareHolder defaults to a fresh OcclusionRegistry; callers cast it back and treat a failed cast
 * as "no rule".
 */
internal class OcclusionRenderer(
    private val sessionState: SessionState2,
    private val viewRegistry: ViewRegistry,
    private val composeRegistry: ComposeOcclusionRegistry,
    private val pendingRectStore: PendingRectStore,
    private val blurProcessor: BlurProcessor,
    private val textEngine: AITextOcclusionEngine?,
    private val config: OcclusionConfig,
    private val blurRectPaint: Paint,
    private val keyboardRectPaint: Paint,
    private val keyboardPaint: Paint,
    private val spareHolder: Any = OcclusionRegistry()
) {
    // Last known rect per view, reused when the view location cannot be read.
    private val rectCache = WeakHashMap<View, OcclusionRectSnapshot>()

    /**
     * resetState sets it to the frame count it is given.
     */
    private val captureCounter = AtomicLong(0L)
    /**
     * Backed by a ConcurrentHashMap, so threads can add and clear it at the same time; resetState
     * empties it.
     */
    private val capturedRects: MutableSet<Int> = Collections.newSetFromMap(ConcurrentHashMap<Int, Boolean>())
    /**
     * resetState cancels each job, then clears the set.
     */
    private val pendingCaptureJobs: MutableSet<Job> = Collections.newSetFromMap(ConcurrentHashMap<Job, Boolean>())
    /**
     * resetState sets it back to false.
     */
    private val isCacheValid = AtomicBoolean(false)

    /** The rules that occlude whole screens, by screen name (an OcclusionRegistry). */
    fun getSpareHolder(): Any = spareHolder

    fun getSettings(): OcclusionConfig = config

    /**
     * Asks the screenshot captor for a bitmap of the activity's windows. The call runs on the
     * caller's dispatcher. It returns null when no session is active, when the captor yields no
     * bitmap, or when anything throws. A null root list also ends in null, because the !! throws
     * inside the try.
     */
    suspend fun captureScreen(
        activity: Activity,
        sessionId: String,
        timeOriginDate: String,
        timestamp: String,
        frameDate: FrameOcclusionData,
        lastAddActionCaptureTime: Long?,
        check: Boolean,
        map: List<ComposeRectSnapshot>?
    ): CaptureResult2? {
        return try {
            val viewRootProvider = AnrBase.getInstance().viewRootProvider()
            // The root provider is fetched before this check, so a failure there also ends up in
            // the catch.
            if (sessionState.activeSession == null) return null

            // The display size is the default capture size that the captor receives.
            val displayMetrics = activity.resources.displayMetrics
            val defaultWidth = displayMetrics.widthPixels
            val defaultHeight = displayMetrics.heightPixels

            val viewRoots = viewRootProvider.getRootViews(activity)
            val captor = EventDispatcherHolder.screenshotController().captorFor(activity.applicationContext)
            // The captor's result is read as bitmap, capture-source label and comparison result,
            // in that order.
            val (bitmap, captureSource, compareResult) = captor.capture(
                activity,
                viewRoots!!,
                defaultWidth,
                defaultHeight,
                sessionId,
                timeOriginDate,
                timestamp,
                frameDate,
                lastAddActionCaptureTime,
                check,
                map
            )

            if (bitmap != null) {
                // A missing source label becomes "Unknown" so the result always has a label.
                CaptureResult2(bitmap, viewRoots, captureSource ?: "Unknown", compareResult)
            } else {
                null
            }
        } catch (e: Throwable) {
            // Every Throwable ends here, so callers get null whether capture failed or there was
            // simply nothing to capture.
            null
        }
    }

    /**
     * Order matters: the counter is set first, the rect ids are cleared, and then jobs are
     * cancelled. The cancel loop runs over a toList copy, so jobs added during the loop don't
     * disturb the iteration before clear() empties the set.
     */
    fun resetState(frameCount: Long) {
        captureCounter.set(frameCount)
        capturedRects.clear()
        for (job in pendingCaptureJobs.toList()) {
            job.cancel()
        }
        pendingCaptureJobs.clear()
        isCacheValid.set(false)
    }

    /**
     * Builds the snapshot on Dispatchers.Main.immediate because it reads view locations and sizes.
     * Main.immediate runs inline if the caller is already on the main thread. WebView rects are
     * not passed and Compose is left out, and only the per-window roots are kept, copied into a
     * new list.
     */
    suspend fun fetchOcclusions(request: FrameCaptureRequest): List<OcclusionRootSnapshot> {
        val rects = ArrayList<OcclusionRootSnapshot>()
        withContext(Dispatchers.Main.immediate) {
            rects.addAll(buildOcclusionSnapshot(request, null, false).roots)
        }
        return rects
    }

    /**
     * Picks the effect from the occlusion's type. An overlay paints its colour over the whole
     * canvas on the calling thread. Blur and AI text work run on Dispatchers.Default. Any other
     * occlusion type draws nothing.
     */
    suspend fun applyOcclusion(
        canvas: Canvas,
        frame: Bitmap,
        occlusion: UXCamOcclusion,
        activity: Activity
    ) {
        when (occlusion) {

            is UXCamOverlay -> {
                canvas.drawColor(occlusion.color)
            }

            is UXCamBlur -> {
                withContext(Dispatchers.Default) {
                    blurProcessor.applyBlur(occlusion, activity, frame)
                }
            }

            is UXCamAITextOcclusion -> {
                // Both the config flag and a non-null engine are needed; if either is missing, the
                // frame is left as it is.
                if (config.enableAITextOcclusion && textEngine != null) {
                    withContext(Dispatchers.Default) {
                        textEngine.applyOcclusion(canvas, frame, occlusion)
                    }
                }
            }
        }
    }

    /**
     * Draws a labelled box over each keyboard rect the detector reports. It returns early on
     * FLAG_SECURE windows and when no rects are found. Only when an exception is thrown does it
     * fall back to drawKeyboardArea's height-based band.
     */
    suspend fun drawOcclusionRects(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frame: CapturedFrame
    ) {
        try {
            // If FLAG_SECURE is set, don't draw keyboard rects (screenshot will be blocked)
            if (request.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0) {
                return
            }

            // The CredentialsManager singleton is created on first use; drawKeyboardArea and
            // fetchImeOverlayRects repeat the same lazy setup.
            if (CredentialsManager.instance == null) {
                CredentialsManager.instance = CredentialsManager(3)
            }
            val keyboardDetector = CredentialsManager.instance!!.keyboardDetector()
            // The detector reads window state, so it runs on the main thread.
            val occlusionRects = withContext(Dispatchers.Main.immediate) {
                keyboardDetector.keyboardRects(request)
            }

            // No keyboard means nothing to draw, and this return skips the height-based fallback
            // as well.
            if (occlusionRects.isEmpty()) {
                return
            }

            val captureMethod = frame.metadata.captureMethod

            for (rect in occlusionRects) {
                // Transform screen coordinates to bitmap coordinates
                val rectF = RectF(rect)
                // Each keyboard rect is assigned to the window that contains its centre, or that
                // overlaps it most, so that LegacyDraw can add that window's origin.
                val bitmapRect =
                    scaleRectToCanvas(rectF, canvas, findContainingWindow(rectF, request.viewRoots), request, captureMethod)
                canvas.drawRect(bitmapRect, keyboardRectPaint)
                drawKeyboardLabel(canvas, bitmapRect)
            }
            // This return keeps the fallback below for the exception path only.
            return
        } catch (e: Exception) {
        }
        // Fall back to covering the keyboard area by its height.
        drawKeyboardArea(canvas, request)
    }

    /**
     * Covers a full-width band at the bottom of the canvas as tall as the keyboard, scaled from
     * root-view height to canvas height. Example: root height 2400, canvas height 1200 gives
     * scaleY 0.5. A keyboard height of 800 becomes 400, so the band spans y = 800 to 1200. Any
     * exception, including a missing content view, draws nothing.
     */
    suspend fun drawKeyboardArea(canvas: Canvas, request: FrameCaptureRequest) {
        try {
            val rootView = request.activity.findViewById<View>(android.R.id.content)!!.rootView
            if (CredentialsManager.instance == null) {
                CredentialsManager.instance = CredentialsManager(3)
            }
            val keyboardDetector = CredentialsManager.instance!!.keyboardDetector()
            val keyboardHeight = withContext(Dispatchers.Main.immediate) {
                keyboardDetector.keyboardHeight(request)
            }
            // A zero or negative height means no keyboard is shown.
            if (keyboardHeight <= 0) {
                return
            }

            val canvasWidth = canvas.width.toFloat()
            val canvasHeight = canvas.height.toFloat()
            val rootWidth = if (rootView.width > 0) rootView.width else canvas.width
            // A root not yet laid out (height 0) falls back to the canvas height, which makes
            // scaleY 1.
            val rootHeight = if (rootView.height > 0) rootView.height else canvas.height
            val scaleY = if (rootHeight > 0) canvasHeight / rootHeight else 1f
            // The scaled height is truncated to whole pixels before subtracting. A keyboard taller
            // than the canvas gives a negative top, which is raised to 0 so the band covers the
            // whole canvas.
            val top = (canvasHeight - (keyboardHeight * scaleY).toInt()).coerceAtLeast(0f)

            val keyboardRect = RectF(0f, top, canvasWidth, canvasHeight)
            canvas.drawRect(keyboardRect, keyboardRectPaint)
            drawKeyboardLabel(canvas, keyboardRect)
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the width and height of the view-root entry that hosts the activity's decor view,
     * matched by root-view identity. The fallback size is returned when no entry matches, when
     * either side is zero or negative, or when anything throws.
     */
    fun getDecorSize(
        request: FrameCaptureRequest,
        fallbackWidth: Float,
        fallbackHeight: Float
    ): Pair<Float, Float> {
        return try {
            // peekDecorView may be null before the window is set up, and decorView is used then.
            val decor = request.activity.window.peekDecorView() ?: request.activity.window.decorView
            val rootEntry =
                request.viewRoots.find { it.view.rootView === decor.rootView } ?: return Pair(
                    fallbackWidth,
                    fallbackHeight
                )
            val width = (rootEntry.bounds.right - rootEntry.bounds.left).toFloat()
            val height = (rootEntry.bounds.bottom - rootEntry.bounds.top).toFloat()
            if (width > 0f && height > 0f) {
                Pair(width, height)
            } else {
                Pair(fallbackWidth, fallbackHeight)
            }
        } catch (_: Exception) {
            Pair(fallbackWidth, fallbackHeight)
        }
    }

    /**
     * A rect counts as off screen only when it lies wholly outside 0..width by 0..height; touching
     * an edge counts as outside. Example: with height 2400, a rect with top = 2400 is off screen,
     * while one with top = 2399 is not.
     */
    fun isOffscreen(rect: RectF, decorWidth: Float, decorHeight: Float): Boolean {
        return rect.bottom <= 0f ||
                rect.top >= decorHeight ||
                rect.right <= 0f ||
                rect.left >= decorWidth
    }

    /**
     * Maps a rect onto the bitmap in four steps. It picks a reference size for the capture method,
     * scales by bitmap/reference, shifts by the window origin under LegacyDraw, and then clamps to
     * the bitmap. Whenever the clamp leaves a rect flat, it is rebuilt with its scaled size so
     * some box is still drawn.
     */
    fun scaleRectToCanvas(
        windowRect: RectF,
        canvas: Canvas,
        viewRootEntry: ViewRootEntry?,
        request: FrameCaptureRequest,
        captureMethod: String
    ): RectF {
        val bitmapWidth = canvas.width.toFloat()
        val bitmapHeight = canvas.height.toFloat()

        val (windowWidth, windowHeight) = when {
            // Example: a 540x1200 bitmap with a 1080x2400 decor gives scale 0.5 on both axes, so
            // (100,200,300,400) maps to (50,100,150,200).
            captureMethod == "PixelCopy" -> {
                // PixelCopy captures whole screen; use decor size if available
                val (w, h) = getDecorSize(request, bitmapWidth, bitmapHeight)

                // If orientations mismatch, use bitmap dimensions.
                val bitmapIsLandscape = bitmapWidth > bitmapHeight
                val decorIsLandscape = w > h
                // When the bitmap and the decor disagree on orientation, the decor size would
                // stretch one axis. Using the bitmap size makes the scale 1 instead. Example: a
                // 2400x1080 decor against a portrait bitmap gives scale 1.
                if (bitmapIsLandscape != decorIsLandscape) {
                    bitmapWidth to bitmapHeight
                } else {
                    w to h
                }
            }

            // With no roots, this branch is skipped and the else branch makes the scale 1.
            captureMethod == "LegacyDraw" && request.viewRoots.isNotEmpty() -> {
                // LegacyDraw renders from screen (0,0). Use the full extent of all windows.
                var maxRight = 0
                var maxBottom = 0
                // The extent starts at 0 and takes the largest right and bottom edge of any root.
                // Example: roots (0,0,1080,2340) and (0,2340,1080,2400) give 1080x2400.
                request.viewRoots.forEach { entry ->
                    maxRight = maxOf(maxRight, entry.bounds.right)
                    maxBottom = maxOf(maxBottom, entry.bounds.bottom)
                }
                maxRight.toFloat() to maxBottom.toFloat()
            }

            else -> {
                bitmapWidth to bitmapHeight
            }
        }

        // A zero reference size would divide by zero, so that axis keeps scale 1.
        val scaleX = if (windowWidth > 0f) bitmapWidth / windowWidth else 1f
        val scaleY = if (windowHeight > 0f) bitmapHeight / windowHeight else 1f

        val translatedRect = when {
            // PixelCopy and the fallback branch use the same pure scaling; only LegacyDraw shifts
            // the rect.
            captureMethod == "PixelCopy" -> RectF(
                windowRect.left * scaleX,
                windowRect.top * scaleY,
                windowRect.right * scaleX,
                windowRect.bottom * scaleY
            )

            captureMethod == "LegacyDraw" -> {
                // Rect is window-local; shift by the window origin, then scale to bitmap size.
                val offsetX = viewRootEntry?.bounds?.left?.toFloat() ?: 0f
                // A null entry means no shift. Example: a window at (0,63) moves a rect with top
                // 10 to 73 before scaling.
                val offsetY = viewRootEntry?.bounds?.top?.toFloat() ?: 0f
                RectF(
                    (windowRect.left + offsetX) * scaleX,
                    (windowRect.top + offsetY) * scaleY,
                    (windowRect.right + offsetX) * scaleX,
                    (windowRect.bottom + offsetY) * scaleY
                )
            }

            else -> RectF(
                windowRect.left * scaleX,
                windowRect.top * scaleY,
                windowRect.right * scaleX,
                windowRect.bottom * scaleY
            )
        }

        // Clamp to bitmap bounds; if a side collapses, re-center a minimal extent on it.
        var clampedLeft = EventDispatcherHolder.clamp(translatedRect.left, 0f, bitmapWidth)
        var clampedTop = EventDispatcherHolder.clamp(translatedRect.top, 0f, bitmapHeight)
        var clampedRight = EventDispatcherHolder.clamp(translatedRect.right, 0f, bitmapWidth)
        var clampedBottom = EventDispatcherHolder.clamp(translatedRect.bottom, 0f, bitmapHeight)

        // Ensure right >= left and bottom >= top
        if (clampedRight < clampedLeft) clampedRight = clampedLeft
        // A rect inverted by clamping is flattened to zero width or height here; the check below
        // then rebuilds it.
        if (clampedBottom < clampedTop) clampedBottom = clampedTop

        // Example: bitmap width 1080, scale 1, rect left 1200 and right 1300. Both sides clamp to
        // 1080, so the width is 0. The scaled width is 100, so cw = 100, left = clamp(1080 - 50,
        // 0, 980) = 980 and right = 1080. The result is a 100 px box on the right edge.
        if (clampedRight == clampedLeft || clampedBottom == clampedTop) {
            val w = (windowRect.right - windowRect.left).coerceAtLeast(0f) * scaleX
            val h = (windowRect.bottom - windowRect.top).coerceAtLeast(0f) * scaleY
            // At least 1 px, so a zero-size input still yields a visible box. At most the bitmap
            // size, which keeps bitmapWidth - cw and bitmapHeight - ch from going negative.
            val cw = w.coerceAtLeast(1f).coerceAtMost(bitmapWidth)
            val ch = h.coerceAtLeast(1f).coerceAtMost(bitmapHeight)
            if (clampedRight == clampedLeft) {
                clampedLeft = EventDispatcherHolder.clamp(clampedLeft - cw / 2f, 0f, bitmapWidth - cw)
                clampedRight = clampedLeft + cw
            }
            if (clampedBottom == clampedTop) {
                clampedTop = EventDispatcherHolder.clamp(clampedTop - ch / 2f, 0f, bitmapHeight - ch)
                clampedBottom = clampedTop + ch
            }
        }
        return RectF(clampedLeft, clampedTop, clampedRight, clampedBottom)
    }

    /**
     * Maps a screen-space rect onto the bitmap. It subtracts the activity window's screen origin
     * and then scales by bitmap size over window size. Example: window (0,100,1080,2500) on a
     * 540x1200 bitmap gives scale 0.5, so a rect with top 300 maps to (300 - 100) * 0.5 = 100.
     */
    fun scaleRectFromWindow(
        windowRect: RectF,
        canvas: Canvas,
        request: FrameCaptureRequest
    ): RectF {
        val bitmapWidth = canvas.width.toFloat()
        val bitmapHeight = canvas.height.toFloat()

        // Compute scale based on the activity window bounds (from ViewRoot)
        val windowView = request.activity.window.peekDecorView() ?: request.activity.window.decorView
        val rootEntry = request.viewRoots.find { it.view.rootView === windowView.rootView }

        // With no root matching the activity's decor, the rect is returned as given, neither
        // shifted, scaled nor clamped.
        if (rootEntry == null) {
            return windowRect
        }

        val offsetX = rootEntry.bounds.left.toFloat()
        val offsetY = rootEntry.bounds.top.toFloat()

        val windowWidth = (rootEntry.bounds.right - rootEntry.bounds.left).toFloat()
        val windowHeight = (rootEntry.bounds.bottom - rootEntry.bounds.top).toFloat()

        val scaleX = if (windowWidth > 0) bitmapWidth / windowWidth else 1f
        val scaleY = if (windowHeight > 0) bitmapHeight / windowHeight else 1f

        // Transform: window -> canvas using relative coordinates
        val relativeLeft = windowRect.left - offsetX
        val relativeTop = windowRect.top - offsetY
        val relativeRight = windowRect.right - offsetX
        val relativeBottom = windowRect.bottom - offsetY

        val rect = RectF(
            relativeLeft * scaleX,
            relativeTop * scaleY,
            relativeRight * scaleX,
            relativeBottom * scaleY
        )

        // Clamp to bounds; ensure right >= left / bottom >= top to avoid inverted rects.
        val clampedLeft = EventDispatcherHolder.clamp(rect.left, 0f, bitmapWidth)
        val clampedTop = EventDispatcherHolder.clamp(rect.top, 0f, bitmapHeight)
        val clampedRight = EventDispatcherHolder.clamp(rect.right, 0f, bitmapWidth)
        val clampedBottom = EventDispatcherHolder.clamp(rect.bottom, 0f, bitmapHeight)

        val safeRight = if (clampedRight < clampedLeft) clampedLeft else clampedRight
        val safeBottom = if (clampedBottom < clampedTop) clampedTop else clampedBottom

        return RectF(clampedLeft, clampedTop, safeRight, safeBottom)
    }

    /**
     * Chooses the root for a rect in three steps. First comes the earliest root whose bounds hold
     * the rect's centre, truncated to whole pixels. Next comes the root with the largest overlap
     * area, with the earlier root kept on ties because of the strict >. When nothing overlaps, the
     * first root is used. An empty list gives null.
     */
    fun findContainingWindow(
        rect: RectF,
        roots: List<ViewRootEntry>
    ): ViewRootEntry? {
        if (roots.isEmpty()) {
            return null
        }
        val centerX = rect.centerX()
        val centerY = rect.centerY()
        roots.find { it.bounds.contains(centerX.toInt(), centerY.toInt()) }?.let {
            return it
        }
        var bestEntry: ViewRootEntry? = null
        // Starting below zero means the first entry is always picked up, even with zero overlap.
        // The final check still sends the no-overlap case to firstOrNull.
        var maxIntersectArea = -1f
        for (entry in roots) {
            val left = maxOf(rect.left, entry.bounds.left.toFloat())
            val top = maxOf(rect.top, entry.bounds.top.toFloat())
            val right = minOf(rect.right, entry.bounds.right.toFloat())
            val bottom = minOf(rect.bottom, entry.bounds.bottom.toFloat())
            val area = maxOf(0f, right - left) * maxOf(0f, bottom - top)
            if (area > maxIntersectArea) {
                maxIntersectArea = area
                bestEntry = entry
            }
        }
        return if (maxIntersectArea > 0) bestEntry else roots.firstOrNull()
    }

    /**
     * Paints the frame's own occlusion rects, which are screen coordinates. Under PixelCopy they
     * go through scaleRectFromWindow. Otherwise the main window origin is subtracted first. Under
     * LegacyDraw scaleRectToCanvas adds that same origin back, so the screen position is kept and
     * only scaled. One exception ends drawing for every rect left in the list.
     */
    fun drawRectsForCapture(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frame: CapturedFrame
    ) {
        val rects = frame.occlusionRects
        if (rects.isEmpty()) return

        try {
            val captureMethod = frame.metadata.captureMethod
            val activity = request.activity
            val viewRoots = request.viewRoots
            val decorView = activity.window.decorView

            // Main activity root entry, used for coordinate alignment
            val mainRootEntry = viewRoots.find { it.view.rootView === decorView.rootView }

            rects.forEach { originalRect ->
                // Safety check for valid rect
                if (originalRect.right <= 0 || originalRect.bottom <= 0) return@forEach

                val rectF = RectF(originalRect)

                val targetWindowEntry = findContainingWindow(rectF, viewRoots)
                if (targetWindowEntry != null) {
                    targetWindowEntry.view.rootView
                    decorView.rootView
                }

                val drawRectInBitmap: RectF = when {
                    captureMethod == "PixelCopy" -> {
                        scaleRectFromWindow(rectF, canvas, request)
                    }

                    else -> {
                        // Convert global coordinate -> main window local
                        val offsetX = mainRootEntry?.bounds?.left?.toFloat() ?: 0f
                        val offsetY = mainRootEntry?.bounds?.top?.toFloat() ?: 0f

                        val windowRelativeRect = RectF(
                            rectF.left - offsetX,
                            rectF.top - offsetY,
                            rectF.right - offsetX,
                            rectF.bottom - offsetY
                        )

                        scaleRectToCanvas(windowRelativeRect, canvas, mainRootEntry, request, captureMethod)
                    }
                }

                canvas.drawRect(drawRectInBitmap, blurRectPaint)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Draws each pending rect that is non-null and reaches past the origin, then empties the store
     * in every case. Each pending rect is therefore painted on at most one frame, whether drawing
     * succeeds, throws or has nothing to do.
     */
    fun drawPendingRects(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frame: CapturedFrame
    ) {
        val pendingRects = pendingRectStore.rects
        if (!pendingRects.isNullOrEmpty()) {
            try {
                val captureMethod = frame.metadata.captureMethod
                for (rect in pendingRects) {
                    if (rect != null && rect.right > 0 && rect.bottom > 0) {
                        val rectF = RectF(rect)
                        // Only the window's identity matters here: the rect is already in screen
                        // space and is not shifted by this entry.
                        val targetWindowEntry = findContainingWindow(rectF, request.viewRoots)
                        val decorView = request.activity.window.decorView
                        // An overlay here is a window other than the activity's own. Only under
                        // PixelCopy does that change the mapping. The rect is already on screen, so
                        // no window origin is added to it.
                        val isOverlayWindow =
                            targetWindowEntry != null && targetWindowEntry.view.rootView !== decorView.rootView
                        canvas.drawRect(
                            if (captureMethod == "PixelCopy" && isOverlayWindow) {
                                scaleRectFromWindow(rectF, canvas, request)
                            } else {
                                scaleRectToCanvas(rectF, canvas, null, request, captureMethod)
                            },
                            blurRectPaint
                        )
                    }
                }
            } catch (e: Exception) {
            } finally {
                // The finally block clears the store even when a draw throws, so a bad rect is not
                // retried on the next frame.
                pendingRectStore.rects.clear()
            }
            return
        }
        pendingRectStore.rects.clear()
    }

    /**
     * Centres "Keyboard" in the rect. The x position subtracts half the measured text width. The
     * baseline sits at centerY minus half of (descent + ascent); ascent is negative, so the
     * baseline moves down. Example: ascent -30 and descent 8 put the baseline at centerY + 11.
     */
    fun drawKeyboardLabel(canvas: Canvas, drawRect: RectF) {
        val centerX = drawRect.centerX()
        val textWidth = keyboardPaint.measureText("Keyboard")
        canvas.drawText(
            "Keyboard",
            centerX - textWidth / 2,
            drawRect.centerY() - (keyboardPaint.descent() + keyboardPaint.ascent()) / 2,
            keyboardPaint
        )
    }

    /**
     * Draws Compose occlusions from one of two sources. A non-null list holds snapshots built
     * ahead of time. A null list makes it refresh the registry with the current roots and read
     * composables live. The live path raises the per-rect flag when either parent offset is
     * non-zero, the same test buildOcclusionSnapshot uses for the fifth ComposeRectSnapshot
     * argument. Any exception ends drawing for the rest.
     */
    fun drawComposeRects(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frame: CapturedFrame,
        composeRects: List<ComposeRectSnapshot>?
    ) {
        try {
            val captureMethod = frame.metadata.captureMethod
            val decorView = request.activity.window.decorView
            val (decorWidth, decorHeight) =
                getDecorSize(request, canvas.width.toFloat(), canvas.height.toFloat())

            if (composeRects != null) {
                for (snapshot in composeRects) {
                    // The view reference is weak and may be cleared; drawRectIfVisible decides
                    // what a null view means.
                    val view = snapshot.viewRef?.get()
                    val rect = snapshot.windowRect
                    drawRectIfVisible(
                        canvas, request, captureMethod, decorView, decorWidth, decorHeight, view,
                        rect.left, rect.top, rect.right, rect.bottom,
                        snapshot.parentX, snapshot.parentY, snapshot.isDialog
                    )
                }
            } else {
                composeRegistry.update(request.viewRoots)
                for (composable: OccludeComposable in composeRegistry.occludedComposables()) {
                    drawRectIfVisible(
                        canvas, request, captureMethod, decorView, decorWidth, decorHeight,
                        composable.view.get(),
                        composable.x, composable.y, composable.right, composable.bottom,
                        composable.parentX, composable.parentY,
                        composable.parentX != 0f || composable.parentY != 0f
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Skips rects whose host view lives in a window outside this capture, and flagged rects whose
     * view is gone. It builds a window-relative rect by adding the parent offset to the local
     * bounds. For a flagged rect in the activity's own window, it then subtracts that window's
     * origin. It drops the rect if it is off screen against the decor size, and draws the rest.
     */
    fun drawRectIfVisible(
        canvas: Canvas,
        request: FrameCaptureRequest,
        captureMethod: String,
        decorView: View,
        decorWidth: Float,
        decorHeight: Float,
        view: View?,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        parentX: Float,
        parentY: Float,
        isTicketedOverlay: Boolean
    ) {
        val containingWindow =
            if (view != null) request.viewRoots.firstOrNull { view.rootView === it.view.rootView } else null

        // Skip views whose window is not part of this capture.
        if (view != null && containingWindow == null) return
        // A flagged rect needs its view; with the view gone there is no window to place it in.
        if (isTicketedOverlay && view == null) return

        val isOverlayWindow =
            containingWindow != null && containingWindow.view.rootView !== decorView.rootView

        // Use parentX/parentY directly for positioning
        val windowRelativeRect = RectF(left + parentX, top + parentY, right + parentX, bottom + parentY)

        // Example: parent (0,200), local (10,20,110,120) and window origin (0,63) give
        // window-relative (10,220,110,320). Subtracting the origin gives (10,157,110,257).
        val absoluteScreenRect = if (isTicketedOverlay && !isOverlayWindow) {
            // Position relative to the containing window's origin
            val rootX = containingWindow?.bounds?.left?.toFloat() ?: 0f
            val rootY = containingWindow?.bounds?.top?.toFloat() ?: 0f

            RectF(
                windowRelativeRect.left - rootX,
                windowRelativeRect.top - rootY,
                windowRelativeRect.right - rootX,
                windowRelativeRect.bottom - rootY
            )
        } else {
            // Unflagged rects and overlay windows use the local bounds as given, without the
            // parent offset.
            RectF(left, top, right, bottom)
        }

        if (isOffscreen(absoluteScreenRect, decorWidth, decorHeight)) return

        // An overlay window under PixelCopy is mapped from the window-relative rect. Every other
        // case goes through scaleRectToCanvas with the containing window, which under LegacyDraw
        // adds that window's origin.
        val drawRectInBitmap = if (captureMethod == "PixelCopy" && isOverlayWindow) {
            scaleRectFromWindow(windowRelativeRect, canvas, request)
        } else {
            scaleRectToCanvas(absoluteScreenRect, canvas, containingWindow, request, captureMethod)
        }

        canvas.drawRect(drawRectInBitmap, blurRectPaint)
    }

    /**
     * Paints every entry rect and then every plain rect of the frame data, all through
     * scaleRectFromWindow. Each draw has its own try, so a failing rect is skipped and not
     * counted. The return value is the number of rects actually drawn.
     */
    fun drawAllRects(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frame: FrameOcclusionData
    ): Int {
        var drawnCount = 0

        for (entry in frame.entries) {
            try {
                canvas.drawRect(
                    scaleRectFromWindow(RectF(entry.rect), canvas, request),
                    blurRectPaint
                )
                drawnCount++
            } catch (_: Exception) {
            }
        }

        for (rect in frame.rects) {
            try {
                canvas.drawRect(
                    scaleRectFromWindow(RectF(rect), canvas, request),
                    blurRectPaint
                )
                drawnCount++
            } catch (_: Exception) {
            }
        }

        return drawnCount
    }

    /**
     * Wraps the freshly fetched roots with the display size. It leaves out Compose and WebView
     * rects.
     */
    suspend fun createFrameData(request: FrameCaptureRequest): OcclusionSnapshot {
        val occlusionRects = fetchOcclusions(request)
        val dm = request.activity.resources.displayMetrics
        return OcclusionSnapshot(
            roots = occlusionRects,
            activityWidth = dm.widthPixels.toFloat(),
            activityHeight = dm.heightPixels.toFloat()
        )
    }

    /**
     * Returns a rect for a view only when it is shown, VISIBLE and hosted by this entry's root;
     * otherwise its cached rect is dropped and null is returned. A failed location read returns
     * the cached rect, which may be null. A view with zero width or height also returns the cached
     * rect, without updating it.
     */
    fun buildRectSnapshot(
        trackedView: TrackedView,
        rootEntry: ViewRootEntry,
        windowWidth: Float,
        windowHeight: Float
    ): OcclusionRectSnapshot? {
        val view = trackedView.view
        // The root check is by identity, so a view that moved to another window is treated as not
        // in this root.
        if (view.isShown && view.visibility == View.VISIBLE && view.rootView === rootEntry.view.rootView) {
            val screenLocation = IntArray(2)
            val windowLocation = IntArray(2)
            val rootView = rootEntry.view.rootView
            val width: Int
            val height: Int
            try {
                view.getLocationOnScreen(screenLocation)
                view.getLocationInWindow(windowLocation)
                rootView.getLocationOnScreen(IntArray(2))
                width = view.width
                height = view.height
            } catch (e: Throwable) {
                // The fallback is the rect from the last successful call for this view; the log
                // line records that a stale rect was used.
                val cached = rectCache[view]
                if (cached != null) {
                    Log.d(
                        "UXCam_Occlusion",
                        "[ViewBased] Using cached rect (location failure) view=" + view.javaClass.name +
                                " id=" + System.identityHashCode(view) + " cached=" + cached.windowRect
                    )
                }
                return cached
            }

            if (width > 0 && height > 0) {
                // With an unknown window size the off-screen test is skipped and the view is kept.
                if (windowWidth > 0f && windowHeight > 0f) {
                    val windowX = windowLocation[0].toFloat()
                    val windowY = windowLocation[1].toFloat()
                    // The test uses window coordinates against the window's own size. Example: a
                    // window 2400 tall and a view at y 2450 is off screen, so it is dropped from
                    // the cache and null is returned.
                    if (isOffscreen(RectF(windowX, windowY, width + windowX, height + windowY), windowWidth, windowHeight)) {
                        rectCache.remove(view)
                        return null
                    }
                }
                val screenRect = RectF(
                    screenLocation[0].toFloat(),
                    screenLocation[1].toFloat(),
                    (screenLocation[0] + width).toFloat(),
                    (screenLocation[1] + height).toFloat()
                )
                val windowRect = RectF(
                    windowLocation[0].toFloat(),
                    windowLocation[1].toFloat(),
                    (windowLocation[0] + width).toFloat(),
                    (windowLocation[1] + height).toFloat()
                )
                var className = "unknown"
                try {
                    className = view.javaClass.name
                } catch (_: Throwable) {
                }
                // The id is the view's identity hash code, which matches the id shown in the cache
                // log line.
                val snapshot = OcclusionRectSnapshot(
                    System.identityHashCode(view),
                    windowRect,
                    screenRect,
                    trackedView.source,
                    className
                )
                // Storing the snapshot lets later location failures fall back to it; the
                // WeakHashMap lets collected views leave the cache.
                rectCache[view] = snapshot
                return snapshot
            }
            return rectCache[view]
        }
        rectCache.remove(view)
        return null
    }

    /**
     * Gets the IME window rects from the keyboard detector on the main thread. It shifts them by
     * the activity window's screen origin, or by 0 when no root matches. No rects or any failure
     * gives an empty list.
     */
    suspend fun fetchImeOverlayRects(request: FrameCaptureRequest): List<RectF> {
        try {
            if (CredentialsManager.instance == null) {
                CredentialsManager.instance = CredentialsManager(3)
            }
            val keyboardDetector = CredentialsManager.instance!!.keyboardDetector()
            val imeRects = withContext(Dispatchers.Main.immediate) {
                keyboardDetector.imeWindowRects(request)
            }
            if (imeRects.isEmpty()) {
                return emptyList()
            }

            // Shift into screen coordinates using the activity window origin.
            val decorView = request.activity.window.decorView
            val mainRootEntry = request.viewRoots.firstOrNull { it.view.rootView === decorView.rootView }
            val offsetX = mainRootEntry?.bounds?.left?.toFloat() ?: 0f
            val offsetY = mainRootEntry?.bounds?.top?.toFloat() ?: 0f
            return imeRects.map { rect: Rect ->
                RectF(rect.left + offsetX, rect.top + offsetY, rect.right + offsetX, rect.bottom + offsetY)
            }
        } catch (e: Throwable) {
            return emptyList()
        }
    }

    /**
     * Picks the data source in order: frameData roots if non-empty, then the frame's own snapshot,
     * then a fresh main-thread fetch. The filter phase drops each rect that an opaque dialog-like
     * window later in the root list covers at least 98%; the IME case uses the IME rects instead
     * of the window bounds. The draw phase maps the remaining rects onto the canvas.
     */
    suspend fun drawViewBasedOcclusions(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frame: CapturedFrame,
        frameData: OcclusionSnapshot?
    ) {
        val captureMethod = frame.metadata.captureMethod
        val dataSource = frameData?.roots?.takeIf { it.isNotEmpty() }
            ?: frame.occlusionSnapshot?.roots?.takeIf { it.isNotEmpty() }
            ?: fetchOcclusions(request)

        // An IME lookup failure only disables the IME branch of the filter below.
        val imeRects: List<RectF> = try {
            fetchImeOverlayRects(request)
        } catch (_: Throwable) {
            emptyList()
        }

        val currentWindowRoots = request.viewRoots

        // --- 1. FILTER PHASE: drop rects hidden by opaque windows above their own root ---
        val filteredOcclusions = dataSource.mapNotNull { occlusionOrRoot ->
            val filteredRects = mutableListOf<OcclusionRectSnapshot>()
            val targetEntry = occlusionOrRoot.rootData

            for (occlusion in occlusionOrRoot.rects) {
                val currentRect = occlusion.screenRect
                val captureId = occlusion.id
                val viewClass = occlusion.viewClassName
                val activityName = request.activity.javaClass.simpleName
                var blocked = false

                // Empty rects are neither filtered nor drawn.
                if (currentRect.isEmpty) continue

                // Find the index of the current root
                var targetRootIndex = -1
                // Roots later in request.viewRoots are treated as stacked above this one. A root
                // not found here (-1) gets no filtering, and its rects are kept.
                for ((index, entry) in currentWindowRoots.withIndex()) {
                    if (entry.view.rootView === targetEntry.view.rootView) {
                        targetRootIndex = index
                        break
                    }
                }

                if (targetRootIndex != -1) {
                    var viewBinder: IBinder? = null
                    try {
                        // The window token is read defensively; a failure leaves it null, which
                        // the token check below counts as compatible.
                        viewBinder = targetEntry.params.token
                    } catch (_: Throwable) {
                    }

                    for (i in (targetRootIndex + 1) until currentWindowRoots.size) {
                        val laterEntry = currentWindowRoots[i]
                        val laterView = laterEntry.view
                        val laterParams = laterEntry.params

                        // A window with no background never hides anything.
                        val laterBg = laterView.background ?: continue
                        // Only a ColorDrawable at alpha 255 counts as opaque; every other drawable
                        // type is treated as see-through.
                        val laterIsOpaque = (laterBg as? ColorDrawable)?.alpha == 255
                        if (!laterIsOpaque) continue

                        val laterType = try { laterParams.type } catch (_: Throwable) { 0 }
                        // Type 0 is never treated as a dialog. A base application window counts
                        // only when it belongs to a different root from the target's.
                        val isDialog = laterType != 0 &&
                                (laterType != WindowManager.LayoutParams.TYPE_BASE_APPLICATION ||
                                        laterView.rootView !== targetEntry.view.rootView)
                        if (!isDialog) continue

                        var laterBinder: IBinder? = null
                        try {
                            laterBinder = laterParams.token
                        } catch (_: Throwable) {
                        }

                        // A null token on either side counts as compatible, so the check only
                        // holds back windows whose tokens are both known and different.
                        val isCompatible = viewBinder == null || laterBinder == null || viewBinder === laterBinder

                        // PixelCopy only filters windows that share the target's token.
                        if (captureMethod == "PixelCopy" && !isCompatible) continue

                        val isImeWindow = try {
                            val type = laterParams.type
                            type == WindowManager.LayoutParams.TYPE_INPUT_METHOD ||
                                    type == WindowManager.LayoutParams.TYPE_INPUT_METHOD_DIALOG
                        } catch (_: Throwable) {
                            false
                        }

                        // For a non-IME window, only its bounds are compared with the rect.
                        if (!isImeWindow) {
                            // Drop the rect when the later window covers at least 98% of it.
                            val laterBounds = laterEntry.bounds
                            val laterRect = RectF(laterBounds)
                            val intersection = RectF()
                            // Example: a 100x100 rect covered over 99x100 gives ratio 0.99 and is
                            // dropped; over 97x100 it gives 0.97 and is kept.
                            if (intersection.setIntersect(currentRect, laterRect)) {
                                val occArea = currentRect.width() * currentRect.height()
                                if (occArea > 0f) {
                                    val ratio = intersection.width() * intersection.height() / occArea
                                    if (ratio >= 0.98f) {
                                        Log.d(
                                            "UXCam_Occlusion",
                                            "[ViewBased] Filtered by later root activity=$activityName view=$viewClass id=$captureId rect=$currentRect laterWin=$laterBounds ratio=$ratio"
                                        )
                                        blocked = true
                                        break
                                    }
                                }
                            }
                            // A window that covers too little moves the check on to the next later
                            // window.
                            continue
                        }

                        // IME windows: compare against the IME overlay rects instead of window bounds.
                        if (imeRects.isNotEmpty()) {
                            // The IME window's bounds are not used; coverage by any single IME
                            // rect of at least 98% drops the view rect.
                            val occArea = currentRect.width() * currentRect.height()
                            if (occArea > 0f && imeRects.isNotEmpty()) {
                                for (imeRect in imeRects) {
                                    val intersection = RectF()
                                    if (intersection.setIntersect(currentRect, imeRect) &&
                                        intersection.width() * intersection.height() / occArea >= 0.98f
                                    ) {
                                        Log.d(
                                            "UXCam_Occlusion",
                                            "[ViewBased] Filtered IME coverage activity=$activityName view=$viewClass id=$captureId rect=$currentRect overlay=$imeRects"
                                        )
                                        blocked = true
                                        break
                                    }
                                }
                                // This break leaves the loop over later windows once an IME rect
                                // has blocked the rect.
                                if (blocked) break
                            }
                        }
                    }
                }
                if (!blocked) {
                    filteredRects.add(occlusion)
                }
            }
            // Pack back into our snapshot structure
            if (filteredRects.isNotEmpty()) {
                // A root whose rects were all filtered out is dropped entirely.
                OcclusionRootSnapshot(targetEntry, filteredRects)
            } else null
        }

        // --- 2. DRAW PHASE ---
        for (occlusionOrRoot in filteredOcclusions) {
            val occluderScreen = occlusionOrRoot.rootData
            val decorView = request.activity.window.decorView
            // Any root other than the activity's own window counts as an overlay.
            val isOverlayWindow = occluderScreen.view.rootView !== decorView.rootView

            val (decorWidth, decorHeight) =
                getDecorSize(request, canvas.width.toFloat(), canvas.height.toFloat())

            for (occlusion in occlusionOrRoot.rects) {
                val relBounds = occlusion.windowRect

                // The off-screen test uses window coordinates against the decor size.
                if (isOffscreen(relBounds, decorWidth, decorHeight)) continue

                // Under PixelCopy, overlay rects are mapped from their screen rect. In every other
                // case the window rect goes through scaleRectToCanvas with its own root, which
                // under LegacyDraw adds that root's origin.
                val drawRectF = if (captureMethod == "PixelCopy" && isOverlayWindow) {
                    scaleRectFromWindow(occlusion.screenRect, canvas, request)
                } else {
                    scaleRectToCanvas(relBounds, canvas, occluderScreen, request, captureMethod)
                }

                canvas.drawRect(drawRectF, blurRectPaint)
            }
        }
    }

    /**
     * Paints only the WebView rects carried in frameData, and does nothing when there are none.
     * Any exception ends drawing for the rest.
     */
    fun drawLegacyRects(
        canvas: Canvas,
        request: FrameCaptureRequest,
        frame: CapturedFrame,
        frameData: OcclusionSnapshot?
    ) {
        try {
            val webViewRects: List<WebViewRectSnapshot>? = frameData?.webViewRects
            if (webViewRects.isNullOrEmpty()) return

            val captureMethod = frame.metadata.captureMethod

            for (result in webViewRects) {
                for (rect in result.rects) {
                    val targetRect = when (captureMethod) {
                        "PixelCopy" -> {
                            scaleRectFromWindow(rect, canvas, request)
                        }
                        "LegacyDraw" -> {
                            // The window origin subtracted here is added back by scaleRectToCanvas
                            // under LegacyDraw, since the same entry is passed. The rect keeps its
                            // screen position and is only scaled to the full window extent.
                            val entry = findContainingWindow(rect, request.viewRoots)

                            // Shift global window coordinate -> window-local coordinate
                            val localRect = if (entry != null) {
                                val offsetX = entry.bounds.left.toFloat()
                                val offsetY = entry.bounds.top.toFloat()
                                RectF(
                                    rect.left - offsetX,
                                    rect.top - offsetY,
                                    rect.right - offsetX,
                                    rect.bottom - offsetY
                                )
                            } else {
                                // With no containing window, the offset is 0 on both sides, so the
                                // rect is used as given.
                                rect
                            }

                            // Scale local window coordinate -> bitmap coordinate
                            scaleRectToCanvas(localRect, canvas, entry, request, captureMethod)
                        }
                        else -> scaleRectFromWindow(rect, canvas, request)
                    }
                    canvas.drawRect(targetRect, blurRectPaint)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Makes a copy of the frame marked as interpolated, with its capture time moved by deltaMs.
     * Example: captureTimeMs 1000 with delta 33 gives 1033. The same bitmap object and
     * _returnToPool are passed through, so both frames refer to one bitmap.
     */
    fun offsetCapture(captured: CapturedFrame, deltaMs: Long): CapturedFrame {
        return CapturedFrame(
            bitmap = captured.bitmap,
            timestamp = captured.timestamp,
            metadata = FrameMetadata(
                captureMethod = captured.metadata.captureMethod,
                captureTimeMs = captured.metadata.captureTimeMs + deltaMs,
                screenDensity = captured.metadata.screenDensity,
                orientation = captured.metadata.orientation,
                isInterpolated = true
            ),
            occlusionRects = captured.occlusionRects,
            occlusionSnapshot = captured.occlusionSnapshot,
            _returnToPool = captured._returnToPool
        )
    }

    /** Whether a rule masks every text field of the request's screen (the WebView script then masks the page's text inputs). */
    fun occludesAllTextFields(request: FrameCaptureRequest): Boolean = try {
        // Any screen name with a text-field rule makes this true. A failed cast or lookup gives
        // false.
        request.screenNames().any { (spareHolder as OcclusionRegistry).findTextFields(it) != null }
    } catch (e: Exception) {
        false
    }

    /**
     * For each captured window, it collects registered views plus, when a text-field rule applies,
     * that window's text fields. It turns each into a rect through buildRectSnapshot and keeps the
     * windows that end up with rects. With includeCompose set, it also collects on-screen
     * composables from the registry. A failure in one window skips only that window.
     */
    fun buildOcclusionSnapshot(
        request: FrameCaptureRequest,
        webViewRects: ArrayList<WebViewRectSnapshot>?,
        includeCompose: Boolean
    ): OcclusionSnapshot {
        val roots = ArrayList<OcclusionRootSnapshot>()
        val viewRoots = request.viewRoots
        // With an all-text-fields rule for the screen, its text fields are occluded like registered
        // views (a view registered itself keeps its own entry).
        val textFieldRule = try {
            // The first screen name with a rule decides which rule is used.
            request.screenNames().firstNotNullOfOrNull { (spareHolder as OcclusionRegistry).findTextFields(it) }
        } catch (e: Exception) {
            null
        }
        for (rootEntry in viewRoots) {
            try {
                val rootView = rootEntry.view.rootView
                val registered = viewRegistry.findOccludedViews(RootViewKey(rootView))
                // Text fields already registered on their own are left out, matched by view
                // identity, so no view gets two entries.
                val trackedViews = if (textFieldRule == null) registered else registered +
                    viewRegistry.findTextFields(RootViewKey(rootView), Source.MANUAL, textFieldRule.isWithoutGesture)
                        .filter { field -> registered.none { it.view === field.view } }
                if (trackedViews.isEmpty()) {
                    continue
                }
                val bounds = rootEntry.bounds
                // The window size is passed on so buildRectSnapshot can drop views outside their
                // window.
                val windowWidth = (bounds.right - bounds.left).toFloat()
                val windowHeight = (bounds.bottom - bounds.top).toFloat()
                val rects = ArrayList<OcclusionRectSnapshot>()
                for (trackedView in trackedViews) {
                    val snapshot = buildRectSnapshot(trackedView, rootEntry, windowWidth, windowHeight)
                    if (snapshot != null) {
                        rects.add(snapshot)
                    }
                }
                if (rects.isNotEmpty()) {
                    roots.add(OcclusionRootSnapshot(rootEntry, rects))
                }
            } catch (e: Exception) {
            }
        }

        val displayMetrics = request.activity.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels.toFloat()
        val screenHeight = displayMetrics.heightPixels.toFloat()

        var composeRects: ArrayList<ComposeRectSnapshot>? = null
        if (includeCompose) {
            val composables: List<OccludeComposable>? = try {
                // The registry is refreshed with the captured roots before it is read. A failure
                // leaves Compose out of the snapshot.
                composeRegistry.update(viewRoots)
                composeRegistry.occludedComposables()
            } catch (e: Exception) {
                null
            }
            if (composables != null && composables.isNotEmpty()) {
                val snapshots = ArrayList<ComposeRectSnapshot>()
                for (composable in composables) {
                    val view = composable.view.get()
                    // A cleared view reference skips the window check, and the composable is still
                    // kept.
                    if (view != null) {
                        // Keep only composables hosted in one of the captured windows.
                        val isAttached = try {
                            viewRoots.any { view.rootView === it.view.rootView }
                        } catch (e: Exception) {
                            false
                        }
                        if (!isAttached) continue
                    }
                    // The on-screen position is the parent offset plus the local bounds; the
                    // snapshot stores the local bounds and the offsets apart.
                    val left = composable.parentX + composable.x
                    val top = composable.parentY + composable.y
                    val right = composable.parentX + composable.right
                    val bottom = composable.parentY + composable.bottom
                    // Strict tests exclude composables that only touch a screen edge. Example:
                    // with screen height 2400, top = 2400 is excluded.
                    if (!(bottom <= 0f) && !(top >= screenHeight) && !(right <= 0f) && !(left >= screenWidth)) {
                        val hasParentOffset = composable.parentX != 0f || composable.parentY != 0f
                        snapshots.add(
                            ComposeRectSnapshot(
                                composable.identifier,
                                RectF(composable.x, composable.y, composable.right, composable.bottom),
                                composable.parentX,
                                composable.parentY,
                                hasParentOffset,
                                composable.view
                            )
                        )
                    }
                }
                if (snapshots.isNotEmpty()) {
                    // composeRects stays null rather than empty when nothing qualifies. A null
                    // list given to drawComposeRects makes it read the registry live.
                    composeRects = snapshots
                }
            }
        }

        return OcclusionSnapshot(
            roots = roots,
            composeRects = composeRects,
            webViewRects = webViewRects,
            activityWidth = screenWidth,
            activityHeight = screenHeight
        )
    }
}

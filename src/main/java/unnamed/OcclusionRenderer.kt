/*
 * Turns a captured frame into an occluded one by finding the screen regions that must be hidden
 * and then filling or blurring them on the frame's canvas. Regions come from three places: views
 * tracked per root window, composables from the composable provider, and WebView groups from the
 * WebView collector. collectOcclusions bundles these with the screen size into OcclusionBounds.
 * The draw methods later take those bounds, or recollect them. Each rect is shifted by its scroll
 * snapshots, mapped from screen or window space into canvas space, and then either filled with
 * fillPaint or added to a blur list. blurBitmapRegions blurs such lists in place and falls back to
 * solid fills, while weak per-view caches and a consecutive blur-failure counter carry state
 * between frames.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.uxcam.screenaction.models.OccludeComposable
import com.uxcam.screenshot.ai.AITextOcclusionEngine
import com.uxcam.screenshot.capture.CaptureMethod
import com.uxcam.screenshot.model.UXCamAITextOcclusion
import com.uxcam.screenshot.model.UXCamBlur
import com.uxcam.screenshot.model.UXCamOcclusion
import com.uxcam.screenshot.model.UXCamOverlay
import com.uxcam.screenshot.model.ViewOcclusionStyle
import java.util.WeakHashMap
import kotlin.math.ceil
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Computes occlusion regions for captured frames and draws or blurs them onto the frame canvas.
 */
class OcclusionRenderer(
    val viewTracker: SensorHolder,
    val composableProvider: OccludeComposableProvider,
    val rectCache: RectCache,
    val occlusionSettings: OcclusionSettings,
    val textOcclusionEngine: AITextOcclusionEngine?,
    val occlusionLogger: FrameCaptureHelper,
    val occlusionConfig: OcclusionConfig,
    val webViewAgentSource: FrameLockResolver,
) {
    // Number of consecutive frames on which region blur failed
    @Volatile
    var pendingFrameCount = 0

    // Set once region blur has failed on three consecutive frames
    @Volatile
    var blurDisabled = false

    /**
     * Shared by every region blur in blurBitmapRegions, so all blur paths in this renderer go
     * through this one processor instance.
     */
    val blurProcessor = BlurProcessor(0)

    /**
     * Invoked afresh on each getExcludedClassNames call, so the names always reflect what
     * ViewSettings.current holds at that moment.
     */
    val rootViewProvider: () -> ViewSettings? = { ViewSettings.current }

    /**
     * Solid fill used for every rect that is not blurred and for every blur fallback. The colour
     * is read from the config once, at construction.
     */
    val fillPaint =
        Paint().apply {
            color = occlusionConfig.occlusionColor
            style = Paint.Style.FILL
        }

    /**
     * Bitmap filtering smooths both the downscale into the scratch bitmap and the upscale back
     * onto the frame in blurBitmapRegions.
     */
    val blurPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * Grey box plus black centred label form the keyboard placeholder drawn by
     * drawKeyboardPlaceholders.
     */
    val keyboardPaint =
        Paint().apply {
            color = Color.LTGRAY
            style = Paint.Style.FILL
        }

    val keyboardTextPaint =
        Paint().apply {
            color = Color.BLACK
            isAntiAlias = true
            textSize = 16.0f
        }

    /**
     * Last ViewNode computed for each view; weak keys let views that are no longer referenced drop
     * out. computeViewOcclusion serves this node when reading the location throws or the view has
     * zero size, and evicts it when the view is offscreen, hidden or on another window.
     */
    val viewRectCache = WeakHashMap<View, ViewNode>()

    /**
     * Supplies scroll metrics for composable host views and for scrollable descendants of tracked
     * views alike.
     */
    val viewSnapshotHelper = ScrollStateTracker(27)

    /**
     * Per host view, the latest edge hashes written by computeComposableHash; weak keys let
     * detached hosts drop out.
     */
    val composableHashCache = WeakHashMap<View, ViewGroupNode>()

    /**
     * Gathers only view occlusions, on the main dispatcher, and pairs them with the display size.
     * Composables, WebView groups and extra rects are not collected here.
     */
    suspend fun collectViewOcclusionBounds(capture: CaptureContext): OcclusionBounds {
        val occlusions = collectViewOcclusionsOnMain(capture)
        val displayMetrics = capture.activity.resources.displayMetrics
        val width = displayMetrics.widthPixels.toFloat()
        val height = displayMetrics.heightPixels.toFloat()
        return OcclusionBounds(
            viewOcclusions = occlusions,
            screenWidth = width,
            screenHeight = height,
        )
    }

    /**
     * Synchronous collection of everything to occlude for one capture; it calls
     * collectViewOcclusions on the current thread without switching dispatchers. list is passed
     * through untouched as extraRects. The composable and WebView parts stay null when they are
     * skipped, fail or find nothing, although a WebView pass that runs and finds no visible
     * WebView yields an empty list instead.
     */
    fun collectOcclusions(
        capture: CaptureContext,
        list: ArrayList<RectF>,
        includeComposables: Boolean,
    ): OcclusionBounds {
        val viewOcclusions = collectViewOcclusions(capture)
        val displayMetrics = capture.activity.resources.displayMetrics

        val screenWidth = displayMetrics.widthPixels.toFloat()
        val screenHeight = displayMetrics.heightPixels.toFloat()

        var composableOcclusions: List<ComposableOcclusion>? = null
        if (includeComposables) {
            val allComposables =
                try {
                    // setRoots must come before getComposables so the provider walks this
                    // capture's roots. A throw from either call skips composables for this frame
                    // instead of failing the whole collection.
                    composableProvider.setRoots(capture.roots)
                    composableProvider.getComposables()
                } catch (e: Exception) {
                    null
                }
            if (allComposables != null && allComposables.isNotEmpty()) {
                val result = ArrayList<ComposableOcclusion>()
                val snapshotCache = HashMap<View, List<ViewSnapshot>>(2)
                for (composable in allComposables) {
                    val view: View? = composable.view.get()
                    // A composable whose host view has been collected (null) skips the root check
                    // and is still kept.
                    if (view != null) {
                        // Only composables hosted in one of the captured roots are kept
                        val onCapturedRoot =
                            try {
                                capture.roots.any { view.rootView == it.view.rootView }
                            } catch (e: Exception) {
                                false
                            }
                        if (!onCapturedRoot) {
                            continue
                        }
                    }
                    // Composable coordinates are local to a parent offset; adding parentX/parentY
                    // gives screen coordinates. E.g. parentX 0, x 100 and right 300 give 100..300,
                    // which is kept on a 1080-wide screen, whereas x 1100 would be dropped as
                    // lying wholly past the right edge.
                    val left = composable.parentX + composable.x
                    val top = composable.parentY + composable.y
                    val right = composable.parentX + composable.right
                    val bottom = composable.parentY + composable.bottom
                    if (bottom <= 0.0f ||
                        top >= screenHeight ||
                        right <= 0.0f ||
                        left >= screenWidth
                    ) {
                        continue
                    }
                    val hasParentOffset = composable.parentX != 0.0f || composable.parentY != 0.0f
                    val identifier = composable.identifier
                    // bounds keeps the local rect, and the parent offset travels separately so
                    // drawComposable can rebuild either the local rect or the screen rect.
                    val bounds = RectF(composable.x, composable.y, composable.right, composable.bottom)
                    val parentX = composable.parentX
                    val parentY = composable.parentY
                    val weakRef = composable.view
                    val snapshots: List<ViewSnapshot> =
                        if (view != null) {
                            // getOrPut builds the scroll snapshot the first time a host view is
                            // met and reuses it for later composables of that host, so every
                            // composable of one host carries the same snapshot list within a call.
                            snapshotCache.getOrPut(view) {
                                try {
                                    val uptimeNow = SystemClock.uptimeMillis()
                                    // Called for its side effect of refreshing composableHashCache
                                    // for this host; the returned node is not used here.
                                    computeComposableHash(view, allComposables)
                                    val location = IntArray(2)
                                    view.getLocationOnScreen(location)
                                    val viewBounds =
                                        RectF(
                                            location[0].toFloat(),
                                            location[1].toFloat(),
                                            (location[0] + view.width).toFloat(),
                                            (location[1] + view.height).toFloat(),
                                        )
                                    val scrollOffsets =
                                        viewSnapshotHelper.scrollMetrics(view, true, true, uptimeNow, true, true)
                                    val request =
                                        ViewSnapshotRequest(viewBounds, true, true, scrollOffsets, true, true, true, true)
                                    val options =
                                        ViewSnapshotOptions(
                                            ScrollCaptureConfig.capturePadding,
                                            ScrollCaptureConfig.captureLevel > 0,
                                        )
                                    // Density times three is handed to the snapshot lookup; if
                                    // resources cannot be read, 0 is passed instead.
                                    val density =
                                        try {
                                            view.resources.displayMetrics.density * 3.0f
                                        } catch (e: Throwable) {
                                            0.0f
                                        }
                                    // A null snapshot, or any throw in this block, leaves the host
                                    // with an empty snapshot list, so its composables carry no
                                    // scroll data.
                                    val snapshot = ViewLookup.snapshot(request, options, uptimeNow, density)
                                    if (snapshot == null) {
                                        emptyList()
                                    } else {
                                        listOf(snapshot)
                                    }
                                } catch (e: Throwable) {
                                    emptyList()
                                }
                            }
                        } else {
                            emptyList()
                        }
                    result.add(
                        ComposableOcclusion(
                            identifier,
                            bounds,
                            parentX,
                            parentY,
                            hasParentOffset,
                            weakRef,
                            snapshots,
                        ),
                    )
                }

                // An empty result leaves composableOcclusions null. A caller passing that null on
                // to drawComposables makes it query the provider again instead of drawing from
                // this list.
                if (result.isNotEmpty()) {
                    composableOcclusions = result
                }
            }
        }

        // WebView occlusion groups, unless the capture already draws the DOM itself
        var webViewOcclusions: List<OcclusionGroup>? = null
        // Also gated by a feature flag; any exception inside leaves webViewOcclusions null rather
        // than aborting the collection.
        if (capture.captureMethod != CaptureMethod.DOM_DRAW && FeatureFlags.isEnabled("marker_based_occlusion")) {
            try {
                // The reason string only labels the diagnostic log: the composable path is tagged
                // as marker drawing and the other as a pre-draw pass.
                val reason = if (includeComposables) "marker-draw" else "onPreDraw"
                val webViews = ArrayList<View>(2)
                for (window in capture.roots) {
                    WebViewOcclusionCollector.collectWebViews(window.view, webViews)
                }
                // Only WebViews that pass the visibility filter are resolved; an empty result
                // short-cuts to an empty list without reading the clock.
                val visibleWebViews = WebViewOcclusionCollector.filterVisible(webViews)
                webViewOcclusions =
                    if (visibleWebViews.isEmpty()) {
                        emptyList()
                    } else {
                        val uptimeNow = SystemClock.uptimeMillis()
                        // latestPush is passed as a function reference, so resolveGroups fetches
                        // the agent's latest data itself, at the uptime taken just above.
                        val groups =
                            WebViewOcclusionCollector.resolveGroups(
                                visibleWebViews,
                                webViewAgentSource::latestPush,
                                uptimeNow,
                            )
                        if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) {
                            LayoutHelper.logGroups(groups, reason, webViewAgentSource::previousLayoutRectCount)
                        }
                        groups
                    }
            } catch (_: Exception) {}
        }

        return OcclusionBounds(
            viewOcclusions = viewOcclusions,
            composableOcclusions = composableOcclusions,
            extraRects = list,
            screenWidth = screenWidth,
            screenHeight = screenHeight,
            webViewOcclusions = webViewOcclusions,
        )
    }

    /**
     * Draws each composable occlusion, using the precomputed list when one is given. Otherwise it
     * asks the provider afresh, with no scroll snapshots and a throwaway counter, so the caller's
     * counter is untouched. A non-null blurTargets collects rects for blurring instead of drawing
     * them. Any exception silently stops the remaining composables.
     */
    fun drawComposables(
        canvas: Canvas,
        capture: CaptureContext,
        frame: CapturedFrame,
        list: List<ComposableOcclusion>?,
        counter: CounterHolder,
        blurTargets: MutableList<RectF>?,
    ) {
        val navGraph = composableProvider
        try {
            val str = frame.frameInfo.captureMethod
            val decorView = capture.activity.window.decorView
            // Source size is computed once per call and shared by the offscreen tests of all
            // composables.
            val (sourceWidth, sourceHeight) =
                getSourceSize(capture, canvas.width.toFloat(), canvas.height.toFloat())

            if (list != null) {
                for (composable in list) {
                    val view: View? = composable.view?.get()
                    val bounds = composable.bounds
                    drawComposable(
                        canvas,
                        capture,
                        str,
                        decorView,
                        sourceWidth,
                        sourceHeight,
                        view,
                        bounds.left,
                        bounds.top,
                        bounds.right,
                        bounds.bottom,
                        composable.parentX,
                        composable.parentY,
                        composable.hasParentOffset,
                        composable.snapshots,
                        counter,
                        blurTargets,
                    )
                }
            } else {
                navGraph.setRoots(capture.roots)
                for (composable in navGraph.getComposables()) {
                    drawComposable(
                        canvas,
                        capture,
                        str,
                        decorView,
                        sourceWidth,
                        sourceHeight,
                        composable.view.get(),
                        composable.x,
                        composable.y,
                        composable.right,
                        composable.bottom,
                        composable.parentX,
                        composable.parentY,
                        composable.parentX != 0.0f || composable.parentY != 0.0f,
                        emptyList(),
                        CounterHolder(),
                        blurTargets,
                    )
                }
            }
        } catch (_: Exception) {
            // ignore
        }
    }

    /**
     * Draws the frame's root rects as solid fills.
     */
    fun drawRootRects(
        canvas: Canvas,
        capture: CaptureContext,
        frame: CapturedFrame,
    ) {
        val list = frame.rootRects
        if (list.isNotEmpty()) {
            try {
                val str = frame.frameInfo.captureMethod
                val dlg = capture.activity
                val list2 = capture.roots
                val decorView = dlg.window.decorView
                // The root whose view tree holds the activity's decor view; its frame origin
                // converts screen rects into activity-window coordinates.
                val activityAnchorWin =
                    list2.firstOrNull {
                        it.view.rootView == decorView.rootView
                    }
                for (rect in list) {
                    // Rects that end at or before the origin on either axis are skipped.
                    if (rect.right > 0 && rect.bottom > 0) {
                        var rectF = RectF(rect)
                        val rootViewforRect = findRootForRect(rectF, list2)
                        val isPopupOrDrawer =
                            rootViewforRect != null && rootViewforRect.view.rootView != decorView.rootView

                        // Scaled captures map screen rects straight through the capture transform.
                        // Other methods first subtract the activity window origin; mapRectToCanvas
                        // then adds that origin back when the method is window-mapped, or scales
                        // the window-relative rect otherwise. E.g. left 300 with the window at
                        // left 100 becomes 200 before mapping.
                        if (AnimationUtils2.isScaledCapture(str)) {
                            val tf = computeCaptureScale(canvas, capture)
                            // Without capture bounds there is no transform, and the rect is drawn
                            // in screen coordinates unchanged.
                            if (tf != null) rectF = tf.map(rectF)
                        } else {
                            val fVar = activityAnchorWin?.frame
                            val activityLeft = fVar?.left?.toFloat() ?: 0.0f
                            val activityTop = fVar?.top?.toFloat() ?: 0.0f
                            val adjustedLeft = rectF.left - activityLeft
                            val adjustedTop = rectF.top - activityTop
                            val adjustedRight = rectF.right - activityLeft
                            val adjustedBottom = rectF.bottom - activityTop
                            rectF =
                                mapRectToCanvas(
                                    RectF(adjustedLeft, adjustedTop, adjustedRight, adjustedBottom),
                                    canvas,
                                    activityAnchorWin,
                                    capture,
                                    str,
                                )
                        }
                        canvas.drawRect(rectF, fillPaint)
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Applies a whole-screen occlusion choice. An overlay paints its colour over the canvas. A
     * blur blurs the full bitmap on the Default dispatcher and, if that fails, covers the canvas
     * with fillPaint. AI text occlusion fills each detected text bound, but only when the config
     * enables it and an engine exists. Any other case draws nothing.
     */
    suspend fun applyOcclusion(
        canvas: Canvas,
        bitmap: Bitmap,
        occlusion: UXCamOcclusion,
        activity: Activity,
    ) {
        if (occlusion is UXCamOverlay) {
            canvas.drawColor(occlusion.color)
        } else if (occlusion is UXCamBlur) {
            // The blur radius is configured in dp and converted with dpToPx before blurring the
            // single full-bitmap region.
            val blurred =
                withContext(Dispatchers.Default) {
                    blurBitmapRegions(
                        activity,
                        bitmap,
                        listOf(Rect(0, 0, bitmap.width, bitmap.height)),
                        dpToPx(activity, occlusion.blurRadius.toFloat()),
                    )
                }
            if (!blurred) {
                canvas.drawPaint(fillPaint)
            }
        } else if (occlusion is UXCamAITextOcclusion &&
            occlusionConfig.enableAITextOcclusion &&
            textOcclusionEngine != null
        ) {
            withContext(Dispatchers.Default) {
                textOcclusionEngine.detectTextBounds(bitmap).forEach { bound ->
                    canvas.drawRect(bound, fillPaint)
                }
            }
        }
    }

    /**
     * Draws a labelled placeholder over each visible keyboard area.
     */
    suspend fun drawKeyboardPlaceholders(
        canvas: Canvas,
        capture: CaptureContext,
        frame: CapturedFrame,
    ) {
        try {
            // Secure windows are left untouched
            if ((capture.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0) {
                return
            }
            // The tracker is created lazily and stored as the shared instance, so later calls,
            // including collectImeRects, reuse it.
            val tracker = ImeTracker.instance ?: ImeTracker(3).also { ImeTracker.instance = it }
            val detector = tracker.detector()
            val keyboardRects =
                withContext(Dispatchers.Main.immediate) {
                    detector.keyboardRects(capture)
                }
            if (keyboardRects.isEmpty()) {
                return
            }
            val str = frame.frameInfo.captureMethod
            for (rect in keyboardRects) {
                val rectF = RectF(rect)
                // The root chosen by the rect's centre supplies the window offset used when the
                // capture method is window-mapped.
                val mapped = mapRectToCanvas(rectF, canvas, findRootForRect(rectF, capture.roots), capture, str)
                canvas.drawRect(mapped, keyboardPaint)
                // The label is centred by subtracting half its measured width, and by offsetting
                // the baseline by half of ascent plus descent. Ascent is negative, so this puts
                // the middle of the glyphs on the rect's centre line.
                val textX = mapped.centerX() - keyboardTextPaint.measureText("Keyboard") / 2.0f
                val textY =
                    mapped.centerY() - (keyboardTextPaint.ascent() + keyboardTextPaint.descent()) / 2.0f
                canvas.drawText("Keyboard", textX, textY, keyboardTextPaint)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Draws the pending rects held by the rect cache as solid fills, then clears them.
     */
    fun drawPendingRects(
        canvas: Canvas,
        capture: CaptureContext,
        frame: CapturedFrame,
    ) {
        val rectCache = rectCache
        val pendingRects = rectCache.pendingRects
        // The list is cleared on this path too, so pendingRects is empty after every call.
        if (pendingRects.isEmpty()) {
            rectCache.pendingRects.clear()
            return
        }
        try {
            val str = frame.frameInfo.captureMethod
            for (rect in pendingRects) {
                // Null entries and rects that end at or before the origin on either axis are
                // skipped.
                if (rect == null || rect.right <= 0 || rect.bottom <= 0) continue
                var rectF = RectF(rect)
                val rootViewforRect = findRootForRect(rectF, capture.roots)
                val decorView = capture.activity.window.decorView
                val isPopupOrDrawer =
                    rootViewforRect != null &&
                        rootViewforRect.view.rootView != decorView.rootView

                // Only popup or drawer windows in scaled captures use the capture transform.
                // Everything else goes through mapRectToCanvas with no window, so no frame offset
                // is added even for window-mapped methods.
                rectF =
                    if (AnimationUtils2.isScaledCapture(str) && isPopupOrDrawer) {
                        val tf = computeCaptureScale(canvas, capture)
                        if (tf != null) tf.map(rectF) else rectF
                    } else {
                        mapRectToCanvas(rectF, canvas, null, capture, str)
                    }
                canvas.drawRect(rectF, fillPaint)
            }
        } catch (_: Exception) {
        } finally {
            // Clearing in finally means a rect that throws while mapping is dropped as well,
            // rather than being retried on the next call.
            rectCache.pendingRects.clear()
        }
    }

    /**
     * Blurs each region of [bitmap] in place on a downscaled copy.
     * Returns false if any region fails to blur.
     */
    fun blurBitmapRegions(
        context: Context,
        bitmap: Bitmap,
        list: List<Rect>,
        f: Float,
    ): Boolean {
        val arrayList = ArrayList<Pair<Rect, Bitmap>>(list.size)
        try {
            for (rect in list) {
                val radius = f

                // The scale factor keeps the radius used on the downscaled copy at most 25. E.g.
                // radius 50 gives c = 0.5, so a 200×100 region is blurred at 100×50 with radius
                // 0.5 × 50 = 25; any radius up to 25 keeps full size (c = 1).
                val c: Float = if (radius > 25f) 25f / radius else 1f

                // Rounding up, with a floor of 1, keeps even a tiny region at a valid size, since
                // Bitmap.createBitmap rejects zero dimensions.
                var downscaledWidth = ceil(rect.width() * c).toInt()
                if (downscaledWidth < 1) downscaledWidth = 1
                var downscaledHeight = ceil(rect.height() * c).toInt()
                if (downscaledHeight < 1) downscaledHeight = 1

                val bitmap2 = Bitmap.createBitmap(downscaledWidth, downscaledHeight, Bitmap.Config.ARGB_8888)

                val region = Rect(rect)
                // The scratch bitmap is registered before anything is drawn, so the finally block
                // recycles it even if drawing or blurring throws.
                arrayList.add(region to bitmap2)

                Canvas(bitmap2).drawBitmap(bitmap, rect, Rect(0, 0, downscaledWidth, downscaledHeight), blurPaint)

                val blurred = blurProcessor.blur(context, bitmap2, c * radius, occlusionConfig).success
                // Returning on the first failed blur happens before any region is written back, so
                // the frame bitmap is left untouched; finally still recycles every scratch bitmap
                // made so far.
                if (!blurred) return false
            }

            // Write-back starts only after every region has blurred, each scaled-up copy drawn
            // into its original rect of the frame.
            val canvas = Canvas(bitmap)
            for (l in arrayList) {
                val rect = l.first
                val bitmap2 = l.second
                canvas.drawBitmap(bitmap2, Rect(0, 0, bitmap2.width, bitmap2.height), rect, blurPaint)
            }
            return true
        } catch (_: Throwable) {
            return false
        } finally {
            for (l in arrayList) {
                val bitmap2 = l.second
                if (!bitmap2.isRecycled) bitmap2.recycle()
            }
        }
    }

    /**
     * Draws tracked-view occlusions for one frame. Groups come from the given bounds, merged with
     * the frame's own recorded groups, or from a fresh main-thread collection when both are empty.
     * Each node is filtered against covering windows and the keyboard, shifted by its scroll
     * snapshots and mapped to the canvas. It is then filled, or added to blurTargets when its
     * style is BLUR, or DEFAULT with blurByDefault.
     */
    suspend fun drawViewOcclusions(
        canvas: Canvas,
        capture: CaptureContext,
        frame: CapturedFrame,
        bounds: OcclusionBounds?,
        counter: CounterHolder,
        blurTargets: ArrayList<RectF>,
        blurByDefault: Boolean,
    ) {
        val str = frame.frameInfo.captureMethod

        val current = bounds?.viewOcclusions?.takeIf { it.isNotEmpty() }
        val previousBounds = frame.occlusions
        val previous = previousBounds?.viewOcclusions?.takeIf { it.isNotEmpty() }
        var groups: List<OcclusionResult>? = current
        if (groups == null) {
            groups = previous
        } else if (previous != null && previousBounds != null && previousBounds.rootIds.isNotEmpty()) {
            // For roots recorded with the frame, the frame's own groups replace the current ones
            val previousByRoot =
                previous
                    .filter { previousBounds.rootIds.contains(System.identityHashCode(it.window.view.rootView)) }
                    .associateBy { System.identityHashCode(it.window.view.rootView) }
            // Roots are matched by the identity hash of their root view. E.g. current groups for A
            // and B, recorded groups for B and C, and rootIds {B, C} give [current A, recorded B,
            // recorded C]. If no recorded group belongs to rootIds, the current groups are used
            // unchanged.
            if (previousByRoot.isNotEmpty()) {
                val merged = ArrayList<OcclusionResult>(groups.size + previousByRoot.size)
                val seenRoots = LinkedHashSet<Int>()
                for (group in groups) {
                    val rootId = System.identityHashCode(group.window.view.rootView)
                    merged.add(previousByRoot[rootId] ?: group)
                    seenRoots.add(rootId)
                }
                for (group in previous) {
                    val rootId = System.identityHashCode(group.window.view.rootView)
                    if (previousByRoot.containsKey(rootId) && seenRoots.add(rootId)) {
                        merged.add(group)
                    }
                }
                groups = merged
            }
        }

        // Collecting afresh happens only when neither the bounds nor the frame carried any view
        // groups.
        val resolved = groups ?: collectViewOcclusionsOnMain(capture)
        // A failure to read keyboard rects leaves this empty, which turns off the
        // keyboard-coverage filter below.
        val imeRects: List<RectF> =
            try {
                collectImeRects(capture)
            } catch (_: Throwable) {
                emptyList()
            }

        // Drop views that a later, opaque root window or the keyboard covers almost entirely
        var result: List<OcclusionResult> = emptyList()
        if (resolved.isNotEmpty()) {
            val list2 = capture.roots
            val filteredGroups = ArrayList<OcclusionResult>()
            for (occlusionResult in resolved) {
                val windowInfo = occlusionResult.window
                val layoutParams = windowInfo.layoutParams
                val win = windowInfo.view
                val kept = ArrayList<ViewNode>()
                nodes@ for (viewNode in occlusionResult.views) {
                    val occRect = viewNode.screenRect
                    val viewId = viewNode.id
                    val viewName = viewNode.className
                    val rootWinName: String = capture.activity.javaClass.simpleName
                    if (occRect.isEmpty) continue
                    // Only windows after this view's root in capture.roots are tested as covering
                    // windows, so later entries are treated as lying above earlier ones. A view
                    // whose root is not in the list is kept.
                    val rootWinIdx = list2.indexOfFirst { it.view.rootView == win.rootView }
                    if (rootWinIdx != -1) {
                        val rootWinToken =
                            try {
                                layoutParams.token
                            } catch (_: Throwable) {
                                null
                            }
                        val rootWinType =
                            try {
                                layoutParams.type
                            } catch (_: Throwable) {
                                0
                            }
                        for (i in rootWinIdx + 1 until list2.size) {
                            val laterWinInfo = list2[i]
                            val laterWin = laterWinInfo.view
                            val laterWinRaw = laterWinInfo.layoutParams

                            // Only a fully opaque ColorDrawable background counts. Windows with no
                            // background, another kind of drawable or any transparency cannot hide
                            // the view.
                            val viewBg = laterWin.background ?: continue
                            val colorBg = viewBg as? ColorDrawable
                            if (colorBg == null || colorBg.alpha != 255) continue

                            val laterWinType =
                                try {
                                    laterWinRaw.type
                                } catch (_: Throwable) {
                                    0
                                }
                            // Type 0, which is also the fallback when the type cannot be read, is
                            // skipped. A later window of type 1 only counts when this view's own
                            // window is type 1 too and the later window is a different root.
                            if (laterWinType == 0) continue
                            if (laterWinType == 1 &&
                                (rootWinType != 1 || laterWinInfo.view.rootView == win.rootView)
                            ) {
                                continue
                            }

                            val laterWinToken =
                                try {
                                    laterWinRaw.token
                                } catch (_: Throwable) {
                                    null
                                }
                            // The tokens count as the same when either is null or both are the
                            // same object. In scaled captures a window with a different token is
                            // not treated as covering.
                            val sameToken =
                                !(rootWinToken != null && laterWinToken != null && rootWinToken !== laterWinToken)
                            if (AnimationUtils2.isScaledCapture(str) && !sameToken) continue

                            val isImeWindow =
                                try {
                                    val type = laterWinRaw.type
                                    type == WindowManager.LayoutParams.TYPE_INPUT_METHOD ||
                                        type == WindowManager.LayoutParams.TYPE_INPUT_METHOD_DIALOG
                                } catch (_: Throwable) {
                                    false
                                }
                            // A non-keyboard window decides alone: an overlap of at least 98% of
                            // the view's area drops the node, otherwise the next later window is
                            // tried. E.g. a 100×100 view with a 99×100 overlap has coverage 0.99
                            // and is dropped; a 90×100 overlap gives 0.9 and moves on.
                            if (!isImeWindow) {
                                val laterWinRect = laterWinInfo.frame
                                val inter = RectF()
                                if (inter.setIntersect(occRect, RectF(laterWinRect))) {
                                    val vArea = occRect.height() * occRect.width()
                                    if (vArea > 0f) {
                                        val coverage = inter.height() * inter.width() / vArea
                                        if (coverage >= 0.98f) {
                                            Log.d(
                                                "UXCam_Occlusion",
                                                "[ViewBased] Filtered by later root activity=$rootWinName view=$viewName id=$viewId rect=$occRect laterWin=$laterWinRect ratio=$coverage",
                                            )
                                            continue@nodes
                                        }
                                    }
                                }
                                continue
                            }

                            // For a keyboard window, the view is tested against the rects from
                            // collectImeRects instead of the window frame, with the same 98%
                            // threshold on each rect.
                            if (imeRects.isNotEmpty()) {
                                val vArea = occRect.height() * occRect.width()
                                if (vArea > 0f && imeRects.isNotEmpty()) {
                                    for (imeRect in imeRects) {
                                        val inter = RectF()
                                        if (inter.setIntersect(occRect, imeRect) &&
                                            inter.height() * inter.width() / vArea >= 0.98f
                                        ) {
                                            Log.d(
                                                "UXCam_Occlusion",
                                                "[ViewBased] Filtered IME coverage activity=$rootWinName view=$viewName id=$viewId rect=$occRect overlay=$imeRects",
                                            )
                                            continue@nodes
                                        }
                                    }
                                }
                            }
                        }
                    }
                    kept.add(viewNode)
                }
                // A group whose nodes were all filtered out is dropped rather than kept empty.
                if (kept.isNotEmpty()) {
                    filteredGroups.add(OcclusionResult(windowInfo, kept))
                }
            }
            result = filteredGroups
        }

        // Nothing survived collection and filtering, so the canvas is left as it is.
        if (result.isEmpty()) return

        for (occlusionResult in result) {
            val windowInfo = occlusionResult.window
            val viewOwner = windowInfo.view
            val decorView = capture.activity.window.decorView
            // True when the view belongs to a window other than the activity's, such as a dialog
            // or popup.
            val isDrawingOnTopWindow = viewOwner.rootView != decorView.rootView
            val (sourceWidth, sourceHeight) =
                getSourceSize(capture, canvas.width.toFloat(), canvas.height.toFloat())

            for (viewNode in occlusionResult.views) {
                val screenRect = viewNode.screenRect
                var windowBounds = viewNode.windowRect
                // applyScrollOffset returning a different instance marks the node as
                // scroll-corrected, and only then is the caller's counter bumped and the window
                // rect shifted.
                var adjusted = TrieNode.applyScrollOffset(screenRect, viewNode.scrollSnapshots)
                val scrolled = adjusted !== screenRect
                if (scrolled) {
                    counter.count++
                }
                if (scrolled) {
                    // Shift the window rect by the same amount the scroll adjustment moved the screen rect
                    windowBounds =
                        RectF(
                            windowBounds.left - (screenRect.left - adjusted.left),
                            windowBounds.top - (screenRect.top - adjusted.top),
                            adjusted.right - screenRect.right + windowBounds.right,
                            adjusted.bottom - screenRect.bottom + windowBounds.bottom,
                        )
                }

                // The window rect, shifted like the screen rect, is tested against the source
                // size. E.g. a screen left moved from 300 to 280 turns a window left of 200 into
                // 180 before this test.
                if (isOffscreen(windowBounds, sourceWidth, sourceHeight)) continue

                // Other windows in scaled captures map the screen-space rect through the capture
                // transform; all others map the window rect through mapRectToCanvas with their own
                // window.
                if (AnimationUtils2.isScaledCapture(str) && isDrawingOnTopWindow) {
                    val tf = computeCaptureScale(canvas, capture)
                    if (tf != null) adjusted = tf.map(adjusted)
                } else {
                    adjusted = mapRectToCanvas(windowBounds, canvas, windowInfo, capture, str)
                }

                val tVar = viewNode.style
                // BLUR always goes to the blur list, DEFAULT only when blurByDefault is set, and
                // every other style is filled at once.
                val tArr =
                    if (tVar == ViewOcclusionStyle.BLUR || (tVar == ViewOcclusionStyle.DEFAULT && blurByDefault)) {
                        blurTargets
                    } else {
                        null
                    }

                if (tArr != null) {
                    tArr.add(adjusted)
                } else {
                    canvas.drawRect(adjusted, fillPaint)
                }
            }
        }
    }

    /**
     * Maps a layer's styled regions, then its plain rects, into canvas space and fills or queues
     * each one, returning how many were handled. Window-mapped methods use the window mapping;
     * others use the capture transform, or keep the rect as it is when no capture bounds exist.
     * Regions follow their style, while plain rects go to blur only when b is true. A rect that
     * throws is skipped and not counted.
     */
    fun drawRectsForLayer(
        canvas: Canvas,
        capture: CaptureContext,
        layer: LayerOcclusions,
        s: String,
        list: MutableList<RectF>?,
        b: Boolean,
    ): Int {
        var i = 0
        for (region in layer.regions) {
            try {
                var r = RectF(region.rect)
                if (AnimationUtils2.isWindowMapped(s)) {
                    r = CaptureGeometry.computeWindowMapping(capture, canvas.width, canvas.height).map(r)
                } else {
                    val tf = computeCaptureScale(canvas, capture)
                    if (tf != null) {
                        r = tf.map(r)
                    }
                }
                val y1 = region.style
                val blurTarget =
                    if (y1 == ViewOcclusionStyle.BLUR || (y1 == ViewOcclusionStyle.DEFAULT && b)) list else null
                if (blurTarget != null) {
                    blurTarget.add(r)
                } else {
                    canvas.drawRect(r, fillPaint)
                }
                i++
            } catch (_: Exception) {
            }
        }
        for (rect in layer.rects) {
            try {
                var r = RectF(rect)
                if (AnimationUtils2.isWindowMapped(s)) {
                    r = CaptureGeometry.computeWindowMapping(capture, canvas.width, canvas.height).map(r)
                } else {
                    val tf = computeCaptureScale(canvas, capture)
                    if (tf != null) {
                        r = tf.map(r)
                    }
                }
                val blurTarget = if (b) list else null
                if (blurTarget != null) {
                    blurTarget.add(r)
                } else {
                    canvas.drawRect(r, fillPaint)
                }
                i++
            } catch (_: Exception) {
            }
        }
        return i
    }

    /**
     * Blurs the given canvas rects inside the frame bitmap after clipping each to the bitmap and
     * removing exact duplicates. The radius is the rect cache's value or 25, raised to at least 10
     * and converted from dp. E.g. a configured 5 becomes 10 dp, which is 30 px at densityDpi 480.
     */
    fun blurRegions(
        canvas: Canvas,
        capture: CaptureContext,
        frame: CapturedFrame,
        list: List<RectF>,
    ) {
        val rect = Rect(0, 0, frame.bitmap.width, frame.bitmap.height)

        val clippedRects = ArrayList<Rect>()
        for (r in list) {
            val clipped = clipToBounds(r, rect)
            if (clipped != null) {
                clippedRects.add(clipped)
            }
        }

        val rectsToBlur = clippedRects.distinct()
        if (rectsToBlur.isEmpty()) return

        val configuredRadius = rectCache.blurRadius?.toFloat() ?: 25f
        val blurRadius = if (configuredRadius < 10f) 10f else configuredRadius
        val scaledRadius = dpToPx(capture.activity, blurRadius)
        // Success resets the failure streak. On failure the fallback fills the original rects from
        // list, not the clipped ones.
        if (blurBitmapRegions(capture.activity, frame.bitmap, rectsToBlur, scaledRadius)) {
            pendingFrameCount = 0
        } else {
            // Fall back to solid fills when the blur fails
            for (r in list) canvas.drawRect(r, fillPaint)
            // Three failed calls in a row set blurDisabled; any success in between resets the
            // count to 0.
            pendingFrameCount++
            if (pendingFrameCount >= 3 && !blurDisabled) {
                blurDisabled = true
            }
        }
    }

    /** Draws the WebView occlusion groups as solid fills, logging each mapping when diagnostics are on. */
    fun drawWebViewOcclusions(
        canvas: Canvas,
        capture: CaptureContext,
        frame: CapturedFrame,
        list: List<OcclusionGroup>?,
        integer: Int?,
    ) {
        try {
            if (list != null && list.isNotEmpty()) {
                val str = frame.frameInfo.captureMethod
                // The capture transform is computed once for the whole call. Window-mapped methods
                // instead go through transformRectForCapture, which resolves the containing root
                // for each rect.
                val tf = if (AnimationUtils2.isWindowMapped(str)) null else computeCaptureScale(canvas, capture)
                val diag = FeatureFlags.isEnabled("webview_occlusion_diagnostics")

                for (occlusionGroup in list) {
                    val useBlur = occlusionGroup.blur
                    occlusionGroup.rects.forEachIndexed { rectIdx, rectF ->
                        val scaled =
                            if (tf != null) {
                                tf.map(rectF)
                            } else {
                                transformRectForCapture(rectF, canvas, capture, str)
                            }

                        if (diag) {
                            // integer is used only to label this diagnostic log of source and
                            // mapped rects.
                            LayoutHelper.logRectMapping(
                                integer,
                                occlusionGroup.id,
                                rectIdx,
                                str,
                                rectF,
                                scaled,
                                tf,
                            )
                        }

                        canvas.drawRect(scaled, fillPaint)
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Builds the ViewNode for one tracked view in one root window, or returns null when the view
     * should not be occluded. The view must be shown, VISIBLE and inside that window. Its screen
     * rect and window rect come from its on-screen and in-window locations plus its size. A
     * failing location read or a zero size returns the cached node, which may be null, while an
     * offscreen, hidden or foreign-window view evicts it.
     */
    fun computeViewOcclusion(
        viewSource: ViewSource,
        windowInfo: WindowInfo,
        viewportWidth: Float,
        viewportHeight: Float,
    ): ViewNode? {
        val a = viewSource.view
        if (a.isShown && a.visibility == View.VISIBLE && a.rootView == windowInfo.view.rootView) {
            val iArr2 = IntArray(2)
            val iArr3 = IntArray(2)
            val rootView = windowInfo.view.rootView

            val i: Int
            val i2: Int
            try {
                a.getLocationOnScreen(iArr2)
                a.getLocationInWindow(iArr3)
                rootView.getLocationOnScreen(IntArray(2))
                i = a.width
                i2 = a.height
            } catch (th: Throwable) {
                // Fall back to the last known rect when the location can't be read
                val cachedRect = viewRectCache[a]
                if (cachedRect != null) {
                    Log.d(
                        "UXCam_Occlusion",
                        "[ViewBased] Using cached rect (location failure) view=${a.javaClass.name} id=${System.identityHashCode(a)} cached=${cachedRect.windowRect}",
                    )
                }
                return cachedRect
            }
            if (i > 0 && i2 > 0) {
                // The offscreen test compares the window rect with the window frame size, and is
                // skipped when that size is zero. E.g. in a 1080×2400 window, a view at window y
                // 2500 is offscreen, evicted and not occluded.
                if (viewportWidth > 0f && viewportHeight > 0f) {
                    val posX = iArr3[0].toFloat()
                    val posY = iArr3[1].toFloat()
                    if (isOffscreen(RectF(posX, posY, i + posX, i2 + posY), viewportWidth, viewportHeight)) {
                        viewRectCache.remove(a)
                        return null
                    }
                }

                // Rect in screen coordinates
                val rectFOnScreen =
                    RectF(
                        iArr2[0].toFloat(),
                        iArr2[1].toFloat(),
                        (iArr2[0] + i).toFloat(),
                        (iArr2[1] + i2).toFloat(),
                    )

                // Rect in window coordinates
                val rectF2 =
                    RectF(
                        iArr3[0].toFloat(),
                        iArr3[1].toFloat(),
                        (iArr3[0] + i).toFloat(),
                        (iArr3[1] + i2).toFloat(),
                    )

                val className =
                    try {
                        a.javaClass.name
                    } catch (_: Throwable) {
                        "unknown"
                    }
                val identityHashCode = System.identityHashCode(a)
                val source = viewSource.source
                val snapshots: List<ViewSnapshot> =
                    try {
                        // Each scrollable found for the view adds one snapshot built from its
                        // on-screen bounds and the edges it can no longer scroll past. E.g. a list
                        // that cannot scroll up reports hasReachedTop. A throw anywhere leaves the
                        // node with no snapshots.
                        val viewshotRequests = ViewSnapshotHelper.findScrollables(a)
                        if (viewshotRequests.isEmpty()) {
                            emptyList()
                        } else {
                            // One uptime reading is shared by all of this view's scrollables, so
                            // their snapshots carry the same time.
                            val renderTime = SystemClock.uptimeMillis()
                            val viewSnapshotOptions =
                                ViewSnapshotOptions(
                                    ScrollCaptureConfig.capturePadding,
                                    ScrollCaptureConfig.captureLevel > 0,
                                )
                            val viewLocationOnScreen = IntArray(2)
                            val collected = ArrayList<ViewSnapshot>()
                            for (viewComponent in viewshotRequests) {
                                viewComponent.getLocationOnScreen(viewLocationOnScreen)
                                val hasReachedTop = !viewComponent.canScrollVertically(-1)
                                val hasReachedBottom = !viewComponent.canScrollVertically(1)
                                val hasReachedLeft = !viewComponent.canScrollHorizontally(-1)
                                val hasReachedRight = !viewComponent.canScrollHorizontally(1)
                                val viewComponentBounds =
                                    RectF(
                                        viewLocationOnScreen[0].toFloat(),
                                        viewLocationOnScreen[1].toFloat(),
                                        (viewLocationOnScreen[0] + viewComponent.width).toFloat(),
                                        (viewLocationOnScreen[1] + viewComponent.height).toFloat(),
                                    )
                                val scrollState =
                                    viewSnapshotHelper.scrollMetrics(
                                        viewComponent,
                                        hasReachedTop,
                                        hasReachedBottom,
                                        renderTime,
                                        hasReachedLeft,
                                        hasReachedRight,
                                    )
                                val gridSnapshotRequest =
                                    ViewSnapshotRequest(
                                        viewComponentBounds,
                                        hasReachedTop,
                                        hasReachedBottom,
                                        scrollState,
                                        hasReachedLeft,
                                        hasReachedRight,
                                        null,
                                        null,
                                    )
                                val density =
                                    try {
                                        viewComponent.resources.displayMetrics.density * 3f
                                    } catch (_: Throwable) {
                                        0f
                                    }
                                val snapshot =
                                    ViewLookup.snapshot(gridSnapshotRequest, viewSnapshotOptions, renderTime, density)
                                if (snapshot != null) {
                                    collected.add(snapshot)
                                }
                            }
                            collected
                        }
                    } catch (_: Throwable) {
                        emptyList()
                    }

                val node =
                    ViewNode(
                        identityHashCode,
                        rectF2,
                        rectFOnScreen,
                        source,
                        className,
                        snapshots,
                        viewSource.style,
                    )
                // Caching the fresh node lets a later frame fall back to it when this view's
                // location cannot be read or its size drops to zero.
                viewRectCache[a] = node
                return node
            }
            // A zero width or height keeps the previous node, so a view briefly laid out at zero
            // size stays occluded where it last was.
            return viewRectCache[a]
        }
        // View is hidden or belongs to another window
        viewRectCache.remove(a)
        return null
    }

    /**
     * Runs collectViewOcclusions on the main dispatcher, since it reads view locations and sizes,
     * and returns the result to the calling context.
     */
    suspend fun collectViewOcclusionsOnMain(capture: CaptureContext): List<OcclusionResult> {
        val list = ArrayList<OcclusionResult>()
        withContext(Dispatchers.Main.immediate) {
            list.addAll(collectViewOcclusions(capture))
        }
        return list
    }

    /**
     * For each root window, asks the view tracker for the views to occlude under that root and
     * turns each into a ViewNode, using the window frame size as the viewport. Windows that yield
     * no nodes are left out. A throw for one window, including a null root view hitting !!, skips
     * only that window.
     */
    fun collectViewOcclusions(capture: CaptureContext): ArrayList<OcclusionResult> {
        val list = ArrayList<OcclusionResult>()
        for (windowInfo in capture.roots) {
            try {
                val viewSources = viewTracker.findOccludedViews(RootViewRef(windowInfo.view.rootView!!))
                if (viewSources.isEmpty()) {
                    continue
                }
                val frame = windowInfo.frame
                val width = (frame.right - frame.left).toFloat()
                val height = (frame.bottom - frame.top).toFloat()
                val nodes = ArrayList<ViewNode>()
                for (viewSource in viewSources) {
                    val node = computeViewOcclusion(viewSource, windowInfo, width, height)
                    if (node != null) {
                        nodes.add(node)
                    }
                }
                if (nodes.isNotEmpty()) {
                    list.add(OcclusionResult(windowInfo, nodes))
                }
            } catch (_: Exception) {
            }
        }
        return list
    }

    // Records per-view hashes of the composable bounds
    fun computeComposableHash(
        rootView: View,
        l: List<OccludeComposable>,
    ): ViewGroupNode {
        // Two running hashes seeded at 17 fold in raw float bits with factor 31: the vertical one
        // takes each composable's y and bottom, the horizontal one its x and right. List order
        // matters, and Int arithmetic wraps on overflow.
        var horizontalHash = 17
        var verticalHash = 17
        for (composable in l) {
            verticalHash = (composable.y.toRawBits() + verticalHash * 31) * 31 + composable.bottom.toRawBits()
            horizontalHash = (composable.x.toRawBits() + horizontalHash * 31) * 31 + composable.right.toRawBits()
        }
        // The first call for a host creates its node. Later calls overwrite the hashes in that
        // same node, so anyone holding it sees the new values.
        val ug = composableHashCache[rootView]
        if (ug == null) {
            val ugNew = ViewGroupNode()
            ugNew.verticalHash = verticalHash
            ugNew.horizontalHash = horizontalHash
            composableHashCache[rootView] = ugNew
            return ugNew
        }
        if (ug.verticalHash != verticalHash) ug.verticalHash = verticalHash
        if (ug.horizontalHash != horizontalHash) ug.horizontalHash = horizontalHash
        return ug
    }

    /**
     * Blurs source-space rects in the frame after mapping them to canvas space. If any rect throws
     * while mapping, maps to a non-finite value or clips to nothing inside the bitmap, the whole
     * frame is blurred instead. A failed blur falls back to solid fills. The listener is told
     * about the regions whenever they were covered either way, with blurred saying which.
     */
    fun blurSourceRects(
        canvas: Canvas,
        capture: CaptureContext,
        frame: CapturedFrame,
        list: List<Rect>,
        listener: BlurResultListener,
    ): Boolean {
        val bitmap = frame.bitmap
        val bounds = Rect(0, 0, frame.bitmap.width, bitmap.height)
        val clipped =
            list.map { rect ->
                val mapped =
                    try {
                        transformRectForCapture(RectF(rect), canvas, capture, frame.frameInfo.captureMethod)
                    } catch (_: Throwable) {
                        // map is inline, so this return leaves blurSourceRects itself, abandoning
                        // the remaining rects.
                        return blurFullFrame(capture, frame, listener)
                    }
                if (!mapped.left.isFinite() ||
                    !mapped.top.isFinite() ||
                    !mapped.right.isFinite() ||
                    !mapped.bottom.isFinite()
                ) {
                    return blurFullFrame(capture, frame, listener)
                }
                clipToBounds(mapped, bounds) ?: return blurFullFrame(capture, frame, listener)
            }
        var regions: List<Rect> = clipped
        // More than eight regions are merged into their union
        if (clipped.size > 8) {
            // Starting from the first rect and unioning every rect gives the smallest rect
            // spanning all of them, which can cover much more of the frame than the separate rects
            // did.
            val union = Rect(regions.first())
            for (rect in clipped) {
                union.union(rect)
            }
            regions = listOf(union)
        }
        val activity = capture.activity
        // Here the radius is a fixed 25 dp, not the rect cache's configured value used by
        // blurRegions.
        val blurred = blurBitmapRegions(activity, bitmap, regions, dpToPx(activity, 25f))
        val occluded: Boolean
        if (!blurred) {
            occluded =
                try {
                    for (rect in regions) {
                        canvas.drawRect(RectF(rect), fillPaint)
                    }
                    true
                } catch (_: Throwable) {
                    false
                }
        } else {
            occluded = true
        }
        if (occluded) {
            listener.onRegionsOccluded(regions, blurred, false)
        }
        return occluded
    }

    /**
     * Fills each source rect after mapping it to canvas space and rounding outward to whole
     * pixels, telling the listener about each rect as it goes. require turns a non-finite, empty
     * or wholly outside rect into a throw, which ends the loop and returns false. Rects handled
     * before that stay drawn and reported.
     */
    fun fillSourceRects(
        canvas: Canvas,
        capture: CaptureContext,
        frame: CapturedFrame,
        list: ArrayList<RectF>,
        listener: BlurResultListener,
    ): Boolean =
        try {
            val bounds = Rect(0, 0, frame.bitmap.width, frame.bitmap.height)
            for (rectF in list) {
                val mapped = transformRectForCapture(rectF, canvas, capture, frame.frameInfo.captureMethod)
                require(
                    mapped.left.isFinite() &&
                        mapped.top.isFinite() &&
                        mapped.right.isFinite() &&
                        mapped.bottom.isFinite() &&
                        !mapped.isEmpty,
                )
                val rect = Rect()
                mapped.roundOut(rect)
                require(rect.intersect(bounds))
                canvas.drawRect(rect, fillPaint)
                listener.onRegionsOccluded(listOf(rect), false, false)
            }
            true
        } catch (_: Throwable) {
            false
        }

    /**
     * Blurs the whole frame, or fills it with the occlusion colour when the blur fails.
     */
    fun blurFullFrame(
        capture: CaptureContext,
        frame: CapturedFrame,
        listener: BlurResultListener?,
    ): Boolean {
        var blurred = false
        try {
            val activity = capture.activity
            val bitmap = frame.bitmap
            blurred =
                blurBitmapRegions(
                    activity,
                    bitmap,
                    listOf(Rect(0, 0, bitmap.width, bitmap.height)),
                    dpToPx(capture.activity, 25f),
                )
        } catch (_: Throwable) {
        }
        val occluded: Boolean
        if (!blurred) {
            val bitmap = frame.bitmap
            val color = occlusionConfig.occlusionColor
            occluded =
                try {
                    // eraseColor fills the whole bitmap directly; if it throws, drawing the colour
                    // through a new Canvas is tried before reporting failure.
                    bitmap.eraseColor(color)
                    true
                } catch (_: Throwable) {
                    try {
                        Canvas(bitmap).drawColor(color)
                        true
                    } catch (_: Throwable) {
                        false
                    }
                }
        } else {
            occluded = true
        }
        // The listener gets one rect covering the entire bitmap, with the last argument true,
        // where the region paths pass false.
        if (occluded && listener != null) {
            listener.onRegionsOccluded(
                listOf(Rect(0, 0, frame.bitmap.width, frame.bitmap.height)),
                blurred,
                true,
            )
        }
        return occluded
    }

    /**
     * Maps one composable into canvas space and fills it or queues it for blur. Local coordinates
     * plus the parent offset give a screen rect, which scroll snapshots may shift. For offset
     * composables on the activity's window, the window origin is subtracted to get window
     * coordinates. Otherwise the local rect is moved outward by the same amounts the scroll
     * adjustment moved each edge.
     */
    fun drawComposable(
        canvas: Canvas,
        capture: CaptureContext,
        captureMethod: String,
        decorView: View,
        sourceWidth: Float,
        sourceHeight: Float,
        view: View?,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        parentX: Float,
        parentY: Float,
        hasParentOffset: Boolean,
        snapshots: List<ViewSnapshot>,
        counter: CounterHolder,
        blurTargets: MutableList<RectF>?,
    ) {
        var windowInfo: WindowInfo? = null
        if (view != null) {
            windowInfo = capture.roots.firstOrNull { view.rootView == it.view.rootView }
        }
        // Composables whose view is not on a captured root, or offset ones without a view, are skipped
        if ((view == null || windowInfo != null) && (!hasParentOffset || view != null)) {
            val isOtherRoot = windowInfo != null && windowInfo.view.rootView != decorView.rootView
            // E.g. left 10 with parentX 100 gives a screen left of 110. If scrolling moves it to
            // 90, shiftLeft is 20, and the local target's left becomes 10 - 20 = -10.
            val original = RectF(left + parentX, top + parentY, right + parentX, bottom + parentY)
            var adjusted = TrieNode.applyScrollOffset(original, snapshots)
            val shiftLeft = original.left - adjusted.left
            val shiftTop = original.top - adjusted.top
            val shiftRight = adjusted.right - original.right
            val shiftBottom = adjusted.bottom - original.bottom
            if (adjusted !== original) {
                counter.count++
            }
            val target: RectF
            // E.g. with the window at top 63, an adjusted top of 500 becomes 437 in window
            // coordinates. A missing window uses origin 0.
            if (hasParentOffset && !isOtherRoot) {
                val windowLeft = windowInfo?.frame?.left?.toFloat() ?: 0.0f
                val windowTop = windowInfo?.frame?.top?.toFloat() ?: 0.0f
                target =
                    RectF(
                        adjusted.left - windowLeft,
                        adjusted.top - windowTop,
                        adjusted.right - windowLeft,
                        adjusted.bottom - windowTop,
                    )
            } else {
                target = RectF(left - shiftLeft, top - shiftTop, right + shiftRight, bottom + shiftBottom)
            }
            // target is tested against the source size, so a composable lying wholly outside the
            // captured area is neither drawn nor queued.
            if (!isOffscreen(target, sourceWidth, sourceHeight)) {
                // Other roots in scaled captures map the screen-space adjusted rect through the
                // capture transform; all others map target through mapRectToCanvas with their
                // window, if any.
                if (AnimationUtils2.isScaledCapture(captureMethod) && isOtherRoot) {
                    val tf = computeCaptureScale(canvas, capture)
                    if (tf != null) {
                        adjusted = tf.map(adjusted)
                    }
                } else {
                    adjusted = mapRectToCanvas(target, canvas, windowInfo, capture, captureMethod)
                }
                if (blurTargets != null) {
                    blurTargets.add(adjusted)
                    return
                }
                canvas.drawRect(adjusted, fillPaint)
                return
            }
        }
    }

    /**
     * Returns the keyboard window rects, offset by the activity window's frame.
     */
    suspend fun collectImeRects(capture: CaptureContext): List<RectF> {
        val rects: List<Rect> =
            try {
                val tracker = ImeTracker.instance ?: ImeTracker(3).also { ImeTracker.instance = it }
                val detector = tracker.detector()
                withContext(Dispatchers.Main.immediate) {
                    detector.imeWindowRects(capture)
                }
            } catch (_: Throwable) {
                // Any failure getting the tracker or the keyboard rects yields an empty list, and
                // callers then skip keyboard filtering.
                return emptyList()
            }
        try {
            if (rects.isNotEmpty()) {
                val decorView = capture.activity.window.decorView
                val activityWindow = capture.roots.firstOrNull { it.view.rootView == decorView.rootView }
                // The activity window's origin is added to each keyboard rect. E.g. a keyboard top
                // of 1500 with the window at top 63 becomes 1563. A missing activity root adds 0.
                val offsetLeft = activityWindow?.frame?.left?.toFloat() ?: 0.0f
                val offsetTop = activityWindow?.frame?.top?.toFloat() ?: 0.0f
                return rects.map { rect ->
                    RectF(rect.left + offsetLeft, rect.top + offsetTop, rect.right + offsetLeft, rect.bottom + offsetTop)
                }
            }
        } catch (_: Throwable) {
        }
        return emptyList()
    }

    /**
     * Reads up to three names from the current settings, trims them, drops nulls and blanks, and
     * removes duplicates in first-seen order. E.g. " A ", "A" and "   " give [A]. No settings, or
     * any throw, gives an empty list.
     */
    fun getExcludedClassNames(): List<String> =
        try {
            val viewSets = rootViewProvider.invoke()
            if (viewSets != null) {
                listOfNotNull(viewSets.primaryName, viewSets.secondaryName, viewSets.tertiaryName)
                    .mapNotNull { it.trim().takeUnless(String::isBlank) }
                    .distinct()
            } else {
                emptyList()
            }
        } catch (e: Throwable) {
            emptyList()
        }

    companion object {
        /**
         * Maps a screen-space rect to canvas space. Window-mapped methods pick the root by centre
         * or overlap and make the rect relative to that window; mapRectToCanvas adds the frame
         * back before applying the window mapping. Other methods apply the capture transform, or
         * return the rect unchanged when no capture bounds exist.
         */
        @JvmStatic
        fun transformRectForCapture(
            rect: RectF,
            canvas: Canvas,
            capture: CaptureContext,
            captureMethod: String,
        ): RectF {
            if (AnimationUtils2.isWindowMapped(captureMethod)) {
                val windowInfo = findRootForRect(rect, capture.roots)
                val local =
                    if (windowInfo != null) {
                        val frame = windowInfo.frame
                        val frameLeft = frame.left.toFloat()
                        val frameTop = frame.top.toFloat()
                        RectF(rect.left - frameLeft, rect.top - frameTop, rect.right - frameLeft, rect.bottom - frameTop)
                    } else {
                        rect
                    }
                return mapRectToCanvas(local, canvas, windowInfo, capture, captureMethod)
            }
            val tf = computeCaptureScale(canvas, capture)
            return if (tf != null) tf.map(rect) else rect
        }

        /**
         * Builds the transform from the captured source area to the canvas: scale is canvas size
         * divided by bounds size, with the bounds origin passed as the offset. The explicit
         * captureBounds are used first, then computed ones; with neither, null. E.g. bounds
         * 0,0,1080,2400 on a 540×1200 canvas give 0.5 on both axes. A zero-size axis uses scale 1.
         */
        @JvmStatic
        fun computeCaptureScale(
            canvas: Canvas,
            capture: CaptureContext,
        ): CaptureTransform? {
            val canvasWidth = canvas.width.toFloat()
            val canvasHeight = canvas.height.toFloat()
            val bounds = capture.captureBounds ?: CaptureGeometry.computeCaptureBounds(capture) ?: return null
            val left = bounds.left.toFloat()
            val top = bounds.top.toFloat()
            val width = bounds.width().toFloat()
            val height = bounds.height().toFloat()
            return CaptureTransform(
                if (width > 0.0f) canvasWidth / width else 1.0f,
                if (height > 0.0f) canvasHeight / height else 1.0f,
                left,
                top,
                canvasWidth,
                canvasHeight,
            )
        }

        /**
         * Rounds outward so partial pixels are included, then intersects in place with bounds.
         * E.g. (10.2, 5.7, 20.1, 30.0) becomes (10, 5, 21, 30). Returns null when the rects do not
         * overlap or the result is empty.
         */
        @JvmStatic
        fun clipToBounds(
            rect: RectF,
            bounds: Rect,
        ): Rect? {
            val clipped =
                Rect(
                    floor(rect.left).toInt(),
                    floor(rect.top).toInt(),
                    ceil(rect.right).toInt(),
                    ceil(rect.bottom).toInt(),
                )
            if (clipped.intersect(bounds) && !clipped.isEmpty) {
                return clipped
            }
            return null
        }

        /**
         * densityDpi / 160 is the dp-to-pixel factor. E.g. 25 dp at densityDpi 420 gives 2.625 ×
         * 25 = 65.625 px.
         */
        @JvmStatic
        fun dpToPx(
            context: Context,
            value: Float,
        ): Float = context.resources.displayMetrics.densityDpi / 160.0f * value

        /**
         * Returns a new frame that shares the same bitmap object and other fields, with the
         * timestamp moved by offset, isShifted set as given and the tag cleared.
         */
        @JvmStatic
        fun withTimeOffset(
            frame: CapturedFrame,
            offset: Long,
            shifted: Boolean,
        ): CapturedFrame {
            val info = frame.frameInfo
            return CapturedFrame(
                frame.bitmap,
                frame.source,
                info.copy(timestamp = info.timestamp + offset, isShifted = shifted, tag = null),
                frame.rootRects,
                frame.occlusions,
                frame.details,
            )
        }

        /**
         * Picks the root window containing the rect's centre, else the one it overlaps most,
         * else the first one.
         */
        @JvmStatic
        fun findRootForRect(
            rect: RectF,
            roots: List<WindowInfo>,
        ): WindowInfo? {
            if (roots.isEmpty()) {
                return null
            }
            val centerX = rect.centerX()
            val centerY = rect.centerY()
            // The centre is truncated to Int for Rect.contains, and when windows overlap the first
            // containing root in list order wins.
            val containing = roots.firstOrNull { it.frame.contains(centerX.toInt(), centerY.toInt()) }
            if (containing != null) {
                return containing
            }
            var best: WindowInfo? = null
            var bestArea = -1.0f
            for (windowInfo in roots) {
                val frame = windowInfo.frame
                val overlapLeft = maxOf(rect.left, frame.left.toFloat())
                val overlapTop = maxOf(rect.top, frame.top.toFloat())
                val overlapRight = minOf(rect.right, frame.right.toFloat())
                val overlapBottom = minOf(rect.bottom, frame.bottom.toFloat())
                var overlapWidth = overlapRight - overlapLeft
                if (overlapWidth < 0.0f) {
                    overlapWidth = 0.0f
                }
                val rawHeight = overlapBottom - overlapTop
                val overlapHeight = if (rawHeight < 0.0f) 0.0f else rawHeight
                val area = overlapHeight * overlapWidth
                // The strict comparison keeps the earlier root on equal overlap areas.
                if (area > bestArea) {
                    best = windowInfo
                    bestArea = area
                }
            }
            // With no overlap at all, every area is 0 and the first root is returned.
            if (bestArea > 0.0f) {
                return best
            }
            return roots.firstOrNull()
        }

        /**
         * Uses the captureBounds size when it is positive on both axes. Otherwise it uses the
         * window mapping's bounds for this canvas size, or the given canvas size when computing
         * that mapping throws.
         */
        @JvmStatic
        fun getSourceSize(
            capture: CaptureContext,
            width: Float,
            height: Float,
        ): Pair<Float, Float> {
            val bounds = capture.captureBounds
            if (bounds != null && bounds.width() > 0 && bounds.height() > 0) {
                return Pair(bounds.width().toFloat(), bounds.height().toFloat())
            }
            val intWidth = width.toInt()
            val intHeight = height.toInt()
            return try {
                val windowBounds = CaptureGeometry.computeWindowMapping(capture, intWidth, intHeight).bounds
                Pair(windowBounds.width(), windowBounds.height())
            } catch (e: Exception) {
                Pair(width, height)
            }
        }

        /**
         * True only when the rect lies wholly past one edge, and touching an edge counts as
         * outside. E.g. a bottom of 0 is offscreen, while 0.5 is not.
         */
        @JvmStatic
        fun isOffscreen(
            rect: RectF,
            width: Float,
            height: Float,
        ): Boolean = rect.bottom <= 0.0f || rect.top >= height || rect.right <= 0.0f || rect.left >= width

        /**
         * Window-mapped methods add the window's frame origin, if a window is given, and apply the
         * window mapping with no clamping. Other methods scale by canvas size over source size,
         * where the source equals the canvas unless the method is a scaled capture. The result is
         * clamped into the canvas, and a rect collapsed by clamping is widened again.
         */
        @JvmStatic
        fun mapRectToCanvas(
            rect: RectF,
            canvas: Canvas,
            windowInfo: WindowInfo?,
            capture: CaptureContext,
            captureMethod: String,
        ): RectF {
            val canvasWidth = canvas.width.toFloat()
            val canvasHeight = canvas.height.toFloat()
            if (AnimationUtils2.isWindowMapped(captureMethod)) {
                val mapping = CaptureGeometry.computeWindowMapping(capture, canvas.width, canvas.height)
                return mapping.map(
                    if (windowInfo != null) {
                        val frame = windowInfo.frame
                        val frameLeft = frame.left.toFloat()
                        val frameTop = frame.top.toFloat()
                        RectF(rect.left + frameLeft, rect.top + frameTop, rect.right + frameLeft, rect.bottom + frameTop)
                    } else {
                        rect
                    },
                )
            }
            var sourceWidth: Float
            var sourceHeight: Float
            if (AnimationUtils2.isScaledCapture(captureMethod)) {
                val size = getSourceSize(capture, canvasWidth, canvasHeight)
                sourceWidth = size.first
                sourceHeight = size.second
                // A source size whose orientation differs from the canvas is ignored
                if ((sourceWidth > sourceHeight) != (canvasWidth > canvasHeight)) {
                    // E.g. a 1080×2400 source with a 1200×540 canvas is portrait against
                    // landscape, so the canvas size is used and the scale becomes 1.
                    sourceWidth = canvasWidth
                    sourceHeight = canvasHeight
                }
            } else {
                sourceWidth = canvasWidth
                sourceHeight = canvasHeight
            }
            // E.g. a 1080×2400 source with a 540×1200 canvas gives 0.5 on each axis, turning a
            // rect spanning 100..300 into 50..150.
            val scaleX = if (sourceWidth > 0.0f) canvasWidth / sourceWidth else 1.0f
            val scaleY = if (sourceHeight > 0.0f) canvasHeight / sourceHeight else 1.0f
            val scaled =
                if (AnimationUtils2.isScaledCapture(captureMethod)) {
                    RectF(rect.left * scaleX, rect.top * scaleY, rect.right * scaleX, rect.bottom * scaleY)
                } else {
                    RectF(rect.left * scaleX, rect.top * scaleY, rect.right * scaleX, rect.bottom * scaleY)
                }
            // Each edge is clamped into the canvas, and an inverted pair is collapsed so the
            // result is never negative in size.
            var left = scaled.left.coerceIn(0.0f, canvasWidth)
            var top = scaled.top.coerceIn(0.0f, canvasHeight)
            var right = scaled.right.coerceIn(0.0f, canvasWidth)
            var bottom = scaled.bottom.coerceIn(0.0f, canvasHeight)
            if (right < left) {
                right = left
            }
            if (bottom < top) {
                bottom = top
            }
            // A rect collapsed by clamping gets its scaled size back (at least one pixel),
            // centred where it collapsed and kept inside the canvas
            if (right == left || bottom == top) {
                val rawWidth = rect.right - rect.left
                var minWidth = (if (rawWidth < 0.0f) 0.0f else rawWidth) * scaleX
                val rawHeight = rect.bottom - rect.top
                val scaledHeight = (if (rawHeight < 0.0f) 0.0f else rawHeight) * scaleY
                if (minWidth < 1.0f) {
                    minWidth = 1.0f
                }
                if (minWidth > canvasWidth) {
                    minWidth = canvasWidth
                }
                var minHeight = if (scaledHeight < 1.0f) 1.0f else scaledHeight
                if (minHeight > canvasHeight) {
                    minHeight = canvasHeight
                }
                // E.g. a 40-wide rect at scale 0.5 that clamps to left = right = 540 on a 540-wide
                // canvas gets width 20. Centring gives 530, which is coerced into 0..520, so the
                // rect spans 520..540.
                if (right == left) {
                    left = (left - minWidth / 2.0f).coerceIn(0.0f, canvasWidth - minWidth)
                    right = left + minWidth
                }
                if (bottom == top) {
                    top = (top - minHeight / 2.0f).coerceIn(0.0f, canvasHeight - minHeight)
                    bottom = top + minHeight
                }
            }
            return RectF(left, top, right, bottom)
        }
    }
}

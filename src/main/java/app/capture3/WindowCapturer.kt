/*
 * Captures an activity's window into a caller-supplied bitmap with PixelCopy, then paints
 * SurfaceView content and overlay windows on top and wraps the result in a CapturedFrame with
 * timing, density and orientation. process starts captureWithPixelCopy, which waits for the next
 * Choreographer frame, or a one-second deadline, before copying. A copy is retried, up to three
 * attempts in all, when it fails or when scrolling since the occlusion snapshot moved too far.
 * Occlusion rects are shifted by comparing two walks of every scrollable view, keyed by identity
 * hash. finishCapture then draws base-window surfaces first and overlay roots second, skipping
 * surfaces whose root was already drawn.
 */
package app.capture3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import failure.CaptureException
import app.screenshot.occlusion.BitmapProcessor
import app.screenshot.occlusion.CaptureConfig
import app.screenshot.occlusion.CapturedFrame
import app.screenshot.occlusion.FrameCaptureRequest
import app.screenshot.occlusion.FrameMetadata
import app.screenshot.occlusion.OcclusionRootSnapshot
import app.screenshot.occlusion.OcclusionSnapshot
import frame.ScrollDelta
import app.screenshot.occlusion.ScrollPosition
import frame.ScrollState
import support.FlutterViewFilter
import support.MaskHelper
import auth.credentials.MemoryTracker
import util.Activities
import viewroot.ViewEntry
import java.util.IdentityHashMap
import kotlin.coroutines.resume
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * config supplies scrollDeltaThreshold, the largest scroll movement in pixels that adjustForScroll
 * will absorb by shifting rects instead of asking for a recapture.
 */
class WindowCapturer(
    private val bitmapPool: MemoryTracker,
    private val config: CaptureConfig
) : BitmapProcessor {

    @Volatile var lastViews: List<Any?>? = null
    @Volatile var lastWebViewIds: Set<Int>? = null

    private val lazyEmpty = lazy { IdentityHashMap<Pair<Int, Int>, Unit>(0) }
    /**
     * Lazy, so the Handler is only created on first use; getMainHandler hands out this single
     * instance for PixelCopy callbacks and delayed retries.
     */
    private val mainHandler = lazy { Handler(Looper.getMainLooper()) }
    private val surfaceTracker = MemoryTracker(17)
    /**
     * Used by drawBitmapLayer to save the pixels under overlay siblings before a surface is drawn
     * and to put them back afterwards.
     */
    private val maskHelper = MaskHelper(18)
    private val overlayTracker = MemoryTracker(10)
    private val flutterFilter = FlutterViewFilter(18)
    /**
     * FILTER_BITMAP_FLAG gives bilinear filtering, which matters because surface buffers are
     * stretched into each view's box on the target bitmap.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * True once more than 50 ms of wall-clock time has passed since start. drawOverlays checks it
     * before each overlay root, so any roots left after that budget are not drawn.
     */
    private fun isSlow(start: Long, subs: List<*>): Boolean {
        return System.currentTimeMillis() - start > 50L
    }

    companion object {
        /**
         * Depth-first preorder search that returns the first view whose identity hash equals hash.
         * An exception anywhere in a subtree makes that level return null.
         */
        private fun findViewByHash(hash: Int, view: View): View? {
            try {
                if (System.identityHashCode(view) == hash) return view
                if (view is ViewGroup) {
                    for (i in 0 until view.childCount) {
                        findViewByHash(hash, view.getChildAt(i))?.let { return it }
                    }
                }
            } catch (_: Exception) {}
            return null
        }

        /**
         * Counts the root plus all descendants; a child whose subtree throws adds nothing instead
         * of aborting the count.
         */
        private fun countViews(rootView: View): Int {
            var count = 1
            if (rootView is ViewGroup) {
                for (i in 0 until rootView.childCount) {
                    try { count += countViews(rootView.getChildAt(i)) } catch (_: Exception) {}
                }
            }
            return count
        }

        /**
         * Compose hosts skip the canScroll probe and go straight to the name checks. The checks
         * match the runtime class name by case-insensitive substring, so a subclass only matches
         * if its own name contains one of these words. Anything left falls back to
         * isScrollContainer.
         */
        private fun isScrollable(view: View): Boolean {
            val cls = view.javaClass.name
            if (!cls.contains("AndroidComposeView")) {
                try {
                    if (view.canScrollVertically(1) || view.canScrollVertically(-1) || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1)) return true
                } catch (_: Exception) {}
            }
            if (cls.contains("RecyclerView", true)) return true
            if (cls.contains("ScrollView", true)) return true
            if (cls.contains("NestedScrollView", true)) return true
            if (cls.contains("HorizontalScrollView", true)) return true
            if (cls.contains("AbsListView", true)) return true
            if (cls.contains("ViewPager2", true)) return true
            if (cls.contains("ViewPager", true)) return true
            if (cls.contains("WebView", true)) return true
            return view.isScrollContainer
        }

        /**
         * RecyclerView moves its children rather than its own scrollX/scrollY, so its offsets are
         * read through computeHorizontal/VerticalScrollOffset by reflection. A missing method or a
         * non-Int result counts as 0.
         */
        private fun getScrollOffset(view: View): Pair<Int, Int> {
            if (view.javaClass.name.contains("RecyclerView", true)) {
                val dx = try { (view.javaClass.getMethod("computeHorizontalScrollOffset").invoke(view) as? Int) ?: 0 } catch (_: Throwable) { 0 }
                val dy = try { (view.javaClass.getMethod("computeVerticalScrollOffset").invoke(view) as? Int) ?: 0 } catch (_: Throwable) { 0 }
                return Pair(dx, dy)
            }
            return Pair(view.scrollX, view.scrollY)
        }

        /**
         * Stops at a WebView and does not search inside it.
         */
        private fun collectWebViews(view: View, result: ArrayList<WebView>) {
            if (view is WebView) { result.add(view) }
            else if (view is ViewGroup) { for (i in 0 until view.childCount) collectWebViews(view.getChildAt(i), result) }
        }
    }

    /**
     * False when no previous ids are stored, when they are empty, or when the roots hold no
     * WebView. Otherwise it returns true only when the current identity-hash set equals
     * lastWebViewIds.
     */
    private fun hasWebViewChanged(request: FrameCaptureRequest): Boolean {
        val prevIds = lastWebViewIds ?: return false
        if (prevIds.isEmpty()) return false
        val current = ArrayList<WebView>()
        val viewRoots = request.viewRoots
        var idx = 0
        while (idx < viewRoots.size) {
            collectWebViews(viewRoots[idx].view, current)
            idx += 1
        }
        if (current.isEmpty()) return false
        val currentIds = current.map { System.identityHashCode(it) }.toSet()
        return prevIds == currentIds
    }

    /**
     * Runs on Dispatchers.Default. elapsedMs covers only the PixelCopy wait, including retries,
     * and not the surface and overlay compositing done in finishCapture. Any outcome type other
     * than success or failure becomes an IllegalStateException result.
     */
    override suspend fun process(
        request: FrameCaptureRequest,
        bitmap: Bitmap
    ): Result<CapturedFrame> = withContext(Dispatchers.Default) {
        val startedAt = SystemClock.uptimeMillis()
        val outcome = captureWithPixelCopy(request.activity.window, bitmap, request)
        when (val result = outcome.result) {
            is PixelCopySuccess -> Result.success(finishCapture(request, outcome, result, SystemClock.uptimeMillis() - startedAt))
            is PixelCopyFailure -> Result.failure(result.error)
            else -> Result.failure(IllegalStateException("PixelCopy produced no result"))
        }
    }

    /**
     * Base surfaces are drawn before overlays so dialogs and sub-windows paint over SurfaceView
     * content. The set of roots already drawn is passed on to keep drawOverlays from drawing the
     * same surfaces twice. capturedAt uses wall-clock time, while elapsedMs comes from uptime.
     */
    private suspend fun finishCapture(
        request: FrameCaptureRequest,
        outcome: PixelCopyOutcome,
        success: PixelCopySuccess,
        elapsedMs: Long
    ): CapturedFrame {
        val capturedRoots = captureBaseSurfaces(request, success.bitmap)
        drawOverlays(request, success.bitmap, capturedRoots)
        val metadata = FrameMetadata(
            "PixelCopy",
            elapsedMs,
            request.activity.resources.displayMetrics.density,
            request.activity.resources.configuration.orientation
        )
        return CapturedFrame(success.bitmap, System.currentTimeMillis(), metadata, outcome.occlusion)
    }

    // Copies the window on the next drawn frame, retrying up to three attempts
    private suspend fun captureWithPixelCopy(window: Window, bitmap: Bitmap, request: FrameCaptureRequest): PixelCopyOutcome =
        suspendCancellableCoroutine { cont ->
            var attempts = 0
            // This local handler carries the attempt posts and the one-second fallback. PixelCopy
            // callbacks go through getMainHandler, so all the shared vars below are touched only
            // on the main thread.
            val handler = Handler(Looper.getMainLooper())
            // Fixed once for the whole capture, so every attempt shares one absolute deadline.
            // Once that moment has passed, postAtTime runs a later attempt's fallback straight
            // away.
            val startedAt = SystemClock.uptimeMillis()
            var frameCallback: Choreographer.FrameCallback? = null
            var pendingCopy: (() -> Unit)? = null
            var timeout: Runnable? = null
            var captureOnFrame: (() -> Unit)? = null
            // lateinit because requestPixelCopy calls attemptCapture before the lambda is assigned
            // further down.
            lateinit var attemptCapture: () -> Unit

            // Each call owns the OcclusionState built for its own attempt, so the scroll
            // comparison always measures against that attempt's snapshot.
            fun requestPixelCopy(state: OcclusionState) {
                if (!cont.isActive) return
                try {
                    PixelCopy.request(window, bitmap, { result ->
                        if (cont.isActive) {
                            if (result == PixelCopy.SUCCESS) {
                                // Runs on the main thread inside the PixelCopy callback, so the
                                // second view-tree walk reads scroll positions right after the
                                // copy finished.
                                val adjustment = adjustForScroll(state, request, System.currentTimeMillis())
                                // On the third attempt a too-fast scroll is accepted: the outcome
                                // carries the snapshot that adjustForScroll returned unshifted.
                                if (adjustment.scrolledTooFast && attempts < 3) {
                                    attemptCapture()
                                } else {
                                    cont.resume(PixelCopyOutcome(PixelCopySuccess(bitmap), adjustment.snapshot))
                                }
                            } else if (attempts < 3) {
                                // attempts was already incremented by attemptCapture, so three
                                // failed copies resume with PixelCopyFailure carrying attempts =
                                // 3.
                                attemptCapture()
                            } else {
                                val error = CaptureException("PixelCopy failed: $result", null)
                                cont.resume(PixelCopyOutcome(PixelCopyFailure(error, result, attempts), null))
                            }
                        }
                    }, getMainHandler())
                } catch (e: Exception) {
                    if (!cont.isActive) return
                    // Retries wait 50 ms longer with each attempt
                    if (attempts < 3) {
                        // With attempts = 1 the retry waits 50 ms and with attempts = 2 it waits
                        // 100 ms; a third exception resumes with result code -1.
                        getMainHandler().postDelayed({ attemptCapture() }, attempts * 50L)
                        return
                    }
                    val error = CaptureException("PixelCopy request failed: ${e.message}", e)
                    cont.resume(PixelCopyOutcome(PixelCopyFailure(error, -1, attempts), null))
                }
            }

            // Any callback still pending is removed first, so only one frame callback per capture
            // is live at a time.
            fun scheduleFrameCallback() {
                if (!cont.isActive) return
                val previous = frameCallback
                if (previous != null) {
                    Choreographer.getInstance().removeFrameCallback(previous)
                }
                // The callback clears pendingCopy before running it, so the fallback Runnable's
                // identity check sees a different value and skips the copy. Only one of the two
                // paths ever copies.
                val callback = Choreographer.FrameCallback {
                    frameCallback = null
                    val copy = pendingCopy
                    pendingCopy = null
                    if (cont.isActive && copy != null) copy()
                }
                frameCallback = callback
                Choreographer.getInstance().postFrameCallback(callback)
            }

            // Runs on the main thread because attemptCapture posts it. That makes
            // Choreographer.getInstance() inside scheduleFrameCallback return the main looper's
            // Choreographer.
            captureOnFrame = {
                if (cont.isActive) {
                    // Scroll positions are recorded here, before waiting for a frame.
                    // adjustForScroll later compares them with positions taken when the copy
                    // completes.
                    val state = OcclusionState(request.occlusion, buildViewTree(request.viewRoots), request.scrollAncestors)
                    val copy = { requestPixelCopy(state) }
                    pendingCopy = copy
                    // Copies anyway if no frame is drawn in time
                    timeout?.let { handler.removeCallbacks(it) }
                    val fallback = Runnable {
                        // The identity check keeps a fallback left over from an earlier attempt,
                        // or one whose copy the frame callback already ran, from copying a second
                        // time.
                        if (pendingCopy === copy) {
                            pendingCopy = null
                            if (cont.isActive) copy()
                        }
                    }
                    timeout = fallback
                    handler.postAtTime(fallback, startedAt + 1000L)
                    scheduleFrameCallback()
                }
            }
            attemptCapture = {
                if (cont.isActive) {
                    // Incremented before the attempt is posted, so the retry checks in
                    // requestPixelCopy count the attempt in progress: first attempt 1, last
                    // allowed 3.
                    attempts++
                    handler.post { captureOnFrame?.invoke() }
                }
            }
            // Choreographer instances are per looper thread and cancellation may run on any
            // thread, so removing the frame callback is posted to the main handler.
            cont.invokeOnCancellation {
                timeout?.let { handler.removeCallbacks(it) }
                pendingCopy = null
                handler.post { frameCallback?.let { Choreographer.getInstance().removeFrameCallback(it) } }
            }
            // Starts the first attempt; the coroutine resumes only from the success, failure or
            // exhausted-retry branches of requestPixelCopy.
            attemptCapture()
        }

    // Classifies each ViewRoot as BASE, OVERLAY, or IGNORED
    private fun classifyRoots(request: FrameCaptureRequest, view: View): List<ClassifiedRoot> {
        // A root whose rootView is the decor view's rootView is BASE; all other roots are OVERLAY
        // or IGNORED by token and window type.
        val rootView = view.rootView
        val baseToken = view.windowToken
        return request.viewRoots.map { entry ->
            val kind = if (entry.view.rootView === rootView) {
                ViewRootKind.BASE
            } else {
                val params = entry.layoutParams
                val rootToken = entry.view.windowToken ?: params.token
                // A null base token treats every root as sharing the token, so no root can be
                // IGNORED in that case.
                val sameToken = baseToken == null || (rootToken != null && rootToken === baseToken)
                val t = params.type
                // 2: application window, 1003: attached dialog, 1000 and up: sub-windows
                val isOverlayType = t == 2 || t == 1003 || t >= 1000
                // IGNORED needs both a foreign token and a non-overlay type. For example, a type 2
                // window with a different token is still OVERLAY, while a type 99 window with a
                // different token is IGNORED.
                if (!sameToken && !isOverlayType) ViewRootKind.IGNORED else ViewRootKind.OVERLAY
            }
            ClassifiedRoot(entry, kind)
        }
    }

    private suspend fun collectTargets(request: FrameCaptureRequest): TargetCollection {
        // Classification reads views and window tokens, so it runs on the main dispatcher;
        // immediate avoids a re-dispatch when the caller is already there.
        val (classified, baseToken) = withContext(Dispatchers.Main.immediate) {
            val decorView = request.activity.window.decorView
            Pair(classifyRoots(request, decorView), decorView.windowToken)
        }
        var targets = classified.filter { it.kind == ViewRootKind.BASE }
        val baseMissing = targets.isEmpty()
        if (baseMissing) {
            targets = classified.filter { it.kind == ViewRootKind.BASE }
            if (targets.isEmpty()) {
                // Falls back to application windows that share the base window's token
                targets = classified.filter { root ->
                    if (root.kind == ViewRootKind.IGNORED) return@filter false
                    val params = root.entry.layoutParams
                    val type = params.type
                    // Keeps only non-IGNORED roots whose type is below 1000 and not 2, and whose
                    // token matches the base token (or the base token is null).
                    if (type != 2 && type != 1003 && type < 1000) {
                        val token = root.entry.view.windowToken ?: params.token
                        baseToken == null || (token != null && token === baseToken)
                    } else {
                        false
                    }
                }
            }
        }
        // baseMissing is reported even when the fallback found targets; captureBaseSurfaces reads
        // only targets.
        if (targets.isEmpty()) return TargetCollection(emptyList(), baseMissing)
        val plans = withContext(Dispatchers.Main.immediate) {
            // Surface discovery and sibling layout reads happen on the main thread, in the same
            // switch.
            collectSurfaceTargets(targets, ::surfaceViewsIn) { _, view -> overlayRectsAbove(view) }
        }
        return TargetCollection(plans, baseMissing)
    }

    /**
     * IGNORED roots are skipped. A finder that throws is treated as finding nothing, so one bad
     * root or surface does not stop the rest from being planned.
     */
    private fun collectSurfaceTargets(
        roots: List<ClassifiedRoot>,
        findSurfaceViews: (View) -> List<SurfaceView>,
        findOverlayRects: (View, View) -> List<Rect>
    ): ArrayList<SurfaceViewRenderPlan> {
        val result = ArrayList<SurfaceViewRenderPlan>()
        for (root in roots) {
            if (root.kind == ViewRootKind.IGNORED) continue
            val rootView = root.entry.view
            val surfaceViews = try { findSurfaceViews(rootView) } catch (_: Exception) { emptyList() }
            candidates@ for (view in surfaceViews) {
                // Hidden or zero-sized surfaces get no plan, so captureSurfaceView is never called
                // for them.
                if (view.isShown && view.width > 0 && view.height > 0) {
                    // A Flutter surface is left out while a FlutterImageView sibling is shown in its place
                    if (view.javaClass.name == "io.flutter.embedding.android.FlutterSurfaceView") {
                        val group = view.parent as? ViewGroup
                        if (group != null) {
                            for (i in 0 until group.childCount) {
                                val child = group.getChildAt(i)
                                if (child.javaClass.name == "io.flutter.embedding.android.FlutterImageView" && child.isShown) {
                                    continue@candidates
                                }
                            }
                        }
                    }
                    // These screen-space rects mark the siblings that must stay visible over the
                    // surface once its pixels are painted in.
                    val overlayRects = try { findOverlayRects(rootView, view) } catch (_: Exception) { emptyList() }
                    result.add(SurfaceViewRenderPlan(view, rootView, overlayRects))
                }
            }
        }
        return result
    }

    /**
     * Collects every SurfaceView under root in preorder, subclasses included; a SurfaceView is
     * never a ViewGroup, so the walk ends there.
     */
    private fun surfaceViewsIn(root: View): List<SurfaceView> {
        val result = ArrayList<SurfaceView>()
        fun walk(view: View) {
            if (view is SurfaceView) {
                result.add(view)
            } else if (view is ViewGroup) {
                for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
        }
        walk(root)
        return result
    }

    // Screen rects of the visible siblings drawn above the surface
    private fun overlayRectsAbove(surfaceView: View): List<Rect> {
        // Only siblings placed after the surface in the same parent are counted, since they draw
        // on top of it. Views elsewhere in the tree that overlap it are not considered.
        val parent = surfaceView.parent as? ViewGroup ?: return emptyList()
        val rects = ArrayList<Rect>()
        val location = IntArray(2)
        for (i in parent.indexOfChild(surfaceView) + 1 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child.isShown && child.width > 0 && child.height > 0) {
                child.getLocationOnScreen(location)
                // Rects are built from the child's on-screen location and its size, ignoring any
                // transforms.
                rects.add(Rect(location[0], location[1], location[0] + child.width, location[1] + child.height))
            }
        }
        return rects
    }

    /**
     * Captures all target surfaces concurrently and drops those that return null. The survivors
     * are drawn in window coordinates with origin (0, 0), since base surfaces are placed relative
     * to the full window. Any exception returns an empty set, leaving the plain PixelCopy result.
     */
    private suspend fun captureBaseSurfaces(request: FrameCaptureRequest, bitmap: Bitmap): Set<View> {
        try {
            val targets = collectTargets(request).targets
            if (targets.isEmpty()) return emptySet()
            val layers = coroutineScope {
                targets.map { plan ->
                    async { captureSurfaceView(plan.surfaceView)?.let { it to plan } }
                }.awaitAll().filterNotNull()
            }
            if (layers.isEmpty()) return emptySet()
            // Window size comes from the decor view when it is laid out, else from display
            // metrics, else from the bitmap.
            val bounds = measureWindow(request, bitmap)
            drawAllLayers(layers, bitmap, Canvas(bitmap), bounds.width, bounds.height, 0, 0)
            val roots = LinkedHashSet<View>()
            for (layer in layers) {
                // LinkedHashSet keeps each root once even when it holds several drawn surfaces.
                roots.add(layer.second.rootView)
            }
            return roots
        } catch (_: Exception) {
            return emptySet()
        }
    }

    /**
     * Overlay roots are drawn with View.draw on the main thread, scaled from decor-view units to
     * bitmap pixels. Their surfaces are then captured one at a time and painted over them,
     * skipping roots already handled for the base window. Failures are swallowed so the frame is
     * still returned.
     */
    private suspend fun drawOverlays(request: FrameCaptureRequest, bitmap: Bitmap, capturedRoots: Set<View>) {
        try {
            val (baseView, classified) = withContext(Dispatchers.Main.immediate) {
                val decorView = request.activity.window.decorView
                Pair(decorView, classifyRoots(request, decorView))
            }
            // Checked after the main-thread hop, because the activity may have become invalid
            // while waiting for it.
            if (Activities.isInvalid(request.activity)) return
            val overlays = classified.filter { it.kind == ViewRootKind.OVERLAY }
            if (overlays.isEmpty()) return
            val startedAt = System.currentTimeMillis()
            val bounds = measureView(baseView, bitmap)
            // For example, a 540×1200 bitmap over a 1080×2400 decor view gives scaleX = scaleY =
            // 0.5. A zero dimension leaves that axis unscaled.
            val scaleX = if (bounds.width > 0) bitmap.width.toFloat() / bounds.width else 1f
            val scaleY = if (bounds.height > 0) bitmap.height.toFloat() / bounds.height else 1f
            val canvas = Canvas(bitmap)
            val findSurfaceViews: (View) -> List<SurfaceView> = { root -> surfaceViewsIn(root) }
            val findOverlayRects: (View, View) -> List<Rect> = { _, view -> overlayRectsAbove(view) }
            withContext(Dispatchers.Main.immediate) {
                for (root in overlays) {
                    if (isSlow(startedAt, overlays)) break
                    drawRootView(canvas, root.entry, bounds, scaleX, scaleY)
                }
                // Runs inside the main context because surface discovery reads the view tree;
                // captureSurfaceView suspends here for each PixelCopy.
                val layers = collectSurfaceTargets(overlays, findSurfaceViews, findOverlayRects)
                    .filter { it.rootView !in capturedRoots }
                    .mapNotNull { plan -> captureSurfaceView(plan.surfaceView)?.let { it to plan } }
                // Overlay surfaces are offset by the decor view's screen position, so their screen
                // coordinates map into the bitmap.
                drawAllLayers(layers, bitmap, canvas, bounds.width, bounds.height, bounds.left, bounds.top)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Values start from display metrics (or the bitmap when those are zero), and a laid-out decor
     * view overrides both.
     */
    private suspend fun measureWindow(request: FrameCaptureRequest, bitmap: Bitmap): WindowBounds {
        val displayMetrics = request.activity.resources.displayMetrics
        var width = displayMetrics.widthPixels.takeIf { it > 0 } ?: bitmap.width
        var height = displayMetrics.heightPixels.takeIf { it > 0 } ?: bitmap.height
        withContext(Dispatchers.Main.immediate) {
            val decorView = request.activity.window?.decorView
            if (decorView != null && decorView.width > 0 && decorView.height > 0) {
                width = decorView.width
                height = decorView.height
            }
        }
        return WindowBounds(0, 0, width, height)
    }

    /**
     * Returns the view's screen origin and size. An unmeasured view keeps the bitmap's size with
     * its real screen origin.
     */
    private suspend fun measureView(view: View, bitmap: Bitmap): WindowBounds {
        var left = 0
        var top = 0
        var width = bitmap.width
        var height = bitmap.height
        withContext(Dispatchers.Main.immediate) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            left = location[0]
            top = location[1]
            if (view.width > 0 && view.height > 0) {
                width = view.width
                height = view.height
            }
        }
        return WindowBounds(left, top, width, height)
    }

    /**
     * Scale is applied before translate, so dx and dy are in view units. A frame 100 px right of
     * the decor view at scale 0.5 lands 50 bitmap pixels in.
     */
    private fun drawRootView(canvas: Canvas, entry: ViewEntry, bounds: WindowBounds, scaleX: Float, scaleY: Float) {
        val frame = entry.windowFrame
        val params = entry.layoutParams
        val dx = (frame.left - bounds.left).toFloat()
        val dy = (frame.top - bounds.top).toFloat()
        canvas.save()
        try {
            if (scaleX != 1f || scaleY != 1f) {
                canvas.scale(scaleX, scaleY)
            }
            canvas.translate(dx, dy)
            try {
                // FLAG_DIM_BEHIND darkens everything already on the canvas before the window is
                // drawn; a dimAmount of 0.6 gives alpha 153 black.
                if ((params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawARGB((255 * params.dimAmount).toInt(), 0, 0, 0)
                }
            } catch (_: Exception) {}
            entry.view.draw(canvas)
        } finally {
            // restore undoes the scale and translate, so the next root starts from the
            // untransformed canvas.
            canvas.restore()
        }
    }

    /**
     * Each surface bitmap is recycled in finally right after its draw, even when the draw throws,
     * so callers must not reuse the layers afterwards.
     */
    private fun drawAllLayers(
        layouts: List<Pair<CapturedSurface, SurfaceViewRenderPlan>>,
        bitmap: Bitmap,
        canvas: Canvas,
        winW: Int,
        winH: Int,
        rootLeft: Int,
        rootTop: Int
    ) {
        for (layer in layouts) {
            val surface = layer.first
            val target = layer.second
            try {
                drawBitmapLayer(surface, target.overlayPatchRects, bitmap, canvas, winW, winH, rootLeft, rootTop)
            } finally {
                surface.bitmap.recycle()
            }
        }
    }

    /**
     * Overlay sibling rects are made window-relative and scaled to the bitmap, rounding outward so
     * the saved region covers every touched pixel. For example, at scale 0.5, left 101 becomes
     * floor(50.5) = 50 and right 301 becomes ceil(150.5) = 151.
     */
    private fun drawBitmapLayer(surface: CapturedSurface, overlayRects: List<Rect>, bitmap: Bitmap, canvas: Canvas, winW: Int, winH: Int, rootLeft: Int, rootTop: Int) {
        val maskedRects = if (overlayRects.isEmpty()) emptyList()
        else overlayRects.map { rect ->
            val left = rect.left - rootLeft
            val top = rect.top - rootTop
            val right = rect.right - rootLeft
            val bottom = rect.bottom - rootTop
            val scale = if (winW > 0 && winH > 0) {
                val sx = bitmap.width.toFloat() / winW
                val sy = bitmap.height.toFloat() / winH
                intArrayOf(
                    floor(left * sx).toInt(),
                    floor(top * sy).toInt(),
                    ceil(right * sx).toInt(),
                    ceil(bottom * sy).toInt()
                )
            } else {
                intArrayOf(left, top, right, bottom)
            }
            Rect(scale[0], scale[1], scale[2], scale[3])
        }
        // Overlay regions are saved before the surface is drawn and put back afterwards
        val savedRegions = if (maskedRects.isNotEmpty()) maskHelper.saveRegions(bitmap, maskedRects) else emptyList()

        // The destination uses the view's size and screen position, not the buffer size, so a
        // buffer whose size differs from its view is stretched into the view's box.
        val layerLeft = surface.screenX - rootLeft
        val layerTop = surface.screenY - rootTop
        val layerRight = surface.width + layerLeft
        val layerBottom = surface.height + layerTop

        // Layer edges as fractions of the window, then mapped onto the bitmap
        val topFraction = if (winH > 0) layerTop.toFloat() / winH else 0f
        val rightFraction = if (winW > 0) layerRight.toFloat() / winW else 1f
        val bottomFraction = if (winH > 0) layerBottom.toFloat() / winH else 1f
        // For example, a 1080×600 surface at screen y 200 in a 1080×2400 window, drawn into a
        // 540×1200 bitmap, lands at (0, 100, 540, 400).
        val destLeft = (if (winW > 0) layerLeft.toFloat() / winW else 0f) * bitmap.width
        val destTop = topFraction * bitmap.height
        val destRight = rightFraction * bitmap.width
        val destBottom = bottomFraction * bitmap.height

        canvas.drawBitmap(surface.bitmap, Rect(0, 0, surface.bitmap.width, surface.bitmap.height), RectF(destLeft, destTop, destRight, destBottom), paint)
        // Restoring after the draw puts the sibling pixels back over the freshly drawn surface.
        maskHelper.restoreRegions(bitmap, savedRegions)
    }

    /**
     * Skips bitmaps that are already recycled, so calling it after drawAllLayers does no harm.
     */
    private fun recycleSurfaces(layers: List<Pair<CapturedSurface, SurfaceViewRenderPlan>>) {
        for (layer in layers) {
            val surface = layer.first
            if (!surface.bitmap.isRecycled) {
                surface.bitmap.recycle()
            }
        }
    }

    /**
     * Outer keys are root-view identity hashes and inner maps hold each scrollable view's position
     * in preorder. Roots without scrollables are left out, and a root that throws is skipped on
     * its own.
     */
    private fun buildViewTree(roots: List<ViewEntry>): LinkedHashMap<Int, LinkedHashMap<Int, ScrollPosition>> {
        val result = linkedMapOf<Int, LinkedHashMap<Int, ScrollPosition>>()
        for (root in roots) {
            try {
                val rootHash = System.identityHashCode(root.view)
                val map = linkedMapOf<Int, ScrollPosition>()
                walkViewTree(root.view, map, null)
                if (map.isNotEmpty()) result[rootHash] = map
            } catch (_: Exception) {}
        }
        return result
    }

    /**
     * currentParent is the identity hash of the nearest enclosing scrollable, or null at the
     * outermost one. The walk continues into scrollables, so nested containers form a chain
     * through parentScrollableId.
     */
    private fun walkViewTree(view: View, map: LinkedHashMap<Int, ScrollPosition>, currentParent: Int?) {
        try {
            val hash = System.identityHashCode(view)
            var newParent = currentParent
            if (isScrollable(view)) {
                val scroll = getScrollOffset(view)
                map[hash] = ScrollPosition(scroll.first, scroll.second, hash, currentParent)
                newParent = hash
            }
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    try { walkViewTree(view.getChildAt(i), map, newParent) } catch (_: Exception) {}
                }
            }
        } catch (_: Exception) {}
    }

    // Shifts the occlusion rects by the scrolling that happened between the snapshot and the copy
    private fun adjustForScroll(state: OcclusionState, request: FrameCaptureRequest, timestamp: Long): OcclusionAdjustment {
        // ancestorIds comes from the request and, when present for a view, takes precedence over
        // the recorded parent chain.
        val ancestorIds = state.ancestorScrollIds
        val before = state.scrollPositions
        val snapshot = state.snapshot
        // With no positions recorded before the frame, there is nothing to compare, so the
        // snapshot is returned unchanged.
        if (before.isEmpty()) return OcclusionAdjustment(snapshot, 0f, false)
        try {
            val after: Map<Int, Map<Int, ScrollPosition>> = try {
                buildViewTree(request.viewRoots)
            } catch (_: Exception) {
                emptyMap()
            }
            if (after.isEmpty()) return OcclusionAdjustment(snapshot, 0f, false)
            val deltas = LinkedHashMap<Int, ScrollDelta>()
            var maxDelta = 0f
            val roots = snapshot?.roots
            if (roots != null) {
                for (root in roots) {
                    val rootHash = System.identityHashCode(root.entry.view)
                    val beforeRoot = before[rootHash]
                    val afterRoot = after[rootHash]
                    if (beforeRoot != null && afterRoot != null) {
                        for (rect in root.rects) {
                            val viewId = rect.viewId
                            val ancestors = ancestorIds[viewId]
                            // The delta comes from the first of three sources that applies: the
                            // request's ancestor list, then the recorded parent chain of a view
                            // that is itself scrollable, then the recorded containers found above
                            // the view in the live tree.
                            val delta = if (!ancestors.isNullOrEmpty()) {
                                sumOffsetForList(ancestors, beforeRoot, afterRoot)
                            } else if (beforeRoot.containsKey(viewId)) {
                                sumOffsetForView(viewId, beforeRoot, afterRoot)
                            } else {
                                sumOffsetForList(scrollAncestorsOf(viewId, root.entry.view, beforeRoot), beforeRoot, afterRoot)
                            }
                            deltas[viewId] = delta
                            // Euclidean length of the delta; dx 3 and dy 4 give 5.
                            val distance = sqrt(delta.dy * delta.dy + delta.dx * delta.dx)
                            if (distance > maxDelta) maxDelta = distance
                        }
                    }
                }
            }
            if (maxDelta == 0f) return OcclusionAdjustment(snapshot, 0f, false)
            // Too much movement to shift the rects reliably
            if (maxDelta > config.scrollDeltaThreshold) return OcclusionAdjustment(snapshot, maxDelta, true)
            // Without a snapshot there are no rects to shift, so null passes through.
            val adjusted = if (snapshot == null) snapshot else {
                val adjustedRoots = snapshot.roots.map { root ->
                    val entry = root.entry
                    val rects = root.rects.mapNotNull { rect ->
                        val delta = deltas[rect.viewId] ?: ScrollDelta(0f, 0f)
                        if (delta.dx == 0f && delta.dy == 0f) {
                            rect
                        } else {
                            val moved = RectF(rect.localRect)
                            // Content scrolled by +dy moves up on screen, so the rect moves by the
                            // negative delta: scrollY going from 0 to 120 takes a rect top of 500
                            // to 380.
                            moved.offset(-delta.dx, -delta.dy)
                            val frame = entry.windowFrame
                            var width = (frame.right - frame.left).toFloat()
                            var height = (frame.bottom - frame.top).toFloat()
                            try {
                                val rootView = entry.view.rootView
                                if (rootView.width > 0 && rootView.height > 0) {
                                    width = rootView.width.toFloat()
                                    height = rootView.height.toFloat()
                                }
                            } catch (_: Exception) {}
                            // Rects are clamped to the root view's size (or the window frame when
                            // the root is unmeasured). A rect left empty has scrolled fully out of
                            // view and is dropped by mapNotNull.
                            val clamped = if (width > 0f && height > 0f) {
                                RectF(
                                    moved.left.coerceIn(0f, width),
                                    moved.top.coerceIn(0f, height),
                                    moved.right.coerceIn(0f, width),
                                    moved.bottom.coerceIn(0f, height)
                                )
                            } else {
                                null
                            }
                            if (clamped != null && !clamped.isEmpty) {
                                val left = frame.left.toFloat()
                                val top = frame.top.toFloat()
                                // screenRect is rebuilt from the clamped local rect plus the
                                // window frame origin, keeping the two rects consistent.
                                rect.copy(
                                    localRect = clamped,
                                    screenRect = RectF(clamped.left + left, clamped.top + top, clamped.right + left, clamped.bottom + top)
                                )
                            } else {
                                null
                            }
                        }
                    }
                    OcclusionRootSnapshot(entry, rects)
                }
                // The new snapshot carries the after-copy scroll state and timestamp, so it
                // describes the copied frame.
                OcclusionSnapshot(roots = adjustedRoots, capturedAt = timestamp, scrollState = ScrollState(after, timestamp))
            }
            return OcclusionAdjustment(adjusted, maxDelta, false)
        } catch (_: Exception) {
            return OcclusionAdjustment(snapshot, 0f, false)
        }
    }

    /**
     * 从 viewId 的父滚动容器开始，沿 parentScrollableId 链向上，
     * 累加每个容器前后两次记录的滚动差值。
     */
    private fun sumOffsetForView(viewId: Int, before: Map<Int, ScrollPosition>, after: Map<Int, ScrollPosition>): ScrollDelta {
        // For example, a parent that scrolled from y 40 to 100 inside a grandparent that scrolled
        // from y 0 to 30 gives dy = 60 + 30 = 90.
        var sdx = 0f
        var sdy = 0f
        var current: Int? = before[viewId]?.parentScrollableId
        while (current != null) {
            val prev = before[current]
            val next = after[current]
            if (prev != null && next != null) {
                sdx += (next.scrollX - prev.scrollX).toFloat()
                sdy += (next.scrollY - prev.scrollY).toFloat()
            }
            // The walk stops at the first container missing from before; one missing only from
            // after still hands on its parent id.
            current = prev?.parentScrollableId
        }
        return ScrollDelta(sdx, sdy)
    }

    // Scroll containers recorded in before that enclose the view, nearest first
    private fun scrollAncestorsOf(viewId: Int, rootView: View, before: Map<Int, ScrollPosition>): List<Int> {
        // A view not found in the live tree gets no ancestors, so its delta is zero.
        val view = findViewByHash(viewId, rootView) ?: return emptyList()
        val ids = ArrayList<Int>()
        var parent = view.parent
        while (parent is View) {
            val id = System.identityHashCode(parent)
            if (before.containsKey(id)) ids.add(id)
            parent = parent.parent
        }
        return ids
    }

    /**
     * 累加 ancestors 中每个滚动容器前后两次记录的滚动差值。
     */
    private fun sumOffsetForList(ancestors: List<Int>, before: Map<Int, ScrollPosition>, after: Map<Int, ScrollPosition>): ScrollDelta {
        // Containers missing from either map add nothing; ancestors of (10→15) and (0→-5) on x
        // give dx = 0.
        if (ancestors.isEmpty()) return ScrollDelta(0f, 0f)
        var sdx = 0f
        var sdy = 0f
        for (ancestor in ancestors) {
            val prev = before[ancestor]
            val next = after[ancestor]
            if (prev != null && next != null) {
                sdx += (next.scrollX - prev.scrollX).toFloat()
                sdy += (next.scrollY - prev.scrollY).toFloat()
            }
        }
        return ScrollDelta(sdx, sdy)
    }

    // Fastest scroll movement per millisecond between two recorded view trees
    private fun maxScrollVelocity(
        before: Map<Int, Map<Int, ScrollPosition>>,
        after: Map<Int, Map<Int, ScrollPosition>>,
        elapsedMs: Long
    ): Float {
        // A non-positive interval reports Float.MAX_VALUE rather than dividing by zero.
        if (elapsedMs <= 0L) return Float.MAX_VALUE
        var max = 0f
        for ((rootHash, positions) in before) {
            val afterPositions = after[rootHash] ?: continue
            for ((viewId, prev) in positions) {
                val next = afterPositions[viewId] ?: continue
                val dx = (next.scrollX - prev.scrollX).toFloat()
                val dy = (next.scrollY - prev.scrollY).toFloat()
                // Velocity is in pixels per millisecond; 300 px of movement over 100 ms gives 3.
                val velocity = sqrt(dy * dy + dx * dx) / elapsedMs
                if (velocity > max) max = velocity
            }
        }
        return max
    }

    /**
     * Visibility, size and screen location are read on the main thread, then the surface buffer is
     * copied at its own size. A failed copy returns null, except for Flutter surfaces, which are
     * drawn through View.draw instead.
     */
    private suspend fun captureSurfaceView(surfaceView: SurfaceView): CapturedSurface? {
        val location = IntArray(2)
        val isFlutter = surfaceView.javaClass.name == "io.flutter.embedding.android.FlutterSurfaceView"
        var ready = false
        var width = 0
        var height = 0
        withContext(Dispatchers.Main.immediate) {
            ready = surfaceView.isShown
            width = surfaceView.width
            height = surfaceView.height
            surfaceView.getLocationOnScreen(location)
        }
        if (!ready || width <= 0 || height <= 0) return null
        val holder = surfaceView.holder ?: return null
        val surface = holder.surface
        if (surface == null || !surface.isValid) return null
        val frame = holder.surfaceFrame
        // The buffer size from surfaceFrame is used when positive, so the copied bitmap may differ
        // in size from the view.
        val sw = frame.width().takeIf { it > 0 } ?: width
        val sh = frame.height().takeIf { it > 0 } ?: height
        val rect = Rect(0, 0, sw, sh)
        val bp = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888)
        val copied = suspendCancellableCoroutine<Boolean> { cont ->
            try {
                PixelCopy.request(holder.surface, rect, bp, { result ->
                    if (cont.isActive) cont.resume(result == PixelCopy.SUCCESS)
                }, getMainHandler())
            } catch (e: Exception) {
                cont.resume(false)
            }
        }
        if (copied) {
            return CapturedSurface(bp, location[0], location[1], width, height)
        }
        // The buffer bitmap is recycled on every failed copy before any fallback, so it is never
        // handed out.
        bp.recycle()
        if (!isFlutter) return null
        // Flutter surfaces fall back to drawing the view itself
        val fallback = withContext(Dispatchers.Main.immediate) {
            if (surfaceView.width <= 0 || surfaceView.height <= 0) {
                null
            } else {
                Bitmap.createBitmap(surfaceView.width, surfaceView.height, Bitmap.Config.ARGB_8888).also {
                    surfaceView.draw(Canvas(it))
                }
            }
        }
        if (fallback != null) {
            return CapturedSurface(fallback, location[0], location[1], width, height)
        }
        return null
    }

    /**
     * Returns the single lazily created main-looper Handler; it is used for PixelCopy callbacks
     * and delayed retries.
     */
    fun getMainHandler(): Handler {
        return mainHandler.value
    }
}

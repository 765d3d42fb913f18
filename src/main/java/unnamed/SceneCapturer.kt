/*
 * Captures screenshot frames for Flutter scenes and web views and falls back to a smaller retry
 * when a primary capture fails. For Flutter, captureSceneFrame sizes a scene frame request from
 * the scene and view bounds and may skip an unchanged idle frame. It then hands the frame to
 * processSceneFrame, which may composite it onto the full view with drawSceneRects and shifts its
 * occlusion regions. For web views, captureWebView runs one pass and may add a DOM draw pass, and
 * fallbackCapture retries at a clamped size under a timeout. State shared across calls includes
 * lastCaptureTime, the stored fingerprint and time in frameCounterWaiter, and a
 * ScreenshotStateHolder singleton that several methods create on first use.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.SystemClock
import com.uxcam.screenshot.capture.CaptureMethod
import com.uxcam.screenshot.capture.MarkedFrameWaitResult
import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate
import com.uxcam.screenshot.screenshotTaker.SceneFrameRequestListener
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The constructor wires the bitmap pool, capture config, occlusion renderer and optional frame
 * lock manager. Some parameters are used only to build sceneCoordinator.
 */
class SceneCapturer(
    fileSink: FileSink,
    val optionsFactory: SensorHolder,
    val bitmapPool: TaggedHolder,
    val captureHelper: FrameCaptureHelper,
    val captureConfig: CaptureConfig,
    val frameSource: OcclusionRenderer,
    backendSelector: BackendSelector,
    sensorHolder: SensorHolder,
    keyedMap: KeyedMap,
    occlusionTracker: WebViewOcclusionTracker,
    val sceneProvider: FrameLockManager?,
) {
    // Shared scene state handed to the webview source built by [buildSignalSink].
    val sceneCoordinator = ActiveCounter(
        frameSource, backendSelector, sensorHolder, keyedMap, occlusionTracker, 26
    )

    val frameTracker = TimedOcclusionGuard()

    // Requests Flutter scene frames at a given size; bitmaps come from the pool.
    val sceneFrameRequester: SceneFrameRequester =
        SceneFrameRequester(
            { width: Int, height: Int -> bitmapPool.acquire(CaptureSize(width, height)) },
            { clock() },
        )

    // Fingerprint of the last captured Flutter frame, used to skip idle screens.
    val frameCounterWaiter = CachedSupplier()

    val mutex = FrameSettings()

    /**
     * Elapsed realtime is monotonic milliseconds, so the time gaps measured in capture are not
     * affected by wall-clock changes.
     */
    val clock: () -> Long = { SystemClock.elapsedRealtime() }

    // Long.MIN_VALUE means no idle period is being tracked.
    @Volatile
    var lastCaptureTime = Long.MIN_VALUE

    /**
     * Waits at most 1424 ms for a marked frame. If the time runs out, withTimeoutOrNull cancels
     * the wait and yields null, which maps to DEADLINE_EXCEEDED.
     */
    suspend fun awaitMarkedFrame(ec: FrameLockManager): MarkedFrameWaitResult {
        return withTimeoutOrNull(1424L) { ec.awaitMarkedFrame() }
            ?: MarkedFrameWaitResult.DEADLINE_EXCEEDED
    }

    /**
     * Returns null whenever sync is disabled. Otherwise it returns a WebViewSource over the shared
     * sceneCoordinator, wrapped in a FrameLockedSource when a sceneProvider is present.
     */
    fun buildSignalSink(): OcclusionSource? {
        val tw = if (captureConfig.syncEnabled) {
            WebViewSource(sceneCoordinator)
        } else {
            null
        }
        tw ?: return null
        val f = sceneProvider
        if (f != null) {
            return FrameLockedSource(tw, f)
        }
        return tw
    }

    /**
     * A null return means no scene frame is used, as the ineligible path's diagnostic notes with
     * "native capture". A failure is returned for an idle skip, or for errors that the options say
     * should be reported.
     */
    suspend fun captureSceneFrame(
        ib: CaptureContext,
        listener: SceneCaptureListener,
        state: SceneFrameEligibility,
        options: CaptureOptions2,
    ): Result<Any?>? {
        val sceneSize = ib.sceneSize ?: return null
        // Only SceneRects proceeds. An ineligible state logs its reason and returns null, and any
        // other subtype throws.
        if (state !is SceneRects) {
            if (state is IneligibleSceneFrame) {
                CaptureDiagnostic("Flutter scene frame not eligible (" + state.reason + ") \u2014 native capture")
                return null
            }
            throw NoWhenBranchMatchedException()
        }
        val fingerprint: FlutterFrameFingerprint? = if (FeatureFlags.isEnabled("flutter_idle_skip")) {
            val frameTime = ib.frameTime
            var holder = ScreenshotStateHolder.instance
            if (holder == null) {
                holder = ScreenshotStateHolder(3)
                ScreenshotStateHolder.instance = holder
            }
            val delegate: CrossPlatformDelegate = holder.getCrossPlatformDelegate()
            if (delegate.hasRenderSignal()) {
                val renderEpoch = delegate.getRenderEpoch()
                // Any failure here gives a null engine state and the fingerprint is still built.
                // This covers a failed cast and a null reference, because the !! throws inside
                // runCatching.
                val engineState = runCatching {
                    var current = ScreenshotStateHolder.instance
                    if (current == null) {
                        current = ScreenshotStateHolder(3)
                        ScreenshotStateHolder.instance = current
                    }
                    (current.keyedMap as KeyedMap).reference.get()!!
                }.getOrNull()
                // The bounds are copied with Rect(Rect), so later changes to the state's rects
                // cannot alter a stored fingerprint.
                FlutterFrameFingerprint(
                    renderEpoch,
                    frameTime,
                    engineState,
                    Rect(state.viewBounds),
                    Rect(state.sceneBounds),
                )
            } else {
                null
            }
        } else {
            null
        }
        val waiter = frameCounterWaiter
        // The idle check runs only when a fingerprint was built, which needs the idle-skip flag
        // and a render signal.
        if (fingerprint != null) {
            var holder = ScreenshotStateHolder.instance
            if (holder == null) {
                holder = ScreenshotStateHolder(3)
                ScreenshotStateHolder.instance = holder
            }
            // Same frame as the last capture and nothing rendering: skip this capture.
            if (!holder.getCrossPlatformDelegate().isRenderActive() &&
                fingerprint == waiter.lastFingerprint &&
                waiter.clock() - waiter.lastCaptureTimeMs < 2500L
            ) {
                // Example: the last successful capture was at 10,000 ms. At 11,800 the gap is
                // 1,800, so the capture is skipped. At 12,600 the gap is 2,600, so it proceeds.
                // The skip is a failure rather than null, unlike the no-scene-frame paths.
                return Result.failure(
                    IdleFrameSkippedException("Flutter screen idle since the last capture \u2014 skipping capture")
                )
            }
        }
        val viewBounds = state.viewBounds
        val sceneBounds = state.sceneBounds
        // Example: sceneSize 1080x2400 with portrait scene bounds 540 wide inside view bounds 1080
        // wide. Here side = 1080, width = 1080 * 540 / 1080 = 540 and height = 2400. The product
        // is taken in Long so it cannot overflow Int before the division.
        val longSide = max(sceneSize.width, sceneSize.height)
        val shortSide = min(sceneSize.width, sceneSize.height)
        val landscape = sceneBounds.width() > sceneBounds.height()
        val side: Long = if (landscape) longSide.toLong() else shortSide.toLong()
        var scaled = (side * sceneBounds.width() / viewBounds.width()).toInt()
        // A very narrow scene can round down to 0, so the width is kept at least 1.
        if (scaled < 1) {
            scaled = 1
        }
        val width = scaled
        val height = if (landscape) shortSide else longSide
        val response = sceneFrameRequester.requestFrame(width, height)
        if (response is SceneFrameUnavailable) {
            return null
        }
        // A frame error becomes a failure only when the options ask for failures to be reported.
        // Otherwise it becomes null.
        if (response is SceneFrameError) {
            val failure = SceneFrameException(response.message)
            if (options.shouldReportFailure()) {
                return Result.failure(failure)
            }
            return null
        }
        if (response !is SceneFrame) {
            throw NoWhenBranchMatchedException()
        }
        val result = processSceneFrame(ib, response, state, listener, options) ?: return null
        // Only a successful result records the fingerprint and time. A null fingerprint is stored
        // as well, which clears the previous one.
        if (result.isSuccess) {
            waiter.lastFingerprint = fingerprint
            waiter.lastCaptureTimeMs = waiter.clock()
        }
        return result
    }

    /**
     * The options flag is true only when an idle period is being tracked and at least 3000 ms have
     * passed. Example: lastCaptureTime is 5,000 and the clock reads 8,200, so 3,200 ≥ 3000 and the
     * flag is true.
     */
    suspend fun capture(ib: CaptureContext): Result<Any?> {
        val previousCaptureTimeMs = lastCaptureTime
        val options = CaptureOptions2(
            this,
            previousCaptureTimeMs != Long.MIN_VALUE && clock() - previousCaptureTimeMs >= 3000L,
        )
        val captureResult = dispatchCapture(ib, options)
        // A success without the idle flag ends any tracked idle period.
        if (captureResult.isSuccess && !options.idleFrameSkip) lastCaptureTime = Long.MIN_VALUE
        return captureResult
    }

    suspend fun dispatchCapture(
        ib: CaptureContext,
        captureOptions: CaptureOptions2,
    ): Result<Any?> {
        // The work starts on Default, and runCaptureAsync then switches to Main.immediate to read
        // the viewport.
        return withContext(Dispatchers.Default) { runCaptureAsync(ib) }
    }

    /**
     * The attempt's result must be a success, because getOrThrow rethrows its failure and the cast
     * expects a CapturedFrame. The frame is released only when its bitmap is not the attempt's
     * bitmap, so the shared bitmap is freed once, by the recycle call. The returned value is
     * always a failure carrying yb.
     */
    fun finishCapture(
        ma: CaptureAttempt,
        yb: CaptureFailure,
    ): Result<Any?> {
        val ec = ma.result.getOrThrow() as CapturedFrame
        val b = ma.bitmap
        if (ec.bitmap !== b) {
            ec.release()
        }
        BitmapUtils.recycle(b, ma.recycler)
        return Result.failure(yb)
    }

    /**
     * The callback e receives the method and context of each pass before it runs. Both passes draw
     * into the same bitmap c, which is returned in the attempt together with d.
     */
    suspend fun captureWebView(
        gb: CaptureOptions,
        ib: CaptureContext,
        c: Bitmap,
        d: (Bitmap) -> Unit,
        e: (CaptureMethod, CaptureContext) -> Unit,
    ): CaptureAttempt {
        val cm = captureMethodFor(gb)
        e(cm, ib)
        val firstResult = gb.capture(ib, c)
        val eb = firstResult.getOrNull()
        // This is false when the first pass failed or reported no webViewInfo.
        val hasEmbeddedViews = eb?.webViewInfo?.let { info ->
            !info.webViews.isNullOrEmpty() || !info.flutterViews.isNullOrEmpty()
        } ?: false
        // A first pass that was already DOM draw, or a disabled flag, returns the first result
        // with no second pass.
        if (cm == CaptureMethod.DOM_DRAW || !FeatureFlags.isEnabled("improved_webview_capture")) {
            return CaptureAttempt(firstResult, c, d, cm, ib)
        }

        // Second pass with DOM draw when the first attempt found embedded web or Flutter views,
        // or when the screen may contain web content.
        val shouldSecondPass = hasEmbeddedViews || if (!FeatureFlags.isEnabled("improved_webview_capture")) {
            false
        } else {
            withContext(Dispatchers.Main.immediate) { WebViewProbe.hasWebContent(ib) }
        }
        if (!shouldSecondPass) return CaptureAttempt(firstResult, c, d, cm, ib)

        // The second pass uses DOM draw options on a copy of the context. That copy targets the
        // web view bounds, taken from the context or probed on the main thread.
        val opts2 = optionsFactory.createDomDrawOptions(ib, true)
        val ibOpts2 = ib.copy()
        val bounds = ib.webViewBounds
            ?: withContext(Dispatchers.Main.immediate) { WebViewProbe.captureBounds(ib) }
        ibOpts2.setCaptureTarget(CaptureMethod.DOM_DRAW, bounds)
        e(CaptureMethod.DOM_DRAW, ibOpts2)
        return CaptureAttempt(opts2.capture(ibOpts2, c), c, d, CaptureMethod.DOM_DRAW, ibOpts2)
    }

    /**
     * Either composites the frame into the view's bounds, when the frame matches the scene bounds,
     * or uses the whole frame as is. It then attaches shifted occlusion regions and, with sync
     * enabled, renders the frame through frameSource.
     */
    suspend fun processSceneFrame(
        ib: CaptureContext,
        frame: SceneFrame,
        rects: SceneRects,
        listener: SceneCaptureListener,
        options: CaptureOptions2,
    ): Result<Any?>? {
        var bitmap = frame.bitmap
        val sceneBounds = rects.sceneBounds
        val frameSize = frame.size
        val crop = if (frameSize.width == sceneBounds.width() && frameSize.height == sceneBounds.height()) {
            val sceneWidth = sceneBounds.width()
            val bitmapWidth = bitmap.width
            // The scale is the ceiling of scene width over bitmap width, and is 1 for an empty
            // bitmap. Example: 1080 / 540 gives (1080 + 539) / 540 = 2, and 1080 / 500 gives 3.
            var scale = if (bitmapWidth <= 0) 1 else (sceneWidth + bitmapWidth - 1) / bitmapWidth
            if (scale < 1) {
                scale = 1
            }
            SceneCrop(rects.viewBounds, sceneBounds.left, sceneBounds.top, true, scale)
        } else {
            val rect = Rect(0, 0, frameSize.width, frameSize.height)
            val frameWidth = frameSize.width
            val bitmapWidth = bitmap.width
            var scale = if (bitmapWidth <= 0) 1 else (frameWidth + bitmapWidth - 1) / bitmapWidth
            if (scale < 1) {
                scale = 1
            }
            SceneCrop(rect, 0, 0, false, scale)
        }
        // On failure the frame bitmap goes back to the pool. On success drawSceneRects has already
        // recycled the original and returns a new bitmap.
        if (crop.composite) {
            try {
                bitmap = drawSceneRects(bitmap, rects)
            } catch (t: Throwable) {
                BitmapUtils.recycle(bitmap, bitmapPool.recycler)
                if (options.shouldReportFailure()) {
                    return Result.failure(SceneFrameException("compose_" + t.javaClass.simpleName))
                }
                return null
            }
        }
        val timestamp = frame.timestamp
        val density = ib.activity.resources.displayMetrics.density
        // The values 2 and 1 match Android's landscape and portrait orientation constants.
        val orientation = if (bitmap.width > bitmap.height) 2 else 1
        val metadata = FrameMetadata("FlutterScene", timestamp, density, orientation)
        // Each region grows by the crop's inset on every side and then moves by the crop offset.
        // Example: (10,10,20,20) with inset 2 and offset (0,300) becomes (8,308,22,322).
        val regions = frame.regions.map { rect ->
            val grown = Rect(rect)
            val inset = -crop.inset
            grown.inset(inset, inset)
            grown.offset(crop.offsetX, crop.offsetY)
            grown
        }
        val recycler = bitmapPool.recycler
        val captured = CapturedFrame(
            bitmap = bitmap,
            metadata = metadata,
            occlusionRects = regions,
            recycler = recycler,
        )
        // The listener is told the scene frame was used before the sync render, so it is notified
        // even if rendering later fails.
        listener.onSceneFrameUsed()
        if (!captureConfig.syncEnabled) {
            return Result.success(captured)
        }
        val target = ib.copy()
        target.setCaptureTarget(CaptureMethod.FLUTTER_SCENE, crop.bounds)
        try {
            var ec = withContext(Dispatchers.Default) {
                frameSource.render(target, captured, false, true)
            }
            // When rendering produced a different bitmap, the original frame is released and the
            // rendered frame is copied.
            if (ec.bitmap !== captured.bitmap) {
                captured.release()
                ec = ec.copy()
            }
            if (ec.metadata.discard) {
                ec.release()
                return Result.failure(DiscardedFrameException())
            }
            return Result.success(ec)
        } catch (e: CancellationException) {
            captured.release()
            throw e
        } catch (e: Exception) {
            captured.release()
            return if (options.shouldReportFailure()) Result.failure(e) else null
        }
    }

    /**
     * True only when the scene-frame flag is on, the delegate has a listener other than the
     * requester's own listener, and the context has a scene size.
     */
    fun shouldUseSceneFrame(ib: CaptureContext): Boolean {
        if (FeatureFlags.isEnabled("flutter_scene_frame")) {
            val requester = sceneFrameRequester
            var holder = ScreenshotStateHolder.instance
            if (holder == null) {
                holder = ScreenshotStateHolder(3)
                ScreenshotStateHolder.instance = holder
            }
            val sceneFrameListener: SceneFrameRequestListener? =
                holder.getCrossPlatformDelegate().getSceneFrameListener()
            if (sceneFrameListener != null && sceneFrameListener !== requester.ownListener && ib.sceneSize != null) {
                return true
            }
        }
        return false
    }

    /**
     * ma is the failed primary attempt and b is its error. The callback d is given the bitmap and
     * recycler currently held, or nulls while none is held.
     */
    suspend fun fallbackCapture(
        ma: CaptureAttempt,
        b: Exception,
        c: OcclusionSource?,
        d: (Bitmap?, ((Bitmap) -> Unit)?) -> Unit,
    ): CaptureAttempt {
        val e4 = ma.context
        val f2 = ma.bitmap
        val g2 = ma.recycler
        val cm = ma.method
        // A failed DOM draw primary is not retried, and the same holds when fallback is disabled.
        // Both return a failure with the original bitmap.
        if (cm == CaptureMethod.DOM_DRAW) {
            return CaptureAttempt(Result.failure(b), f2, g2, CaptureMethod.DOM_DRAW, e4)
        }
        val config = captureConfig
        if (!config.fallbackEnabled) return CaptureAttempt(Result.failure(b), f2, g2, cm, e4)

        val f3 = e4.size
        // The size is clamped to the fallback maximums. Example: 1440x3200 with a maximum of
        // 1080x2400 becomes 1080x2400.
        val i = e4.copy(
            size = f3.copy(
                min(f3.width, config.maxFallbackWidth),
                min(e4.size.height, config.maxFallbackHeight),
            )
        )
        val possiblyOpaque = if (!FeatureFlags.isEnabled("improved_webview_capture")) {
            false
        } else {
            withContext(Dispatchers.Main.immediate) { WebViewProbe.hasWebContent(i) }
        }
        val opts: CaptureOptions = if (possiblyOpaque) {
            // Use DomDraw instead of LegacyDraw if the view is possibly opaque
            optionsFactory.createDomDrawOptions(i, true)
        } else {
            LegacyDrawOptions(captureHelper)
        }
        val cm2 = captureMethodFor(opts)
        val ibOpts2 = i.copy()
        val rect = i.webViewBounds
            ?: withContext(Dispatchers.Main.immediate) { WebViewProbe.captureBounds(i) }
        ibOpts2.setCaptureTarget(cm2, rect)
        // The holder is cleared before the old bitmap is recycled, so it never refers to a
        // recycled bitmap.
        d(null, null)
        BitmapUtils.recycle(f2, g2)

        val bitmap = try {
            bitmapPool.acquire(i.size)
        } catch (e3: Exception) {
            // If no pooled bitmap can be acquired, a 100x100 placeholder without a recycler is
            // handed out. The failure carries both the primary error and the acquire error.
            val placeholder = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
            d(placeholder, null)
            val failure = CaptureFallbackException("Failed to acquire fallback resources", b, e3)
            return CaptureAttempt(Result.failure(failure), placeholder, null, cm, e4)
        }
        val recycler = bitmapPool.recycler
        d(bitmap, recycler)
        val target = withOverlay(ibOpts2, c)
        // Track the method and context the fallback pass ends up using.
        var method: CaptureMethod = cm2
        var context: CaptureContext = target
        // method and context follow the last pass captureWebView reported, so a failed attempt
        // names the pass that was running.
        try {
            return withTimeout(config.fallbackTimeoutMs) {
                captureWebView(opts, target, bitmap, recycler) { usedMethod, usedContext ->
                    method = usedMethod
                    context = usedContext
                }
            }
        } catch (timeout: TimeoutCancellationException) {
            val cause = CaptureTimeoutException(
                "Fallback capture timed out after ${captureConfig.fallbackTimeoutMs}ms",
                timeout,
            )
            val failure = CaptureFallbackException("Both primary and fallback capture failed", b, cause)
            return CaptureAttempt(Result.failure(failure), bitmap, recycler, method, context)
        } catch (e1: CancellationException) {
            d(null, null)
            BitmapUtils.recycle(bitmap, recycler)
            throw e1
        } catch (e2: Exception) {
            val failure = CaptureFallbackException("Both primary and fallback capture failed", b, e2)
            return CaptureAttempt(Result.failure(failure), bitmap, recycler, method, context)
        }
    }

    /**
     * Returns b untouched when the scene and view bounds are equal. Otherwise b is recycled, so
     * callers must use only the returned bitmap.
     */
    suspend fun drawSceneRects(b: Bitmap, c: SceneRects): Bitmap {
        val d = c.viewBounds
        val e = c.sceneBounds
        if (e == d) {
            return b
        }
        // f converts scene pixels to bitmap pixels. Example: a 540-wide bitmap for a 1080-wide
        // scene gives f = 0.5, so view bounds of 1080x2400 give a 540x1200 output.
        val f = b.width.toFloat() / e.width()
        val w = (d.width() * f).roundToInt().coerceAtLeast(1)
        val h = (d.height() * f).roundToInt().coerceAtLeast(1)
        val composited = bitmapPool.acquire(CaptureSize(w, h))
        val canvas = Canvas(composited)
        canvas.drawColor(Color.BLACK)
        val paint = Paint()
        // Fill rects are shifted to the view origin and scaled by f. The scene bitmap is then
        // drawn at its scaled offset, so a scene top of 200 with a view top of 0 lands at y = 100.
        for (c1 in c.fills) {
            paint.color = c1.color
            val a1 = c1.rect
            canvas.drawRect(
                (a1.left - d.left) * f,
                (a1.top - d.top) * f,
                (a1.right - d.left) * f,
                (a1.bottom - d.top) * f,
                paint
            )
        }
        canvas.drawBitmap(b, (e.left - d.left) * f, (e.top - d.top) * f, null)
        BitmapUtils.recycle(b, bitmapPool.recycler)
        return composited
    }

    /**
     * Any exception from reading the viewport becomes a failed Result.
     */
    suspend fun runCaptureAsync(ib: CaptureContext): Result<Any?> =
        withContext(Dispatchers.Main.immediate) { runCatching<Any?> { viewportOf(ib) } }

    companion object {
        @JvmStatic
        fun withOverlay(ib: CaptureContext, hh: OcclusionSource?): CaptureContext {
            if (hh == null) return ib
            if (ib.occlusionSource === hh) return ib
            return ib.copy(occlusionSource = hh)
        }

        @JvmStatic
        fun captureMethodFor(gb: CaptureOptions): CaptureMethod {
            return when (gb) {
                is PixelCopyOptions -> CaptureMethod.PIXEL_COPY
                is LegacyDrawOptions -> CaptureMethod.LEGACY_DRAW
                is DomDrawOptions -> CaptureMethod.DOM_DRAW
                else -> {
                    CaptureMethod.LEGACY_DRAW
                }
            }
        }

        // Fills a missing width or height from the display metrics.
        @JvmStatic
        fun withDisplaySize(ib: CaptureContext): CaptureContext {
            val f = ib.size
            val a1 = f.width
            val b = f.height
            if (a1 > 0 && b > 0) {
                return ib
            }
            // Each non-positive dimension is replaced on its own. Example: size (0, 1200) on a
            // 1080x2400 display becomes (1080, 1200).
            val displayMetrics = ib.activity.resources.displayMetrics
            val width = if (f.width > 0) f.width else null
            val height = if (b > 0) b else null
            return ib.copy(
                size = f.copy(
                    width ?: displayMetrics.widthPixels,
                    height ?: displayMetrics.heightPixels,
                ),
            )
        }

        /**
         * peekDecorView does not create the decor view. With no window or decor view, the viewport
         * is 0x0 with the configuration's orientation.
         */
        @JvmStatic
        fun viewportOf(ib: CaptureContext): Viewport {
            val decorView = ib.activity.window?.peekDecorView()
            return Viewport(
                ib.activity.resources.configuration.orientation,
                decorView?.width ?: 0,
                decorView?.height ?: 0,
            )
        }

        /**
         * True only when the decor view exists, is attached and laid out, has a positive size and
         * passes ViewVisibility. Any exception gives false.
         */
        @JvmStatic
        fun isViewReady(activity: Activity): Boolean {
            return try {
                val decorView = activity.window?.peekDecorView()
                decorView != null &&
                        decorView.isAttachedToWindow &&
                        decorView.isLaidOut &&
                        decorView.width > 0 &&
                        decorView.height > 0 &&
                        ViewVisibility.isVisible(decorView)
            } catch (e: Exception) {
                false
            }
        }
    }
}

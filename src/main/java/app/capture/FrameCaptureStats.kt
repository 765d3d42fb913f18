package app.capture

import android.app.Activity
import android.graphics.Bitmap
import android.os.SystemClock
import app.framedata.FrameOcclusionData
import app.occlusion.WebViewOcclusionFinder
import app.screenshot.occlusion.CapturedFrame
import app.screenshot.occlusion.FeatureFlags
import app.screenshot.occlusion.FrameCaptureRequest
import app.screenshot.occlusion.FrameMetadata
import app.screenshot.occlusion.OcclusionPipeline
import app.session2.FramePacket
import app.session2.OcclusionContext
import app.session2.OcclusionRenderer
import app.session2.ScreenContext
import app.session2.ScreenInfo
import app.session2.UploadCallback
import com.uxcam.internals.FrameStage
import com.uxcam.internals.TrackingMode
import com.uxcam.screenaction.log.Verbose
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The recorder's standalone frame buffer, sized to the encoder's configuration: each frame the
 * scheduler asks for is the current screen captured by the occlusion renderer (null while no session
 * is active), masked, and scaled to width x height. Frame times count from the recording's start.
 */
class FrameCaptureStats(val width: Int, val height: Int) : UploadCallback {
    /** What captures the screen, and the screen it captures (the recorder's start sets them). */
    @get:JvmName("getRenderer") @set:JvmName("setRenderer")
    internal var renderer: OcclusionRenderer? = null
    var activity: () -> Activity? = { null }
    var sessionId: String = ""
    /** Finds the rects that the SDK's occlusion script reports in the screen's WebViews (the new WebView pipeline). */
    var webViews: WebViewOcclusionFinder? = null

    val startNs: Long = SystemClock.elapsedRealtimeNanos()
    var framesRequested = 0
    var framesReturned = 0
    var noFrames = 0
    private var screen: ScreenContext? = null

    init {
        current = this
    }

    override suspend fun upload(): FramePacket? {
        val activity = activity()
        val renderer = renderer
        if (activity == null || renderer == null) {
            noFrames++
            return null
        }
        framesRequested++
        val startMs = SystemClock.elapsedRealtime()
        val none = FrameOcclusionData(emptyList(), emptyList())
        val captured = withContext(Dispatchers.Main.immediate) {
            renderer.captureScreen(activity, sessionId, "", "", none, null, false, null)
        }
        if (captured == null) {
            noFrames++
            Verbose.debugD({ "No frame captured (no active session or capture failed)" }, Verbose.LogTag.SCREEN_RECORDING)
            return null
        }
        val nowNs = SystemClock.elapsedRealtimeNanos()
        val relativeMs = (nowNs - startNs) / 1_000_000L
        val method = captured.captureMethod ?: "Unknown"
        val request = FrameCaptureRequest(activity, captured.viewRoots)
        val metrics = activity.resources
        val frame = CapturedFrame(captured.bitmap, relativeMs,
            FrameMetadata(method, relativeMs, metrics.displayMetrics.density, metrics.configuration.orientation, false))
        // The WebViews' rects come only from the new pipeline; the scan runs off the main thread (it posts there).
        val webViewRects = webViews?.takeIf { FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled") }
            ?.findWebViewOcclusions(activity, ArrayList(captured.viewRoots.map { it.view }), renderer.occludesAllTextFields(request), WEBVIEW_SCAN_TIMEOUT_MS)
        withContext(Dispatchers.Main.immediate) {
            val snapshot = renderer.buildOcclusionSnapshot(request, webViewRects?.let { ArrayList(it) }, true)
            OcclusionPipeline(request, renderer, frame.copy(occlusionSnapshot = snapshot), snapshot).capture()
        }
        val bitmap = if (captured.bitmap.width == width && captured.bitmap.height == height) captured.bitmap
            else Bitmap.createScaledBitmap(captured.bitmap, width, height, true)
        return FramePacket(
            frameId = FramePacket.frameIdCounter.incrementAndGet(),
            bitmap = bitmap,
            rotation = 0,
            orientation = metrics.configuration.orientation,
            monotonicCaptureNs = nowNs,
            wallClockMs = System.currentTimeMillis(),
            captureTimeRelativeMs = relativeMs,
            screenContext = screenOf(activity, nowNs),
            state = FrameStage.READY_FOR_ENCODING,
            captureMethod = method,
            captureDurationMs = SystemClock.elapsedRealtime() - startMs,
            returnToPool = null,
            occlusionContext = OcclusionContext(WeakReference(activity), captured.viewRoots),
            occlusionConfirmed = true,
        )
    }

    /** The screen the frame shows: the activity, named by its class. */
    private fun screenOf(activity: Activity, nowNs: Long): ScreenContext {
        val name = activity.javaClass.simpleName
        screen?.let { if (it.primaryScreen.screenName == name) return it }
        val info = ScreenInfo(name, System.identityHashCode(activity), false, false, false, false, TrackingMode.AUTO, System.currentTimeMillis(), true)
        return ScreenContext((screen?.contextId ?: 0L) + 1, info, emptyList(), nowNs, nowNs, null, 0L).also { screen = it }
    }

    internal fun blackFrame(): FramePacket {
        val nowNs = SystemClock.elapsedRealtimeNanos()
        val info = ScreenInfo("", 0, false, false, false, false, TrackingMode.AUTO, System.currentTimeMillis(), true)
        return FramePacket(
            frameId = FramePacket.frameIdCounter.incrementAndGet(), bitmap = null, rotation = 0, orientation = 0,
            monotonicCaptureNs = nowNs, wallClockMs = System.currentTimeMillis(),
            captureTimeRelativeMs = (nowNs - startNs) / 1_000_000L,
            screenContext = screen ?: ScreenContext(0L, info, emptyList(), nowNs, nowNs, null, 0L),
            state = FrameStage.READY_FOR_ENCODING, captureMethod = "BlackFrame", captureDurationMs = 0L, returnToPool = null,
        )
    }

    /** A frame that the encoder is done with comes back: its bitmap goes back by its pool policy. */
    override fun setListener(frame: FramePacket) {
        framesReturned++
        frame.bitmap?.let { frame.returnToPool?.invoke(it) }
    }

    override fun onDismiss() {
        renderer = null
        activity = { null }
        if (current === this) current = null
    }

    companion object {
        /** How long a frame waits for the WebViews' scripts (as the WebView snapshot loader's per-sample wait). */
        const val WEBVIEW_SCAN_TIMEOUT_MS = 400L

        /** The buffer of the recording that runs. */
        @JvmStatic
        var current: FrameCaptureStats? = null
    }
}

/*
 * Supplies wireframe frames and nodes by delegating to the owner's OcclusionRenderer. When both
 * the class cache and the sensor holder are set, the owner's state is refreshed before rendering.
 * The suspending path attaches web-view occlusions only when the capture method is not DOM_DRAW,
 * the new-pipeline flag is on and an occlusion tracker exists. Every rendering path returns null
 * on an exception, and the suspending one rethrows cancellation.
 */
package unnamed

import com.uxcam.screenshot.capture.CaptureMethod
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebViewOcclusionHandler(@JvmField val owner: ActiveCounter) : WireframeProvider, OcclusionSourceImpl {
    override fun getFrameSync(context: CaptureContext): WireframeData? = try {
        val prepared = ActiveCounter.prepare(context)
        if (owner.classCache as ClassCache? != null && owner.sensorHolder as SensorHolder? != null) {
            owner.refreshState(prepared)
        }
        (owner.renderer as OcclusionRenderer).renderSync(prepared, null, false)
    } catch (e: Exception) {
        null
    }

    override suspend fun getFrame(context: CaptureContext): WireframeData? = try {
        // The state refresh has to run on the main thread before rendering.
        if (owner.classCache as ClassCache? != null && owner.sensorHolder as SensorHolder? != null) {
            // Main.immediate runs the refresh without redispatching when the caller is already on
            // the main thread.
            withContext(Dispatchers.Main.immediate, SuspendTaskDispatcher(context, owner, null, 8))
        }
        val occlusionData = if (context.captureMethod == CaptureMethod.DOM_DRAW || !FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled") || owner.occlusionTracker as WebViewOcclusionTracker? == null) {
            null
        } else {
            owner.collectWebViewOcclusions(context)
        }
        val frame = (owner.renderer as OcclusionRenderer).render(context)
        if (frame != null) {
            // When there is no frame, the collected occlusions are dropped; otherwise they replace
            // the frame's occlusions, even when they are null.
            frame.copy(occlusions = occlusionData)
        } else null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }

    /**
     * Applies the same gating as getFrame, without any refresh or rendering.
     */
    override suspend fun getFrameState(context: CaptureContext): Any? {
        if (context.captureMethod == CaptureMethod.DOM_DRAW || !FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled") || owner.occlusionTracker as WebViewOcclusionTracker? == null) {
            return null
        }
        return owner.collectWebViewOcclusions(context)
    }

    override fun processFrameWithContext(context: CaptureContext, window: WindowInfo): ViewGroupNode? = try {
        // Narrows the windows to what BlockListFactory builds for this one window, and only the
        // first built node is returned.
        val captureContext = context.copy(windows = BlockListFactory.forWindow(window))
        val occlusionFrames = (owner.renderer as OcclusionRenderer).buildNodes(captureContext)
        occlusionFrames.firstOrNull() as ViewGroupNode?
    } catch (e: Exception) {
        null
    }
}

package unnamed

import android.app.Activity
import android.util.Log
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Collects the web views found under [views] and applies occlusion for them through
 * [occlusionHandler]. With [mode] 0 the scan runs in the caller's context; any other mode
 * runs the same scan (mode 0) on the main dispatcher.
 */
class WebViewOcclusionScan(
    val views: List<View>,
    val occlusionHandler: WebViewOcclusionTracker,
    val activity: Activity,
    val fullScreenScan: Boolean,
    val mode: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Mode 0 scans in the caller's context. Any other mode reruns this scan with mode 0 on the
        // main dispatcher, so collecting and masking then happen on the main thread.
        when (mode) {
            0 -> {
                val webViews = ArrayList<View>()
                for (view in views) {
                    WebViewFinder.collect(view, webViews)
                }
                // With no web views found, nothing is masked and DONE is returned.
                if (!webViews.isEmpty()) {
                    if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) {
                        Log.d("UXCam-FrameLock", "SKIP " + ("SCAN webViews=" + webViews.size))
                    }
                    // Without this flag, the work goes to ConcurrentOcclusionScan and its result
                    // is returned, so applyMasks is not called here.
                    if (!FeatureFlags.isEnabled("marker_based_occlusion")) {
                        return coroutineScope(
                            ConcurrentOcclusionScan(webViews, occlusionHandler, activity, fullScreenScan, null)
                        )
                    }
                    occlusionHandler.applyMasks(activity, webViews, fullScreenScan)
                }
                return OcclusionScanResult.DONE
            }
            else -> return withContext(
                Dispatchers.Main,
                WebViewOcclusionScan(views, occlusionHandler, activity, fullScreenScan, 0)
            )
        }
    }
}

package app.screenshot.occlusion

import android.view.ViewGroup
import app.bridge.PluginBridge
import app.query.NodeQuery
import app.session2.OcclusionRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds an [OcclusionSnapshot] for a captured frame. View-hierarchy rects are
 * refreshed on the main thread first; WebView rects are collected only when the
 * new pipeline flag is on.
 */
class OcclusionCollector(private val session: PluginBridge) {

    suspend fun collectSnapshot(request: FrameCaptureRequest): OcclusionSnapshot? {
        try {
            val store = session.store
            val cache = session.cache
            // Without a store or cache the rect refresh is skipped, but a snapshot can still be
            // returned.
            if (store != null && cache != null) {
                // View hierarchy must be read on the main thread; immediate avoids a re-dispatch
                // when already there.
                withContext(Dispatchers.Main.immediate) {
                    try {
                        val screenName = request.resolveScreenName()
                        // forceBlank is true only when a queue exists and matches this screen's
                        // name.
                        val forceBlank = session.queue?.let { queue ->
                            queue.lookup(NodeQuery(screenName)).match != null
                        } ?: false
                        request.viewRoots.forEach { captured ->
                            // A failing root is skipped; the others are still collected
                            try {
                                val view = captured.view
                                // Roots that are not a ViewGroup are left out.
                                when (view) {
                                    is ViewGroup -> {
                                        val viewRoot = app.occlusion3.ViewRoot(view.rootView)
                                        // Collect view rectangles
                                        val rects = store.collectRects(view, forceBlank)
                                        // Hand the rects to the cache
                                        cache.updateRects(viewRoot, rects)
                                        cache.trackView(view)
                                    }
                                    else -> {}
                                }
                            } catch (e: Exception) {
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            // WebView rects come only from the new pipeline
            val webViewRects = if (FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled") && session.sink != null) {
                // Runs after the main-thread block, back on the caller's dispatcher.
                PluginBridge.collectViews(session, request)
            } else {
                // Flag off or no sink leaves webViewRects null rather than empty.
                null
            }

            // Return the renderer's snapshot with the WebView rects attached
            return (session.holder as OcclusionRenderer).createFrameData(request)?.copy(webViewRects = webViewRects)
        } catch (e: Exception) {
            // Any failure, including a holder that isn't an OcclusionRenderer, yields null instead
            // of throwing.
            return null
        }
    }

}

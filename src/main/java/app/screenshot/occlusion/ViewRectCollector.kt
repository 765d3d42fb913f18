/*
 * For each view root of the request, builds occlusion rectangles from the entries that the view
 * tracker holds for that root. Each root that yields at least one rectangle adds one snapshot to
 * the caller's list.
 */
package app.screenshot.occlusion

import app.events.EventDispatcher
import app.occlusion3.ViewRoot
import app.session2.OcclusionRenderer

internal class ViewRectCollector(
    private val holder: FrameCaptureRequest,
    private val processor: OcclusionRenderer,
    private val snapshots: ArrayList<OcclusionRootSnapshot>
) {
    suspend fun collect() {
        for (rootData in holder.getViewRoots()) {
            try {
                val viewTracker = processor.getViewTracker() as? EventDispatcher
                // A missing tracker or an empty entry list skips the root.
                val entries = viewTracker?.entriesFor(ViewRoot(rootData.view.getRootView())) ?: continue
                if (entries.isEmpty()) continue

                val bounds = rootData.bounds
                // The window size comes from the root bounds; for example, left 0 and right 1080
                // give a width of 1080.
                val windowWidth = (bounds.right - bounds.left).toFloat()
                val windowHeight = (bounds.bottom - bounds.top).toFloat()

                // Entries for which buildViewRect returns null are dropped.
                val rects = entries.mapNotNull { entry ->
                    processor.buildViewRect(entry, rootData, windowWidth, windowHeight)
                }
                if (!rects.isEmpty()) {
                    snapshots.add(OcclusionRootSnapshot(rootData, rects))
                }
            } catch (e: Exception) {
            }
        }
    }
}

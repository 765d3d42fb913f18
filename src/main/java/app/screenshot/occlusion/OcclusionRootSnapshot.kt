/*
 * Pairs one view root with the occlusion rectangles built for it.
 */
package app.screenshot.occlusion

import app.views.ViewEntry

data class OcclusionRootSnapshot(
    val rootData: ViewEntry,
    val rects: List<OcclusionRectSnapshot>
)

package app.framedata

import android.graphics.Rect

/**
 * Occluded rects in window coordinates that belong to one frame: each entry's rect, then
 * plain rects.
 */
class FrameOcclusionData(
    val entries: List<Entry>,
    val rects: List<Rect>
) {
    class Entry(val rect: Rect)
}

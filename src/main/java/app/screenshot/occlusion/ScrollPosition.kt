/*
 * Scroll offsets of one view, with an optional scrollable parent id.
 */
package app.screenshot.occlusion

data class ScrollPosition(
    val scrollX: Int,
    val scrollY: Int,
    val viewId: Int,
    val parentScrollableId: Int?
)

package app.screenshot.occlusion.sample

import android.graphics.RectF

/**
 * The occluded rects a WebView reported at one time, with its scroll position then.
 */
data class WebViewSample(
    val rects: List<RectF>,
    val scrollX: Int,
    val scrollY: Int,
    val capturedAtMs: Long
)

/*
 * Holds one WebView's occlusion rects together with its URL, scroll offsets, capture time and
 * samples, plus a flag marking the snapshot as a fallback.
 */
package app.screenshot.occlusion

import android.graphics.RectF

/**
 * Rect-based occlusion metadata for a single WebView.
 */
data class WebViewRectSnapshot(
    val webViewId: Int,
    val rects: List<RectF>,
    val url: String?,
    val scrollX: Int,
    val scrollY: Int,
    val capturedAtMs: Long,
    val isFallback: Boolean,
    val samples: List<app.screenshot.occlusion.sample.WebViewSample>
) {
    /**
     * Returns a shallow copy with isFallback set, so the rect and sample lists are shared with the
     * original.
     */
    fun asFallback(): WebViewRectSnapshot = copy(isFallback = true)
}

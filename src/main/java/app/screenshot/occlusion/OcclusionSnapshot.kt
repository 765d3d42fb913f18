/*
 * Value record of one frame's occlusion data: roots, optional Compose, scroll and WebView data,
 * activity size, and capture time.
 */
package app.screenshot.occlusion

import android.os.SystemClock
import unnamed.ScrollSnapshot

data class OcclusionSnapshot(
    val roots: List<OcclusionRootSnapshot>,
    val composeRects: List<ComposeRectSnapshot>? = null,
    val capturedAtMs: Long = SystemClock.uptimeMillis(),
    val scrollSnapshot: ScrollSnapshot? = null,
    val webViewRects: List<WebViewRectSnapshot>? = null,
    val activityWidth: Float = 0f,
    val activityHeight: Float = 0f
)

package app.screenshot.occlusion

import android.os.SystemClock
import app.occlusion3.ViewRoot

data class OcclusionSnapshot(
    val roots: List<ViewRoot>,
    val composeRects: List<OcclusionMask>? = null,
    val capturedAtMs: Long = SystemClock.uptimeMillis(),
    val scrollSnapshot: ScrollSnapshot? = null,
    val webViewRects: List<OcclusionMask>? = null,
    val contentWidth: Float = 0f,
    val contentHeight: Float = 0f
)

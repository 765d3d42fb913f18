/*
 * Holds one occlusion rectangle in both window and screen coordinates, with its source and view
 * class.
 */
package app.screenshot.occlusion

import android.graphics.RectF
import com.uxcam.screenshot.viewocclusion.Source

data class OcclusionRectSnapshot(
    val id: Int,
    val windowRect: RectF,
    val screenRect: RectF,
    val source: Source,
    val viewClassName: String
)

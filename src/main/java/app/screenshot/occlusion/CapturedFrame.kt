package app.screenshot.occlusion

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Encapsulates a captured frame with metadata.
 *
 * @property bitmap The captured screenshot bitmap
 * @property timestamp Frame capture timestamp
 * @property metadata Frame-specific information
 * @property occlusionRects Occlusion regions reported for the frame, in screen coordinates
 */
data class CapturedFrame(
    val bitmap: Bitmap,
    val timestamp: Long,
    val metadata: FrameMetadata,
    val occlusionRects: List<Rect> = emptyList(),
    val occlusionSnapshot: OcclusionSnapshot? = null,
    val _returnToPool: ((Bitmap) -> Unit)? = null
)

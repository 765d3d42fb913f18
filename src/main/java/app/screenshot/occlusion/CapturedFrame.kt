package app.screenshot.occlusion

import android.graphics.Bitmap

/**
 * Encapsulates a captured frame with metadata.
 *
 * @property bitmap The captured screenshot bitmap
 * @property timestamp Frame capture timestamp
 * @property metadata Frame-specific information
 * @property crossPlatformOcclusionRects Occlusion regions reported for the frame
 */
data class CapturedFrame(
    val bitmap: Bitmap,
    val timestamp: Long,
    val metadata: FrameMetadata,
    val crossPlatformOcclusionRects: List<AndroidReflectionOcclusionDetector.OcclusionRect> = emptyList(),
    val occlusionSnapshot: OcclusionSnapshot? = null,
    val returnToPool: ((Bitmap) -> Unit)? = null
)

package app.screenshot.occlusion

/**
 * How a frame was captured: the method ("PixelCopy" or "LegacyDraw"), when, and on what screen.
 * An interpolated frame reuses an earlier capture at a later time.
 */
data class FrameMetadata(
    val captureMethod: String,
    val captureTimeMs: Long,
    val screenDensity: Float,
    val orientation: Int,
    val isInterpolated: Boolean = false
)

package app.session2

import android.graphics.Bitmap

/**
 * Configuration for the frame pipeline.
 */
data class FramePipelineConfig(
    val maxQueueSize: Int = 3,
    val maxAgeMs: Long,
    val contextWaitBudgetMs: Long = 40L,
    val bufferScalePercent: Int = 75,
    val bufferFormat: Bitmap.Config = Bitmap.Config.RGB_565,
    val width: Int,
    val height: Int,
    val frameRate: Int,
    val enableInPlaceOcclusion: Boolean = true,
    val enableBlackFramesOnPause: Boolean = true,
    val shutdownDrainTimeoutMs: Long = 1000L,
    val shutdownCaptureTimeoutMs: Long = 500L
)

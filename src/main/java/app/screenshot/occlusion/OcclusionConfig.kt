package app.screenshot.occlusion

import android.graphics.Color
import com.uxcam.screenshot.keyboardoverlay.KeyboardOverlayAnimation
import com.uxcam.screenshot.keyboardoverlay.KeyboardDetectionMethod
import overlay.LiveNotificationConfig

/**
 * Configuration for screenshot occlusion.
 *
 * @property occlusionColor ARGB color for occluded areas
 * @property enableAITextOcclusion Enable AI text occlusion
 * @property useGPUBlur Whether to use GPU-accelerated blur
 * @property enableKeyboardOverlay Enable the keyboard overlay
 * @property keyboardOverlayConfig Configuration for the keyboard overlay
 */
data class OcclusionConfig(
    val occlusionColor: Int = Color.RED, // Red color for occluded areas
    val enableAITextOcclusion: Boolean = false,
    val useGPUBlur: Boolean = true,
    val enableKeyboardOverlay: Boolean = true,
    val keyboardOverlayConfig: LiveNotificationConfig = LiveNotificationConfig(KeyboardDetectionMethod.INSETS, KeyboardOverlayAnimation.ANIMATED, 8L, true)
)

package overlay

import com.uxcam.screenshot.keyboardoverlay.KeyboardOverlayAnimation
import com.uxcam.screenshot.keyboardoverlay.KeyboardDetectionMethod

/**
 * Settings of the keyboard overlay: how the keyboard is found, how the overlay follows it, the
 * delay in ms before it is drawn, and whether it is labelled.
 */
data class LiveNotificationConfig(
    val detection: KeyboardDetectionMethod,
    val animation: KeyboardOverlayAnimation,
    val delayMs: Long,
    val showLabel: Boolean
)

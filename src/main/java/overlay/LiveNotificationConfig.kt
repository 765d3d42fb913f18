package overlay

import com.uxcam.screenshot.keyboardoverlay.aa_2
import com.uxcam.screenshot.keyboardoverlay.ac_2

/**
 * Settings of the keyboard overlay: how the keyboard is found, how the overlay follows it, the
 * delay in ms before it is drawn, and whether it is labelled.
 */
data class LiveNotificationConfig(
    val detection: ac_2,
    val animation: aa_2,
    val delayMs: Long,
    val showLabel: Boolean
)

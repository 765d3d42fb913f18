package com.uxcam.screenshot.keyboardoverlay

/**
 * How the keyboard overlay follows the keyboard: animated with it.
 */
enum class KeyboardOverlayAnimation {
    ANIMATED
}

package com.uxcam.screenshot.keyboardoverlay

/**
 * How the keyboard's area on screen is found: from the window insets.
 */
enum class KeyboardDetectionMethod {
    INSETS
}

package com.uxcam.screenshot.viewocclusion

/**
 * Where a view's occlusion comes from: the app's own call on the view, or the occlusion settings.
 */
enum class Source {
    MANUAL,
    CONFIG
}

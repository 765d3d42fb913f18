/*
 * A full-screen colour cover, made only through its Builder because the constructor is private.
 * The Builder's chained setters gather the gesture flag, screen list, exclusion flag and colour,
 * and build fixes them into a new instance that UXConfig can hold among its occlusions.
 */
package com.uxcam.screenshot.model

import android.graphics.Color

/**
 * Covers the whole screen with one colour on the screens it applies to.
 */
class UXCamOverlay private constructor(
    private val withoutGesture: Boolean,
    private val toScreens: List<String>,
    private val excludeMentionedScreens: Boolean,
    val color: Int
) : UXCamOcclusion {
    override fun isWithoutGesture() = withoutGesture
    override fun getScreens() = toScreens
    override fun getExcludeMentionedScreens() = excludeMentionedScreens

    class Builder {
        private var withoutGesture = false
        private var screens: List<String> = emptyList()
        private var excludeMentionedScreens = false
        /**
         * Stays opaque black unless color is called with another packed ARGB int.
         */
        private var color = Color.BLACK

        fun withoutGesture(withoutGesture: Boolean) = apply { this.withoutGesture = withoutGesture }
        fun screens(screens: List<String>) = apply { this.screens = screens }
        fun excludeMentionedScreens(exclude: Boolean) = apply { this.excludeMentionedScreens = exclude }
        fun color(color: Int) = apply { this.color = color }
        /**
         * The Builder stays usable after build, and later setter calls affect only instances built
         * afterwards.
         */
        fun build() = UXCamOverlay(withoutGesture, screens, excludeMentionedScreens, color)
    }
}

/*
 * A full-screen blur rule, made only through its Builder because the constructor is private. Each
 * Builder setter returns the Builder, so calls chain, and build hands the gathered flags, screen
 * list and radius to a new instance whose values cannot change afterwards.
 */
package com.uxcam.screenshot.model

/**
 * Blurs the whole screen, by a radius in density-independent pixels, on the screens it applies to.
 */
class UXCamBlur private constructor(
    private val withoutGesture: Boolean,
    private val toScreens: List<String>,
    private val excludeMentionedScreens: Boolean,
    val blurRadius: Int
) : UXCamOcclusion {
    override fun isWithoutGesture() = withoutGesture
    override fun getScreens() = toScreens
    override fun getExcludeMentionedScreens() = excludeMentionedScreens

    class Builder {
        private var withoutGesture = false
        private var screens: List<String> = emptyList()
        private var excludeMentionedScreens = false
        /**
         * Stays 10 unless blurRadius is called; the given number is stored as is, with no range
         * check here.
         */
        private var blurRadius = 10

        fun withoutGesture(withoutGesture: Boolean) = apply { this.withoutGesture = withoutGesture }
        fun screens(screens: List<String>) = apply { this.screens = screens }
        fun excludeMentionedScreens(exclude: Boolean) = apply { this.excludeMentionedScreens = exclude }
        fun blurRadius(radius: Int) = apply { this.blurRadius = radius }
        fun build() = UXCamBlur(withoutGesture, screens, excludeMentionedScreens, blurRadius)
    }
}

/*
 * A rule that occludes text fields, made only through its private constructor's Builder. It holds
 * nothing beyond the three settings that every UXCamOcclusion exposes, which the Builder gathers
 * and build fixes into the instance.
 */
package com.uxcam.screenshot.model

/**
 * Occludes every text field (each EditText in the screen's windows) on the screens it applies to.
 */
class UXCamOccludeAllTextFields private constructor(
    private val withoutGesture: Boolean,
    private val toScreens: List<String>,
    private val excludeMentionedScreens: Boolean
) : UXCamOcclusion {
    override fun isWithoutGesture() = withoutGesture
    override fun getScreens() = toScreens
    override fun getExcludeMentionedScreens() = excludeMentionedScreens

    class Builder {
        private var withoutGesture = false
        private var screens: List<String> = emptyList()
        private var excludeMentionedScreens = false

        fun withoutGesture(withoutGesture: Boolean) = apply { this.withoutGesture = withoutGesture }
        fun screens(screens: List<String>) = apply { this.screens = screens }
        fun excludeMentionedScreens(exclude: Boolean) = apply { this.excludeMentionedScreens = exclude }
        /**
         * Each call returns a new instance. This class keeps identity equality, so UXConfig.apply
         * keeps two builds with equal settings as two separate occlusions.
         */
        fun build() = UXCamOccludeAllTextFields(withoutGesture, screens, excludeMentionedScreens)
    }
}

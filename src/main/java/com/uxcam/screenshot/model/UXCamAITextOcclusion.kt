package com.uxcam.screenshot.model

/**
 * AI text occlusion configuration.
 *
 * @param toScreens List of screen names to apply the occlusion rule to
 * @param excludeMentionedScreens If true, occlude on all screens **except** the listed ones.
 * @param language OCR language for detection.
 */
class UXCamAITextOcclusion private constructor(
    private val withoutGesture: Boolean,
    private val toScreens: List<String>,
    private val excludeMentionedScreens: Boolean,
    val language: MLKitLanguage
) : UXCamOcclusion {
    override fun isWithoutGesture() = withoutGesture
    override fun getScreens() = toScreens
    /**
     * When true, getScreens lists the screens to leave unoccluded rather than those to occlude.
     */
    override fun getExcludeMentionedScreens() = excludeMentionedScreens
}

package app.screenshot.occlusion

import android.app.Activity
import app.framedata.FrameOcclusionData
import app.views.ViewEntry

/**
 * What a frame capture works on: the activity on screen and the window roots shown with it, in
 * their order on screen (later roots are drawn above earlier ones), with the names the screen goes
 * by for the occlusion rules, and the rects of a screen transition still running.
 */
class FrameCaptureRequest @JvmOverloads constructor(
    val activity: Activity,
    val viewRoots: List<ViewEntry>,
    private val screenTagName: String? = null,
    private val previousScreenName: String? = null,
    private val occlusionAliases: List<String> = emptyList(),
    private val transitionOcclusionSnapshot: FrameOcclusionData? = null
) {
    /** The screen's own name: its activity's class name. */
    fun resolveScreenName(): String = activity.javaClass.simpleName

    /** The name the app tagged the screen with, if any. */
    fun getScreenTagName(): String? = screenTagName

    fun getPreviousScreenName(): String? = previousScreenName

    fun getOcclusionAliases(): List<String> = occlusionAliases

    /**
     * The names the occlusion rules are looked up by, as OcclusionPipeline looks them up: the
     * screen's own, its tag, the previous screen's, then the aliases; trimmed, blanks dropped, the
     * first of duplicates kept.
     */
    fun screenNames(): List<String> =
        (listOf(resolveScreenName(), getScreenTagName(), getPreviousScreenName()) + getOcclusionAliases())
            .mapNotNull { it?.trim()?.takeIf { trimmed -> trimmed.isNotBlank() } }
            .distinct()

    fun getTransitionOcclusionSnapshot(): FrameOcclusionData? = transitionOcclusionSnapshot
}

package app.registry

import com.uxcam.screenshot.model.UXCamOccludeAllTextFields
import com.uxcam.screenshot.model.UXCamOcclusion
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The occlusion rules that apply by screen (overlay, blur, AI text over the whole screen; all text
 * fields, view by view, beside any of those). A rule with no screens applies
 * to every screen; otherwise to its screens, or to all others when it excludes the mentioned ones.
 */
class OcclusionRegistry {
    private val rules = CopyOnWriteArrayList<UXCamOcclusion>()

    fun add(rule: UXCamOcclusion) {
        rules.add(rule)
    }

    fun remove(rule: UXCamOcclusion) {
        rules.remove(rule)
    }

    /** The whole-screen rule added last that applies to the screen, or null. */
    fun find(screenName: String): UXCamOcclusion? =
        rules.lastOrNull { it !is UXCamOccludeAllTextFields && appliesTo(it, screenName) }

    /** The all-text-fields rule added last that applies to the screen, or null. */
    fun findTextFields(screenName: String): UXCamOccludeAllTextFields? =
        rules.lastOrNull { it is UXCamOccludeAllTextFields && appliesTo(it, screenName) } as UXCamOccludeAllTextFields?

    private fun appliesTo(rule: UXCamOcclusion, screenName: String): Boolean {
        val screens = rule.screens
        if (screens.isEmpty()) return true
        return screens.contains(screenName) != rule.excludeMentionedScreens
    }
}

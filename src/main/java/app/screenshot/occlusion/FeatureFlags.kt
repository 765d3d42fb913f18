package app.screenshot.occlusion

import java.util.concurrent.ConcurrentHashMap

/**
 * The capture's feature flags by name, off until the SDK's settings turn one on.
 */
object FeatureFlags {
    private val enabled = ConcurrentHashMap.newKeySet<String>()

    @JvmStatic
    fun isEnabled(name: String): Boolean = enabled.contains(name)

    @JvmStatic
    fun setEnabled(name: String, on: Boolean) {
        if (on) enabled.add(name) else enabled.remove(name)
    }
}

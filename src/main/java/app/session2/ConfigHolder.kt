/*
 * Builds one UXConfig on the first getConfig call and returns that same instance afterwards.
 */
package app.session2

import com.uxcam.datamodel.UXConfig

internal class ConfigHolder {
    private var config: UXConfig? = null
    fun getConfig () : UXConfig {
        if (config == null) config = UXConfig.Builder("").build()
        return config!!
    }
}

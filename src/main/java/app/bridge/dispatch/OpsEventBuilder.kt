package app.bridge.dispatch

import app.session2.UxCamSdkUtils

/**
 * One ops telemetry event (the kind-26 role of TaggedDispatcher): a "[ #event# ]" template whose
 * placeholder the caller fills, and its properties; report sends it at a level.
 */
class OpsEventBuilder(kind: Int) {
    var template: Any? = "[ #event# ]"
    var values: HashMap<String, String>? = HashMap()

    fun markException(site: String) {
        template = (template as String).replace("#event#", "EXCEPTION")
        putValue("site_of_error", site)
    }

    fun putValue(key: String, value: String) {
        (values ?: HashMap<String, String>().also { values = it })[key] = value
    }

    fun putNumber(value: Int, key: String) {
        putValue(key, "" + value)
    }

    /** Levels 1 to 4 are minor, normal, major and critical; any other level sends nothing. */
    fun report(level: Int) {
        val name = when (level) {
            1 -> "minor"
            2 -> "normal"
            3 -> "major"
            4 -> "critical"
            else -> return
        }
        UxCamSdkUtils.logInfo(template as String, HashMap<String, String?>(values ?: emptyMap()).also { it["severity"] = name })
    }
}

/*
 * Log entry whose string form is a JSON object built from its fields. The object also holds fixed
 * platform and SDK values, plus the device model and OS release from Build.
 */
package app.session2

import android.os.Build
import org.json.JSONObject

data class LogRecord(
    val date: String,
    val tag: String,
    val deviceId: String,
    val logLevel: String,
    val timeline: Float,
    val screen: String,
    val eventType: String,
    val sessionId: String,
    val params: JSONObject,
    val time: Long,
    val appVersion: String,
    val bundleIdentifier: String,

    ) {
    /**
     * eventType is not written; deviceId and sessionId go under the keys deviceID and sessionID.
     */
    override fun toString(): String {
        return JSONObject().apply {
            put("date", date)
            put("timeline", timeline)
            put("logLevel", logLevel)
            put("tag", tag)
            put("params", params)
            put("deviceID", deviceId)
            put("sessionID", sessionId)
            put("screen", screen)
            put("platform", 1)
            put("sdkVersion", "3.10.6")
            put("deviceModel", Build.MODEL)
            put("time", time)
            put("appVersion", appVersion)
            put("os", Build.VERSION.RELEASE)
            put("bundleIdentifier", bundleIdentifier)
        }.toString()
    }
}

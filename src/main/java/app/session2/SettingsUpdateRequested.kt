/*
 * Event carrying raw and verified settings, stamped by default with its creation time.
 */
package app.session2

import org.json.JSONObject

internal data class SettingsUpdateRequested(
    val rawSettings: JSONObject,
    val verifiedSettings: VerifiedSettings,
    val timestamp: Long = System.currentTimeMillis()
) : EventReporter()

/*
 * Verification settings: recording and upload flags, plus an optional session id, quality, log
 * level and raw JSON.
 */
package app.session2

import org.json.JSONObject

internal data class VerifiedSettings(
    val sessionId: String?,
    val recordingEnabled: Boolean,
    val uploadEnabled: Boolean,
    val videoQuality: Int?,
    val logLevel: Int?,
    val rawSettings: JSONObject?,
)

/*
 * Pairs a cached verification JSON payload with its creation timestamp.
 */
package app.session2

import org.json.JSONObject

internal data class CachedVerificationEntry(
    val payload: JSONObject,
    val createdAt: Long
)

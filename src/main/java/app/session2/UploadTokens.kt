/*
 * Holds an upload token expiry value and an optional cancel URL.
 */
package app.session2

data class UploadTokens(
    val expiresAt: Long,
    val cancelUrl: String?
)

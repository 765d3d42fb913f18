/*
 * verifiedAt defaults to creation time in epoch milliseconds; only isOfflineSession has no
 * default.
 */
package app.session2

data class VerificationMetadata(
    val verifiedAt: Long = System.currentTimeMillis(),
    val ttlSeconds: Long? = null,
    val verifyLimits: VerifyLimits? = null,
    val isOfflineSession: Boolean,
    val fallbackFromCache: Boolean = false,
)

/*
 * Event recording a successful verification, with the app key, an optional session id, the
 * verified settings and whether the session is offline.
 */
package app.session2

internal class VerificationSucceeded(
    val appKey: String,
    val sessionId: String?,
    val settings: VerifiedSettings,
    val isOfflineSession: Boolean,
) : EventReporter() {
    /**
     * Set at construction and included in equals and hashCode, so two events with identical fields
     * but created in different milliseconds are unequal.
     */
    val timestamp: Long = System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerificationSucceeded) return false
        if (appKey != other.appKey) return false
        if (sessionId != other.sessionId) return false
        if (settings != other.settings) return false
        if (isOfflineSession != other.isOfflineSession) return false
        return timestamp == other.timestamp
    }

    override fun hashCode(): Int {
        var result = appKey.hashCode()
        // A null sessionId contributes 0 to the hash.
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        result = 31 * result + settings.hashCode()
        result = 31 * result + isOfflineSession.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "VerificationSucceeded(appKey=$appKey, sessionId=$sessionId, settings=$settings, isOfflineSession=$isOfflineSession, timestamp=$timestamp)"
    }
}

/*
 * Value type describing a cancel plan for a session that is starting or running, identified by its
 * local id, its session context and an optional backend id.
 */
package app.session2

class StartOrRunningCancel(
    private val localSessionId: String,
    private val sessionContext: SessionContext,
    private val backendSessionId: String?,
) : ExecutionPlan() {
    override fun getBackendSessionId(): String? {
        return backendSessionId
    }

    override fun getLocalSessionId(): String {
        return localSessionId
    }

    /**
     * Equality and hashCode use all three fields, so plans with matching ids but different
     * contexts stay distinct; a null backendSessionId hashes as 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StartOrRunningCancel) return false
        if (localSessionId != other.localSessionId) return false
        if (sessionContext != other.sessionContext) return false
        if (backendSessionId != other.backendSessionId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = localSessionId.hashCode()
        result = 31 * result + sessionContext.hashCode()
        result = 31 * result + (backendSessionId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StartOrRunningCancel(localSessionId=" + localSessionId + ", sessionContext=" + sessionContext + ", backendSessionId=" + backendSessionId + ")"
    }
}

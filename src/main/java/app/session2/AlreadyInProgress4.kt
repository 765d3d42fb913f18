/*
 * Event saying a session is already in progress, stamped with its creation time by default.
 */
package app.session2

public data class AlreadyInProgress4(val localSessionId: String, val timestamp: Long = System.currentTimeMillis()) : SessionEvent() {
    override fun toString(): String {
        return "AlreadyInProgress(localSessionId=$localSessionId, timestamp=$timestamp)"
    }
}

/*
 * Request to stop the current session, with manual, crash log and skip-upload details.
 */
package app.session2

/**
 * Stop recording the current session.
 */
data class StopService(
    val sessionContext: SessionContext,
    val isManual: Boolean,
    val crashLog: String,
    val skipUpload: Boolean
) : UxCamSdkUtils() {
    /**
     * The label is the context's local session id.
     */
    override fun getLabel(): String = sessionContext.localSessionId
}

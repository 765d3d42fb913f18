/*
 * Snapshot of the backend session id, the verification stage, and on-device session and video
 * counts, which all default to zero.
 */
package app.session2

import com.uxcam.internals.VerificationMode2

data class SessionInfo2(
    val backendSessionId: String?,
    val sessionStage: VerificationMode2 = VerificationMode2.REVERIFY,
    val sessionsPendingOnDevice: Int = 0,
    val videosPendingOnDevice: Int = 0,
    val sessionsRecordedOnDevice: Int = 0,
    val videosRecordedOnDevice: Int = 0
) {
    /**
     * True only when the stage is REVERIFY and the id is null or empty; for example, the defaults
     * with a null id give true.
     */
    val needsReverification: Boolean
        get() = sessionStage == VerificationMode2.REVERIFY && backendSessionId.isNullOrEmpty()

    /**
     * Labels the output SessionInfo, not the class name.
     */
    override fun toString(): String =
        "SessionInfo(backendSessionId=$backendSessionId, sessionStage=$sessionStage, " +
            "sessionsPendingOnDevice=$sessionsPendingOnDevice, videosPendingOnDevice=$videosPendingOnDevice, " +
            "sessionsRecordedOnDevice=$sessionsRecordedOnDevice, videosRecordedOnDevice=$videosRecordedOnDevice)"
}

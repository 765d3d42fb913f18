/*
 * Immutable record of one session's ids, settings, folder, creation time and optional video and
 * offline details.
 */
package app.session2

import com.uxcam.internals.un
import java.io.File

data class SessionContext(
    val localSessionId: String,
    val backendSessionId: String?,
    val verifiedSettings: VerifiedSettings,
    val sessionFolder: File,
    val createdTime: Long,
    val videoConfig: VideoSessionConfig?,
    val offlineReason: un?,
) {
    /**
     * Fixed at construction: true when no backend session id was given.
     */
    val backendSessionMissing = backendSessionId == null
}

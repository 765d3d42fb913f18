/*
 * Re-verifies a batch of upload sessions one at a time through UploadRunner and collects the
 * backend ids it returns, keyed by local session id. Sessions already ready for upload are skipped
 * with a warning. Every other session is sent for re-verification, and a null or empty result or a
 * thrown exception is logged and left out of the map. Progress goes through a local logger that
 * stays silent unless verbose and debug output are both on.
 */
package app.session2

import app.upload.UploadRunner
import com.uxcam.screenaction.log.Verbose
import java.util.LinkedHashMap

suspend fun reverifyBatch(
    sessions: ArrayList<UploadSession>,
    uploader: UploadRunner,
    sourceTag: String
): Map<String, String> {
    // Entries keep the order of the sessions list, and a repeated local id keeps its last
    // successful result.
    val resolved = LinkedHashMap<String, String>()
    // Counted before the loop and used only for the opening log line.
    val needReverification = sessions.count { !it.isReadyForUpload() }
    
    logVerbose(
        "Starting batch re-verification: $needReverification sessions with backend ID needing re-verification",
        Verbose.LogLevel.INFO
    )
    
    for (session in sessions) {
        try {
            when {
                session.isReadyForUpload() -> {
                    logVerbose(
                        "Session ${session.localSessionId} is already ready for upload, skipping re-verification",
                        Verbose.LogLevel.WARNING
                    )
                }
                session.isReadyForUpload() -> {
                    logVerbose(
                        "Session ${session.localSessionId} is neither offline nor needs re-verification - unexpected state!",
                        Verbose.LogLevel.ERROR
                    )
                }
                else -> {
                    val key = if (!session.isReadyForUpload()) {
                        "offline (no backend ID)"
                    } else {
                        "has backend ID '${session.getBackendId()}', needs re-verification"
                    }
                    logVerbose("Re-verifying session ${session.localSessionId}: $key", Verbose.LogLevel.DEBUG)
                    
                    // Suspends until the runner answers; a null or empty id counts as a failure
                    // below.
                    val reverifiedId = UploadRunner.reverifySession(uploader, sourceTag, session)
                    if (!reverifiedId.isNullOrEmpty()) {
                        resolved[session.localSessionId] = reverifiedId
                        logVerbose(
                            "\u2713 Session ${session.localSessionId} \u2192 backend $reverifiedId",
                            Verbose.LogLevel.INFO
                        )
                    } else {
                        logVerbose(
                            "Verification failed for session ${session.localSessionId} (empty or null backend ID)",
                            Verbose.LogLevel.WARNING
                        )
                    }
                }
            }
        } catch (simulatedError: Exception) {
            // An exception from one session is logged and the loop goes on to the next one, so a
            // single failure does not end the batch.
            logVerbose(
                " $simulatedError: Failed to re-verify session ${session.localSessionId}",
                Verbose.LogLevel.ERROR
            )
        }
    }
    
    // For example, 3 resolved out of 5 sessions logs 3/5; skipped sessions still count in the
    // total.
    logVerbose(
        "Batch re-verification complete: ${resolved.size}/${sessions.size} succeeded",
        Verbose.LogLevel.INFO
    )
    
    return resolved
}

// Logs only when both verbose and debug output are enabled; failures while logging are swallowed.
private fun logVerbose(message: String, level: Verbose.LogLevel) {
    val tag = Verbose.LogTag.DEFAULT
    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
        try {
            Verbose.logInternal(message, level, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

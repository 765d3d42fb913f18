package app.session2

import app.core.Sdk
import com.uxcam.UXCam
import com.uxcam.internals.WorkState
import com.uxcam.screenaction.log.Verbose
import org.json.JSONObject
import unnamed.PendingStop
import unnamed.SessionLifecycle
import unnamed.SessionRegistry
import unnamed.SessionState2
import java.io.File

/**
 * SessionStopController's stop service, written from its calls. A stopped session is left on disk for
 * its upload, in its folder under the uploads folder (SessionRegistry): its data artifact (the session's
 * record, with the crash log of a crash stop), the video that the recorder left in the folder, and the
 * manifest that the upload worker reads; then its upload is scheduled. A session stopped with
 * isCancelled is discarded with its folder, and a cancelled verification leaves nothing to upload.
 */
class SessionStopCoordinator {
    /**
     * The recording settings' zipData: the data artifact is the encrypted data.zip, else the plain data.txt.
     * It is encrypted only with the public key that the verified settings hand over (Sdk.publicKey).
     */
    @Volatile @JvmField var zipData = true

    fun stopSessionAndStartService(
        failedId: String,
        previousId: String,
        isManualExit: Boolean,
        uxCamExtras: String,
        isCancelled: Boolean,
    ) {
        val context = UXCam.appContext ?: throw IllegalStateException("No app context to keep session $previousId in")
        val registry = SessionRegistry(context)
        val folder = SessionRegistry.sessionFile(previousId).parentFile!!
        log("[STOP_SERVICE] Session=$previousId Current=$failedId Manual=$isManualExit Crashed=${uxCamExtras.isNotEmpty()} Cancelled=$isCancelled")
        if (isCancelled) {
            folder.deleteRecursively()
            return
        }
        // the backend's id of the session that is stopping (the verification handed it over)
        val stopping = SessionLifecycle.instance?.stateView?.value as? PendingStop
        val backendId = if (stopping?.sessionId == previousId) stopping.token else null
        val now = System.currentTimeMillis()
        val session = JSONObject()
            .put("id", previousId)
            .put("backendId", backendId)
            .put("stoppedAt", now)
            .put("manualStop", isManualExit)
            .put("isc", uxCamExtras.isNotEmpty())
            .put("isIntermediateData", false)
        val payload = JSONObject().put("session", session)
        if (uxCamExtras.isNotEmpty()) payload.put("crashData", JSONObject().put("stackTrace", uxCamExtras))
        folder.mkdirs()
        val zipped = zipData && Sdk.publicKey != null
        val dataFile = File(folder, if (zipped) "data.zip" else "data.txt")
        DataArtifactWriter.writeDataArtifact(payload.toString(), dataFile, zipped)
        val video = folder.listFiles { file -> file.name.endsWith(".mp4") && file.length() > 0 }?.firstOrNull()

        val state = registry.get(previousId) ?: SessionState2().apply { createdAt = now }
        state.localSessionId = previousId
        if (backendId != null) state.backendSessionId = backendId
        state.dataFile = dataFile.absolutePath
        state.dataReady = dataFile.length() > 0
        state.videoFile = video?.absolutePath
        state.hasVideo = video != null
        state.videoReady = video != null
        state.setStatus(WorkState.READY)
        SessionRegistry.write(SessionRegistry.sessionFile(previousId), state)
        val scheduled = SessionUploadScheduler(context).enqueueExpeditedUpload(0L, previousId)
        log("[STOP_SERVICE] Session=$previousId kept for upload: ${dataFile.name}${video?.let { ", " + it.name } ?: ""}; upload $scheduled")
    }

    /** A verification that is cancelled: the session never recorded, so nothing is kept for it. */
    fun cancelVerify(localSessionId: String) {
        log("[STOP_SERVICE] Verification of $localSessionId cancelled; nothing to upload")
    }

    private fun log(message: String) {
        if (Verbose.verboseEnabled) {
            try {
                Verbose.logInternal(message, Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

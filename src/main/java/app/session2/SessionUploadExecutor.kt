/*
 * Uploads one recorded session's data file and then its video file, driven by an upload manifest
 * stored on disk. runSessionUpload loads the manifest into an UploadSession, marks it in progress
 * and passes it to prepareUpload, which calls uploadFile once for each pending file. uploadFile
 * asks verifyBackendSession for S3 upload tokens, checks the file against the size limit in the
 * token's policy, then awaits the coordinator's upload. The UploadSession is shared state:
 * uploadFile sets its uploaded flags and saves the manifest after each file, so a later run
 * resumes with only what is still missing. reportUploadResult wraps runSessionUpload and forwards
 * each outcome to SessionManager2.
 */
package app.session2

import android.content.Context
import com.uxcam.internals.WorkState
import com.uxcam.internals.ErrorCategory
import com.uxcam.internals.t4_2
import com.uxcam.internals.MediaType2
import com.uxcam.screenaction.log.Verbose
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.ByteString.Companion.decodeBase64
import org.json.JSONObject
import storage.FileIdentifier
import java.io.File

/**
 * Executes uploads for sessions based on persisted upload manifests.
 *
 * This executor reads upload metadata from disk manifests and coordinates
 * S3 uploads of data and video files.
 *
 * - Reads upload state from the session's manifest
 * - Updates the manifest as uploads progress
 */
class SessionUploadExecutor(private val context: Context) {

    private val uploadPolicy by lazy { ServiceRegistry.getUploadPolicy() }

    /**
     * Reads and writes the per-session upload manifest: runSessionUpload loads it, and both
     * runSessionUpload and uploadFile save the UploadSession back through it.
     */
    private val sessionStore = SessionUploadUtils()

    /**
     * Supplies the configured app key that verifyBackendSession falls back to when no stored key
     * matches the session folder.
     */
    private val configProvider by lazy { DependencyFactory.getInstance() }
    /**
     * Backend verification service that returns the S3 token block for a backend session ID and
     * app key; it is resolved lazily on first use.
     */
    private val verifier by lazy {
        ServiceRegistry.getVerificationManager()
    }

    private val sessionCache by lazy {
        ServiceRegistry.sessionCache
    }

    /**
     * Uploads the data file before the video file and stops at the first failure, so a data
     * failure means the video is not attempted in this run. A missing or zero-length file is
     * passed over silently rather than failing, which leaves its flag false in the result. The
     * result's dataUploaded and videoUploaded describe only this run: a file already marked
     * uploaded in the manifest reports false here.
     */
    private suspend fun prepareUpload(
        coordinator: FileUploadCoordinator,
        session: UploadSession,
    ): ArtifactUploadResult {
        var dataUploaded = false

        // Upload data file if needed
        val dataFile = session.dataFile
        // Each of the three flags comes from the manifest. If dataUploaded is already true from an
        // earlier run, the file is not sent again.
        if (session.dataPending && !session.dataUploaded && dataFile != null) {
            if (dataFile.exists() && dataFile.length() > 0) {
                val result = uploadFile(coordinator, session, dataFile, MediaType2.DATA)
                // The failure result keeps uploadFile's terminal and skipped flags so that
                // runSessionUpload can tell a permanent rejection from a retryable error.
                if (!result.success) {
                    return ArtifactUploadResult(
                        success = false,
                        errorMessage = result.errorMessage,
                        dataUploaded = false,
                        videoUploaded = false,
                        terminal = result.terminal,
                        skipped = result.skipped
                    )
                }
                dataUploaded = true
            }
        }

        // Upload video file if recorded but not uploaded
        val videoFile = session.videoFile
        // The video is sent only when video was enabled, a recording exists and it has not been
        // uploaded yet. When any of these is false, the code falls through to the final success
        // result with videoUploaded false.
        if (session.videoEnabled && session.videoRecorded && !session.videoUploaded && videoFile != null) {
            if (videoFile.exists() && videoFile.length() > 0) {
                // Log a mismatch between the file name and the encryption flag
                val isEncryptedFile = videoFile.name.endsWith(".zip")
                // A mismatch in either direction is only logged. The file found on disk is
                // uploaded as it is, and the encryption flag does not change which file is sent.
                if (session.isVideoEncrypted && !isEncryptedFile) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal(
                                "[EXECUTOR] Video encryption flag mismatch for session ${session.sessionId}: " +
                                    "state.isVideoEncrypted=true but file=${videoFile.name}. Uploading actual file.",
                                Verbose.LogLevel.WARNING,
                                Verbose.LogTag.SESSION_UPLOAD
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else if (!session.isVideoEncrypted && isEncryptedFile) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal(
                                "[EXECUTOR] Video encryption flag mismatch for session ${session.sessionId}: " +
                                    "state.isVideoEncrypted=false but file=${videoFile.name}. Uploading actual file.",
                                Verbose.LogLevel.WARNING,
                                Verbose.LogTag.SESSION_UPLOAD
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Reached only after the data step has succeeded or been passed over, so
                // dataUploaded already reflects this run's data upload.
                val result = uploadFile(coordinator, session, videoFile, MediaType2.VIDEO)
                if (!result.success) {
                    return ArtifactUploadResult(
                        success = false,
                        errorMessage = result.errorMessage,
                        dataUploaded = dataUploaded,
                        videoUploaded = false,
                        terminal = result.terminal,
                        skipped = result.skipped
                    )
                }
                return ArtifactUploadResult(
                    success = true,
                    errorMessage = null,
                    dataUploaded = dataUploaded,
                    videoUploaded = true,
                    terminal = false,
                    skipped = false
                )
            }
        }

        // Reached when no video upload was attempted, for example a session recorded without video
        // or one whose video was uploaded in an earlier run.
        return ArtifactUploadResult(
            success = true,
            errorMessage = null,
            dataUploaded = dataUploaded,
            videoUploaded = false,
            terminal = false,
            skipped = false
        )
    }

    /**
     * Resolves the backend session ID and the app key, asks the verifier for S3 credentials, and
     * installs them on the coordinator's upload manager. It runs once for each file, so the data
     * and video uploads are verified separately. Missing IDs, a missing key or a verifier failure
     * give a retryable failure. A success that carries no token block is terminal.
     */
    private suspend fun verifyBackendSession(
        coordinator: FileUploadCoordinator,
        session: UploadSession,
        file: File
    ): TokenVerificationState {
        // The session folder is taken to be the uploaded file's parent directory. It is used both
        // as the fallback source of the backend ID and as the name the app key is matched against.
        val sessionFolder = file.parentFile ?: return TokenVerificationState.FailedResult("Missing session folder", false)

        // The ID stored on the session takes precedence over the one read from the folder. If
        // neither is found, the empty string routes to the failure below.
        val sessionId = session.backendSessionId
            ?: FileIdentifier.readBackendSessionId(sessionFolder)
            ?: ""

        if (sessionId.isEmpty()) {
            val log = "[EXECUTOR] Backend session ID missing for session ${session.sessionId}. " +
                "This indicates a bug - upload should not be scheduled without backend ID."
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        log,
                        Verbose.LogLevel.ERROR,
                        Verbose.LogTag.SESSION_UPLOAD
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Marked non-terminal, so the caller treats it as an ordinary failure rather than a
            // permanent one.
            return TokenVerificationState.FailedResult("Backend session ID unavailable - session should not have been scheduled for upload", false)
        }

        val folderName = session.sessionId ?: sessionFolder.name
        // A stored app key whose hash ends the folder name wins over the configured one
        var appKey: String? = configProvider.getLifecycleHelper().getConfig().getAppKey()
        // The first stored key wins. The match compares the decimal string of the key's hashCode
        // with the end of the folder name: a key whose hashCode is -4217 matches a folder named
        // "abc-4217".
        for (storedKey in SessionEvent.getAppKeys()) {
            if (folderName.endsWith(storedKey.hashCode().toString())) {
                appKey = storedKey
                break
            }
        }
        if (appKey == null) {
            return TokenVerificationState.FailedResult("App key unavailable", false)
        }

        val verificationManager = verifier
        // The verification call is run on the IO dispatcher so that the calling coroutine's thread
        // is not blocked.
        val result = withContext(Dispatchers.IO) { verificationManager.verifySession(sessionId, appKey) }

        return when (result) {
            is SettingsSuccess -> {
                val verification: SettingsSuccess? = result
                if (verification == null) {
                    return TokenVerificationState.FailedResult("No cached verification available", false)
                }
                // Expects the response shape {"data": {"s3": {...}}}. If any level is absent, the
                // chain yields null and the terminal branch below is taken.
                val s3 = verification.rawResponse
                    ?.optJSONObject("data")
                    ?.optJSONObject("s3")
                if (s3 != null) {
                    // The token block is re-parsed from its string form into a new JSONObject.
                    // That same object is stored on the upload manager and returned to uploadFile,
                    // which reads the per-file policy from it.
                    val payload = JSONObject(s3.toString())
                    val fu = coordinator.uploadManager

                    // The tokens and the backend ID are set on the coordinator's upload manager
                    // before uploadFile calls awaitUpload on the same coordinator.
                    fu.sessionConfig.uploadTokens = payload
                    fu.sessionId = sessionId

                    TokenVerificationState.ReadyState(payload)
                } else {
                    TokenVerificationState.FailedResult("Backend verification succeeded but did not provide upload tokens (session may be too old or rejected by policy)", terminal = true)
                }
            }
            is SettingsFailure -> {
                // Uses the verifier's message when present, otherwise the name of the failure
                // reason. This is never terminal, so the upload can be retried.
                TokenVerificationState.FailedResult(result.message ?: result.reason.name, terminal = false)
            }
        }
    }

    /**
     * Executes a manifest-based upload for a single session.
     *
     * This method implements the upload flow using persisted manifests as the
     * source of truth for upload state.
     *
     * Flow:
     * 1. Load manifest from disk (read-only; if missing, do nothing)
     * 2. Check if session is ready for upload
     * 3. Verify backend session and get tokens
     * 4. Upload data file if needed
     * 5. Upload video file if needed
     * 6. Return upload result
     */
    suspend fun runSessionUpload(sessionId: String): UploadResult {
        // Validate session ID
        if (sessionId.isBlank()) {
            val log = "[EXECUTOR] Invalid session ID"
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        log,
                        Verbose.LogLevel.WARNING,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return UploadResult.InvalidSessionId()
        }

        // Read-only load of manifest
        val manifestFile = sessionStore.getManifestFile(sessionId)
        // Only reads the manifest. When no manifest is found, nothing is written and NotReadyState
        // is returned, so a missing manifest is never created here.
        val manifest = sessionStore.readUploadManifest(manifestFile)
        if (manifest == null) {
            val log = ", skipping upload"
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        log,
                        Verbose.LogLevel.DEBUG,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return UploadResult.NotReadyState("Manifest not found")
        }

        // Build the upload state from the manifest
        val session = UploadSession(System.currentTimeMillis(), sessionId)
        manifest.refresh(session)

        // Check if session is ready for upload based on manifest status
        if (!session.isReadyForUpload) {
            val log = "[EXECUTOR] Session $sessionId not ready for upload (status=${session.status})"
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        log,
                        Verbose.LogLevel.DEBUG,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return UploadResult.NotReadyState("Session not ready for upload: ${session.status}")
        }

        // Mark upload as in progress in manifest
        sessionStore.updateUploadStatus(sessionId, WorkState.IN_PROGRESS)
        sessionStore.saveUploadManifest(session)

        // Perform the actual upload
        val coordinator = FileUploadCoordinator()
        // The new coordinator is used only for this run. Its upload manager receives tokens in
        // verifyBackendSession and performs the transfer in uploadFile.
        val uploadResult = prepareUpload(coordinator, session)

        // The order of the checks sets precedence: success first, then terminal, then skipped, and
        // any other failure last. Because prepareUpload reports videoUploaded false on every
        // failure, Failure always carries videoUploaded false.
        return if (uploadResult.success) {
            UploadResult.SuccessResult(
                dataUploaded = uploadResult.dataUploaded,
                videoUploaded = uploadResult.videoUploaded
            )
        } else if (uploadResult.terminal) {
            val log = "[EXECUTOR] Terminal upload failure for session $sessionId: ${uploadResult.errorMessage}"
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        log,
                        Verbose.LogLevel.WARNING,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // A terminal failure arises from a missing token block or a file that exceeds the
            // policy's size limit.
            UploadResult.TerminalFailure(
                sessionId = sessionId,
                reason = uploadResult.errorMessage ?: "Terminal upload failure"
            )
        } else if (uploadResult.skipped) {
            // SkippedState keeps dataUploaded, so a skipped video still records that the data file
            // went up earlier in the same run.
            UploadResult.SkippedState(
                sessionId = sessionId,
                reason = uploadResult.errorMessage ?: "Upload skipped",
                dataUploaded = uploadResult.dataUploaded
            )
        } else {
            UploadResult.Failure(
                dataUploaded = uploadResult.dataUploaded,
                errorMessage = uploadResult.errorMessage ?: "Upload failed",
                videoUploaded = uploadResult.videoUploaded
            )
        }
    }

    /**
     * Uploads one file. It first gets tokens, then checks the size limit, then awaits the
     * coordinator. On success it sets the matching flag on the session and saves the manifest at
     * once, so a later run does not send the file again even if another file fails. The missing
     * and empty checks repeat those in prepareUpload and yield a non-terminal failure.
     */
    private suspend fun uploadFile(
        coordinator: FileUploadCoordinator,
        session: UploadSession,
        file: File?,
        fileType: MediaType2,
    ): FileUploadResult {
        if (file == null || !file.exists()) {
            return FileUploadResult(false, "File missing for ${fileType.name.lowercase()}")
        }
        if (file.length() <= 0L) {
            return FileUploadResult(false, "File is empty for ${fileType.name.lowercase()}")
        }

        val tokens = verifyBackendSession(coordinator, session, file)
        if (tokens is TokenVerificationState.FailedResult) {
            return FileUploadResult(
                success = false,
                errorMessage = tokens.error,
                terminal = tokens.terminal
            )
        }
        // Once a FailedResult has been returned above, the state is cast to ReadyState to read the
        // token payload.
        val payload = (tokens as TokenVerificationState.ReadyState).payload

        val headerKey =
            when (fileType) {
                MediaType2.DATA -> t4_2.DATA
                MediaType2.VIDEO -> t4_2.VIDEO
            }
        // The media type is mapped to a header key and then to the name of its bucket entry in the
        // token payload. The policy is read from payload[tokensKey]["body"]["Policy"]; a missing
        // level gives a null policy.
        val tokensKey = UploadTokenKeys.keysByFileType[headerKey]
        val bucket = payload.optJSONObject(tokensKey)
        val body = bucket?.optJSONObject("body")
        val policy = body?.optString("Policy")

        // Reads the maximum size from the policy's content-length-range condition
        fun extractMaxSizeFromPolicy(policyB64: String?): Long? {
            if (policyB64.isNullOrBlank()) return null
            val conditions = policyB64.decodeBase64()?.utf8()?.let { jsonString ->
                runCatching { JSONObject(jsonString).optJSONArray("conditions") }.getOrNull()
            } ?: return null
            for (i in 0 until conditions.length()) {
                val condition = conditions.optJSONArray(i)
                if (condition != null && condition.length() == 3) {
                    val op0 = condition.optString(0)
                    if (op0.equals("content-length-range", ignoreCase = true)) {
                        val maxVal = condition.optLong(2)
                        // The scan returns at the first matching entry, so any later
                        // content-length-range entry is never read.
                        return if (maxVal > 0L) maxVal else null
                    }
                }
            }
            return null
        }
        // When the policy gives no usable limit, the fallback is 500 × 1024 × 1024 = 524,288,000
        // bytes.
        val maxBytes = extractMaxSizeFromPolicy(policy) ?: (500L * 1024L * 1024L)
        // An oversized file is rejected before any transfer and marked terminal, because the same
        // file would fail again on every retry.
        if (file.length() > maxBytes) {
            val log = "[EXECUTOR] ${fileType.name.lowercase()} file for session ${session.sessionId} is ${file.length()} bytes, " +
                "exceeding the upload limit of $maxBytes bytes - not uploading"
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        log,
                        Verbose.LogLevel.ERROR,
                        Verbose.LogTag.SESSION_UPLOAD
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return FileUploadResult(
                success = false,
                errorMessage = "${fileType.name.lowercase()} file size ${file.length()} exceeds upload limit $maxBytes",
                terminal = true
            )
        }

        // An exception from awaitUpload becomes a plain, retryable failure, never a terminal one.
        // Cancellation is rethrown so the coroutine stops.
        return runCatching { coordinator.awaitUpload(context, file) }
            .fold(
                onSuccess = { outcome ->
                    when (outcome) {
                        is SuccessResponse -> {
                            when (fileType) {
                                MediaType2.DATA -> session.dataUploaded = true
                                MediaType2.VIDEO -> session.videoUploaded = true
                            }
                            // The manifest is saved right after each file, not at the end of the
                            // run, so a data upload that succeeded stays recorded even if the
                            // video upload then fails.
                            sessionStore.saveUploadManifest(session)
                            FileUploadResult(true, null)
                        }

                        is UploadFailure -> {
                            // A blank error message from the coordinator is replaced so that
                            // callers always receive some text.
                            val message = outcome.errorMessage.takeIf { it.isNotBlank() } ?: "Upload failed"
                            // Only the SKIPPED category sets skipped. Every other failure category
                            // is returned as an ordinary retryable failure.
                            val isSkipped = outcome.failureKind == ErrorCategory.SKIPPED

                            if (isSkipped) {
                                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                    try {
                                        Verbose.logInternal(
                                            "[EXECUTOR] Upload skipped for ${fileType.name.lowercase()}: $message",
                                            Verbose.LogLevel.DEBUG,
                                            Verbose.LogTag.DEFAULT
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                FileUploadResult(success = false, errorMessage = message, skipped = true)
                            } else {
                                FileUploadResult(false, message)
                            }
                        }
                    }
                },
                onFailure = { throwable ->
                    if (throwable is CancellationException) throw throwable
                    FileUploadResult(false, throwable.message ?: "Upload failed")
                }
            )
    }

    /**
     * Runs the upload for a session and reports the outcome to the session manager.
     */
    suspend fun reportUploadResult(sessionId: String): UploadResult {
        // Runs the whole upload and then maps each result variant to one SessionManager2 callback.
        // NotReadyState and InvalidSessionId are only logged. The result is returned unchanged
        // either way.
        val result = runSessionUpload(sessionId)
        val sessionManager = SessionManager2.getInstance()

        // Report result to SessionManager for tracking
        when (result) {
            is UploadResult.SuccessResult -> {
                val logMsg = "[EXECUTOR] Upload successful for session $sessionId (data=${result.dataUploaded}, video=${result.videoUploaded})"
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            logMsg,
                            Verbose.LogLevel.DEBUG,
                            Verbose.LogTag.DEFAULT
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Success is reported with a null error message, along with the per-file flags
                // from this run.
                sessionManager.onUploadFinished(sessionId, true, result.dataUploaded, result.videoUploaded, null)
            }
            is UploadResult.Failure -> {
                val logMsg = "[EXECUTOR] Upload failed for session $sessionId: ${result.errorMessage}"
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            logMsg,
                            Verbose.LogLevel.WARNING,
                            Verbose.LogTag.DEFAULT
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                sessionManager.onUploadFinished(sessionId, false, result.dataUploaded, result.videoUploaded, result.errorMessage)
            }
            is UploadResult.TerminalFailure -> {
                val logMsg = "[EXECUTOR] Terminal failure for session $sessionId: ${result.reason}"
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            logMsg,
                            Verbose.LogLevel.WARNING,
                            Verbose.LogTag.DEFAULT
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Terminal failures go to onTerminalFailure with only the reason, so the per-file
                // flags are not passed on for them.
                sessionManager.onTerminalFailure(sessionId, result.reason)
            }
            is UploadResult.SkippedState -> {
                val logMsg = "[EXECUTOR] Upload skipped for session $sessionId: ${result.reason}"
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            logMsg,
                            Verbose.LogLevel.DEBUG,
                            Verbose.LogTag.DEFAULT
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // A skip is reported with its reason and whether the data file was uploaded
                // earlier in this run.
                sessionManager.onUploadSkipped(sessionId, result.reason, result.dataUploaded)
            }
            is UploadResult.NotReadyState -> {
                val logMsg = "[EXECUTOR] Session $sessionId not ready: ${result.reason}"
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            logMsg,
                            Verbose.LogLevel.DEBUG,
                            Verbose.LogTag.DEFAULT
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Nothing is reported while the session is not ready
            }
            is UploadResult.InvalidSessionId -> {
                val logMsg = "[EXECUTOR] Invalid input for session $sessionId: Session ID is blank"
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            logMsg,
                            Verbose.LogLevel.WARNING,
                            Verbose.LogTag.DEFAULT
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Nothing is reported for a blank session ID
            }
        }

        return result
    }
}

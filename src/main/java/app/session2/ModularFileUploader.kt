/*
 * Uploads one session file or folder: it first decides whether the file may be sent now, then
 * sends it, cleans up and notifies the file's listener. Callers enter through start, which derives
 * the session id from the path and finishes pending sessions early, or through upload2. upload2
 * validates the file, routes media types to a separate pipeline, and otherwise bases its decision
 * on the network type and mobile data settings. An allowed upload runs the cancellation, folder
 * fan-out, text-only, already-uploaded and pending-retry checks, then performUpload hands the file
 * to a matching dispatcher handler or posts a multipart form built from the S3 JSON. The instance
 * holds per-file state (context, file, session id, MD5, pending request), so start or upload2 must
 * set context and file before any other method runs.
 */
package app.session2

import android.content.Context
import app.actions.SessionStoreCallback
import app.actions.SessionUploadAction
import app.bridge2.TaggedHolder
import app.callbacks.SessionCallback
import app.config.SessionConfigHolder
import app.errors.UnsupportedNetworkException
import app.files.FileExtensions
import app.identity.FileIdentifier
import app.paths.getSessionsRoot
import app.paths.isKnownFile
import app.session.SessionPipeline
import app.store.PendingSessionStore
import app.text.StringUtils
import app.tracking.ActivityTracker
import app.tracking.SessionCleaner
import com.uxcam.internals.ErrorCategory
import com.uxcam.internals.NetworkType
import com.uxcam.internals.t4_2
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * networkInfo and networkMonitor are both asked for the network type and fileStore deletes files
 * and folders; a null decider or config is replaced by a default in the property initialisers
 * below.
 */
class ModularFileUploader(
    val networkInfo: SessionUploadUtils,
    val fileStore: SessionUploadUtils,
    val networkMonitor: SessionUploadUtils,
    val uploadLimits: SessionUploadUtils,
    uploadDecider: ActivityTracker?,
    val failureTracker: FilePathRegistry,
    sessionConfig: SessionConfigHolder?
) {
    companion object {
        @JvmStatic
        fun handleFailure(uploader: ModularFileUploader, failure: UploadFailure) {
            if (failure.failureKind == ErrorCategory.CONFIG) {
                val message = "[#status#] #method#".replace("#method#", "File Upload: config failure")
                    .replace("#status#", "FAIL")
                val params = HashMap<String, String?>()
                // A null file is logged as unknown here, but the try block below dereferences it
                // with !!, so that case ends in the ignored exception and nothing is deleted.
                params["file_name"] = uploader.file?.absolutePath ?: "unknown"
                params["error"] = failure.errorMessage
                UxCamSdkUtils.logError(message, params)
                // Name resolution and deletion errors are ignored so that untracking and
                // notification below still happen.
                try {
                    val fname = uploader.file!!.name
                    val resolvedType = t4_2.a.a(fname)
                    if (resolvedType == t4_2.ICON) {
                        val iconFile = uploader.file!!
                        if (iconFile.exists()) {
                            iconFile.delete()
                        }
                    }
                } catch (e: Exception) {
                }
                uploader.failureTracker.removePath(uploader.file)
                // The listener is removed from the map as it is notified, so each registration is
                // notified at most once; a path with no listener is passed over.
                uploader.file?.let { uploader.callbacks.remove(it.absolutePath) }?.onSuccess(failure)
                return
            }
            uploader.reportFailure(failure)
            uploader.failureTracker.removePath(uploader.file)
        }
    }

    /**
     * Without an injected decider, one is built from the two network helpers; its networkInfo is
     * what upload2 asks for the network type.
     */
    val uploadDecider: ActivityTracker = uploadDecider ?: ActivityTracker(networkInfo, networkMonitor)
    val sessionConfig: SessionConfigHolder
    /**
     * Listeners keyed by the file's absolute path; every outcome removes the key before notifying,
     * so a later upload of the same path needs a new registration.
     */
    val callbacks = ConcurrentHashMap<String, FileRemovalListener>()
    /**
     * Per-upload state. start or upload2 sets context and file; start sets sessionId only when the
     * path lies under the sessions root; performUpload sets md5 and prepareS3Request sets
     * pendingRequest. Most methods read these with !!, so calling them before the state is set
     * throws.
     */
    var context: Context? = null
    var file: File? = null
    var sessionId: String? = null
    var md5: String? = null
    var pendingRequest: FileUploadPayload? = null
    /**
     * Created lazily by upload2 or performUpload and then reused; the HTTP handler is built first
     * because the dispatcher wraps it.
     */
    var s3Uploader: UploadDispatcher? = null
    var httpUploader: ChannelHandler? = null

    init {
        this.sessionConfig = sessionConfig ?: SessionConfigHolder()
    }

    /**
     * Builds the multipart POST for a direct upload. Every key of payload.params becomes a text
     * form field, and a key whose value can't be read as a string is logged and skipped. The file
     * itself is added last under the field name file, with the payload's content type.
     */
    fun buildRequest(payload: FileUploadPayload): Request {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val params = payload.params
        val keys = params.keys()
        while (keys.hasNext()) {
            try {
                val key = keys.next()
                builder.addFormDataPart(key, params.getString(key))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Reads the file field when the body is built, so file must already be set.
        builder.addFormDataPart(
            "file", "X", RequestBody.create(
                MediaType.parse(payload.contentType),
                file
            )
        )
        val requestBody = builder.build()
        return Request.Builder()
            .url(payload.url)
            .post(requestBody)
            .build()
    }

    /**
     * Adds usageSize to the running mobile data total in shared preferences, but only when both
     * networkInfo and networkMonitor report mobile. For example, a stored 1000000 plus a
     * 250000-byte file leaves 1250000; on any other network the total is unchanged.
     */
    fun addMobileDataUsage(usageSize: Long) {
        if (networkInfo.getNetworkType(context!!) == NetworkType.MOBILE) {
            val currentContext = context!!
            if (networkMonitor.getNetworkType(currentContext) == NetworkType.MOBILE) {
                val prefs =
                    currentContext.getSharedPreferences("UXCamPreferences", 0)
                val mobileDataUsed = prefs?.getLong("mobile_data_used_size", 0L) ?: 0L
                val totalMobileDataUsed = mobileDataUsed + usageSize
                prefs?.edit()
                    ?.putLong("mobile_data_used_size", totalMobileDataUsed)
                    ?.apply()
            }
        }
    }

    /**
     * Logs a failed upload and notifies the file's listener. The file's size is counted as mobile
     * data only when the failure carries an HTTP response code; a missing code is logged as -1.
     */
    fun reportFailure(failure: UploadFailure) {
        val fileName =
            file?.name?.replace("$", "/") ?: "unknown"
        val responseCode = failure.responseCode
        if (responseCode != null) {
            val currentFile = file
            if (currentFile != null) {
                addMobileDataUsage(currentFile.length())
            }
        }
        val params = TaggedHolder(25)
        params.first = "[#status#] #method#".replace("#method#", "File Upload: failed")
        params.first = params.first.replace("#status#", "FAIL")
        params.putParam("response_code", "" + (responseCode ?: -1))
        params.putParam("http_response", failure.errorMessage)
        params.putParam("file_name", fileName)
        params.putParam("is_offline", false.toString())
        params.putParam("url", failure.requestUrl ?: "")
        params.putParam("response_body", failure.responseBody ?: "")
        params.sendReport(2)
        file?.let { callbacks.remove(it.absolutePath) }?.onSuccess(failure)
    }

    /**
     * Confirms a direct upload and cleans up. The response ETag must contain the MD5 computed in
     * performUpload; otherwise an IOException is thrown and nothing is deleted. A missing ETag or
     * MD5 also ends in an IOException, but only after the size has been counted as mobile data.
     * Once confirmed, the file is deleted and its parent folder is removed when nothing uploadable
     * is left in it.
     */
    fun handleSuccess(success: UploadSuccess) {
        val fileSize = file?.length() ?: 0L

        val s3Etag = success.etag
        var expectedMd5Validated = false
        val expectedMd5 = md5
        // Containment rather than equality accepts a quoted ETag, e.g. an ETag of "abc" with
        // quotes still contains the MD5 abc.
        if (s3Etag != null && expectedMd5 != null) {
            if (!s3Etag.contains(expectedMd5)) {
                val reason = "[#status#] #method#".replace(
                    "#method#",
                    "File Upload: MD5 validation failed"
                )
                    .replace("#status#", "FAIL")
                val params = HashMap<String, String?>()
                params["file_name"] = file?.absolutePath ?: "unknown"
                params["expected_md5"] = md5
                params["s3_etag"] = s3Etag
                UxCamSdkUtils.logError(reason, params)
                throw IOException("Upload integrity check failed: ETag does not match MD5")
            }
            expectedMd5Validated = true
        }

        addMobileDataUsage(fileSize)
        if (!expectedMd5Validated) {
            throw IOException("Refusing to delete file - upload integrity not confirmed")
        }
        fileStore.deleteDirectory(file)
        // parentFile is derived from the path alone, so it is still available after the file was
        // deleted above.
        val sessionDir = file!!.parentFile
        if (sessionDir != null) {
            val remainingFiles = sessionDir.listFiles()
            // A folder that is empty or can't be listed is deleted at once.
            if (remainingFiles == null || remainingFiles.isEmpty()) {
                fileStore.deleteDirectory(sessionDir)
            } else {
                var hasDataFiles = false

                // A remaining file counts as uploadable when it is neither the manifest nor a
                // .usid file, and its name starts with data or icon, is the bundle or debug log,
                // or is accepted by isKnownFile. For example, a folder holding only
                // upload_manifest.json and s1.usid has no uploadable file.
                for (f in remainingFiles) {
                    val n = f.name
                    if ("upload_manifest.json" != n && !n.endsWith(".usid") &&
                        (n.startsWith("data") || isKnownFile(n) || n.startsWith("icon") || "bundle.zip" == n ||
                                "UXCamDebugLog.log" == n)
                    ) {
                        hasDataFiles = true
                        break
                    }
                }

                // The session folder is only cleaned up once no uploadable files remain in it
                if (!hasDataFiles) {
                    // Before deleting, the preference keyed by the folder's identifier and the
                    // per-folder mobile data override read in upload2 are removed; when the
                    // identifier is empty, neither is removed.
                    val fingerprint = FileIdentifier.identify(sessionDir)
                    if (fingerprint.isNotEmpty()) {
                        val prefs = context?.getSharedPreferences("UXCamPreferences", 0)
                        prefs?.edit()?.remove(fingerprint)?.apply()
                        val settingKey = "override_mobile_data_data_only_setting_" + sessionDir.name
                        prefs?.edit()?.remove(settingKey)?.apply()
                    }

                    // Every leftover file, such as the manifest or .usid files, is deleted before
                    // the folder itself.
                    for (f in remainingFiles) {
                        fileStore.deleteDirectory(f)
                    }
                    fileStore.deleteDirectory(sessionDir)
                }
            }
        }
        // The report records whether the MD5 matched; here it is always true, since an unconfirmed
        // upload threw above.
        val params = TaggedHolder(25)

        params.first =
            "[#status#] #method#".replace("#method#", "File Upload: success")
        params.first = params.first.replace("#status#", "SUCCESS")
        params.putParam("file_name", file?.absolutePath ?: "unknown")
        params.putParam("file_size", fileSize.toString())
        params.putParam("is_offline", false.toString())
        params.putParam("response_code", "" + success.responseCode)
        params.putParam("md5_validated", "" + expectedMd5Validated)
        params.putParam("s3_etag", s3Etag)
        params.sendReport(1)
        // Stopping the upload service is best effort; errors are ignored so the listener below is
        // still notified.
        try {
            SessionCleaner.stopUploadService()
        } catch (e: Exception) {
        }
        file?.let { callbacks.remove(it.absolutePath) }?.onFailure(success)
    }

    /**
     * Uploads file without start's session checks. It sets context and file itself, so it also
     * serves each child of a folder. Results reach the listener registered for the path;
     * unexpected errors on the allowed path propagate as RuntimeException.
     */
    fun upload2(context: Context, file: File) {
        this.context = context
        this.file = file
        sessionConfig.config ?: SessionEvent.getInstance().config.s3Json
        // An unreadable or missing file is logged, untracked and reported to its listener as skipped.
        if (!file.exists() || (!file.isFile && !file.isDirectory) || !file.canRead()) {
            val message = "[#status#] #method#".replace("#method#", "file doesn't exist")
                .replace("#status#", "START")
            val params = HashMap<String, String?>()
            params["site_of_error"] = "ModularFileUploader::upload()"
            params["file_path"] = file.absolutePath
            UxCamSdkUtils.logHandoff(message, params)
            failureTracker.removePath(file)
            val missingResult = UploadFailure(
                responseCode = null,
                errorMessage = "file doesn't exist",
                failureKind = ErrorCategory.SKIPPED,
                shouldRetry = false,
                rateLimitRetrySeconds = null,
                responseBody = null,
                responseHeaders = Collections.emptyMap(),
                requestUrl = null
            )
            callbacks.remove(file.absolutePath)?.onSuccess(missingResult)
            return
        }

        // A name that can't be resolved leaves isMediaFile false, so such files take the
        // network-decision path below.
        var isMediaFile = false
        try {
            val fileName = file.name
            val resolvedType = t4_2.a.a(fileName)
            isMediaFile = MediaTypeSets.typeSet.contains(resolvedType)
        } catch (e: Exception) {
        }

        // Media types skip the network decision and the pre-upload checks and go straight to
        // SessionPipeline. It reports back through a CallbackDispatcher tagged 0, while
        // performUpload uses tag 1.
        if (isMediaFile) {
            val config = sessionConfig.config ?: SessionEvent.getInstance().config.s3Json
            if (s3Uploader == null) {
                if (httpUploader == null) {
                    // Connect, write and read timeouts are 30 seconds each; performUpload and
                    // executeRequest use the same settings.
                    val client = OkHttpClient.Builder()
                        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                        .readTimeout(30000L, TimeUnit.MILLISECONDS)
                        .build()
                    httpUploader = ChannelHandler(client)
                }
                s3Uploader = UploadDispatcher(httpUploader!!)
            }
            val pipeline = SessionPipeline(networkInfo, sessionConfig, s3Uploader!!)
            pipeline.uploadAuxiliaryFile(file, config, CallbackDispatcher(0, this))
            return
        }

        // Network type ordinals: 0 WiFi, 1 mobile data, 2 no connection
        val decision = when (uploadDecider.networkInfo.getNetworkType(context).ordinal) {
            0 -> {
                UploadDecision(true, "WiFi connection available", false)
            }

            // On mobile data, a per-folder override flag in shared preferences allows a full
            // upload. Otherwise the global config decides, in order: text-only mode first; then an
            // enabled positive limit, which downgrades to text-only when the quota check fails;
            // then the quota check alone, which blocks the upload when it fails. For example,
            // limitEnabled with limit 0 skips the second case and reaches the third.
            1 -> {
                val mobilePrefs = context.getSharedPreferences("UXCamPreferences", 0)
                val sessionDir = file.parentFile
                val folderName = sessionDir?.name
                val key = "override_mobile_data_data_only_setting_" + (folderName ?: "")
                val allReadyUploaded = mobilePrefs != null && mobilePrefs.getBoolean(key, false)

                if (allReadyUploaded) {
                    UploadDecision(true, "Mobile data override enabled for session", false)
                } else {
                    val config = SessionEvent.getInstance().config
                    when {
                        config.textOnly -> {
                            UploadDecision(true, "Mobile data restricted to text files only", true)
                        }

                        config.limitEnabled && config.limit > 0 -> {
                            val b = uploadDecider.quotaChecker.isUploadAllowedByQuota(context, file)
                            UploadDecision(
                                true,
                                if (b) "Below mobile data limit" else "Above mobile data limit, text only",
                                !b
                            )
                        }

                        uploadDecider.quotaChecker.isUploadAllowedByQuota(context, file) -> {
                            UploadDecision(true, "Mobile data usage within limits", false)
                        }

                        else -> {
                            UploadDecision(false, "Mobile data usage exceeds limits", false)
                        }
                    }
                }
            }

            2 -> {
                UploadDecision(false, "No network connection available", false)
            }

            else -> throw UnsupportedNetworkException(false)
        }

        // Every decision is logged with its allowed and text-only flags before it is acted on.
        val reason =
            "[#status#] #method#".replace("#method#", "Upload decision made")
                .replace("#status#", "START")
        val decisionParams = HashMap<String, String?>()
        decisionParams["site_of_error"] = "ModularFileUploader::upload()"
        decisionParams["decision"] = "" + decision.allowed
        decisionParams["text_only"] = "" + decision.textOnly
        decisionParams["reason"] = decision.reason
        UxCamSdkUtils.logHandoff(reason, decisionParams)

        // The checks run in a fixed order, and each one returning true ends the chain. A cancel
        // marker is handled first, then a non-empty folder is fanned out instead of uploaded, then
        // text-only mode may skip the file, then an already-uploaded session is deleted. Only
        // after those are other pending sessions retried and this file uploaded.
        if (decision.allowed) {
            val isTextOnly = decision.textOnly
            try {
                val c = PendingSessionStore(this@ModularFileUploader.context)
                if (!this@ModularFileUploader.handleCancelledSession(c)) {
                    if (!this@ModularFileUploader.uploadDirectorySessions()) {
                        this@ModularFileUploader.enforceTextOnly(isTextOnly)
                        if (!this@ModularFileUploader.handleAlreadyUploaded(c)) {
                            this@ModularFileUploader.resumePendingSessions(c)
                            this@ModularFileUploader.performUpload()
                        }
                    }
                }
            } catch (skipped: UploadSkippedException) {
                // A text-only skip is reported as a retryable SKIPPED failure carrying the
                // exception's reason.
                val rawReason = skipped.reason
                val result = UploadFailure(
                    responseCode = null,
                    errorMessage = rawReason,
                    failureKind = ErrorCategory.SKIPPED,
                    shouldRetry = true,
                    rateLimitRetrySeconds = null,
                    responseBody = null,
                    responseHeaders = Collections.emptyMap(),
                    requestUrl = null
                )
                this@ModularFileUploader.file?.let { this@ModularFileUploader.callbacks.remove(it.absolutePath) }
                    ?.onSuccess(result)
            } catch (ex: Exception) {
                // Any other error untracks the path and propagates wrapped, with no listener
                // notified.
                this@ModularFileUploader.failureTracker.removePath(this@ModularFileUploader.file)
                throw RuntimeException("Upload process failed", ex)
            }
        } else {
            // A denied decision removes the path from the tracker's set directly and reports a
            // retryable SKIPPED failure with the decision's reason, e.g. No network connection
            // available.
            this@ModularFileUploader.failureTracker.recordedPaths.remove(file.absolutePath)
            val skipReason = decision.reason
            val result = UploadFailure(
                responseCode = null,
                errorMessage = skipReason,
                failureKind = ErrorCategory.SKIPPED,
                shouldRetry = true,
                rateLimitRetrySeconds = null,
                responseBody = null,
                responseHeaders = Collections.emptyMap(),
                requestUrl = null
            )
            this@ModularFileUploader.file?.let { this@ModularFileUploader.callbacks.remove(it.absolutePath) }
                ?.onSuccess(result)
        }
    }

    /**
     * Returns false for a regular file (listFiles gives null) or an empty folder, so the caller
     * goes on to upload it. For a non-empty folder, each child except .usid files goes to its own
     * new uploader sharing this one's helpers, decider, tracker and config, and true stops the
     * caller. The children enter through upload2, not start, so they are not added to the tracker
     * or given a session id, and each new instance has its own empty listener map.
     */
    fun uploadDirectorySessions(): Boolean {
        val files = file!!.listFiles()
        if (files == null || files.isEmpty()) {
            return false
        } else {
            for (reason in files) {
                val reason1 = reason.name
                if (!reason1.endsWith(".usid")) {
                    val uploader = ModularFileUploader(
                        networkInfo, fileStore, networkMonitor, uploadLimits, uploadDecider, failureTracker, sessionConfig
                    )
                    uploader.upload2(context!!, reason)
                }
            }

            return true
        }
    }

    @Throws(UploadSkippedException::class)
    fun enforceTextOnly(textOnly: Boolean) {
        if (textOnly && !file!!.name.startsWith("data")) {
            failureTracker.removePath(file)
            throw UploadSkippedException()
        }
    }

    /**
     * Looks for a cancel_session marker among the folder's children; a regular file has none. When
     * one is found, its status is stored for the session, the whole folder is deleted, the session
     * is handed to retrySession, and true stops upload2's chain. It relies on sessionId having
     * been set by start.
     */
    fun handleCancelledSession(store: PendingSessionStore): Boolean {
        val files = file!!.listFiles()
        var isCancelled = false
        var cancelFile: File? = null
        var statusValue = 0
        if (files != null) {
            // The loop variable shadows the field; after the loop, file again means the folder,
            // and that folder is what gets deleted below.
            for (file in files) {
                if (file.name.startsWith("cancel_session")) {
                    isCancelled = true
                    cancelFile = file
                    break
                }
            }
        }
        // A marker name without a dash yields a single split part, so the index throws. A
        // non-numeric status throws NumberFormatException. In both cases the error leaves upload2
        // as a RuntimeException.
        if (isCancelled) {
            // The cancel marker carries the status after the dash, e.g. "cancel_session-<status>"
            statusValue = Integer.parseInt(cancelFile?.name?.split("-")!![1])
            store.setStatus(statusValue, sessionId!!)
            fileStore.deleteDirectory(file)
            retrySession(sessionId!!, store, statusValue)
            return true
        }

        return false
    }


    @Throws(Exception::class)
    fun prepareS3Request(s3Json: JSONObject): Boolean {
        val currentFile = file!!
        val fileName = currentFile.name
        val fileType: t4_2 = t4_2.a.a(fileName)
        val fileUploadInfo: FileUploadInfo = when (fileType.ordinal) {
            0 -> {
                val videoExt = FileExtensions.getExtension(currentFile)
                // A zip gets application/zip and anything else gets video/mp4; an extension of ZIP
                // also matches because the comparison ignores case.
                val videoContentType =
                    FileExtensions.getExtension(currentFile).equals("zip", ignoreCase = true)
                        .takeIf { !it }?.let { "video/mp4" } ?: "application/zip"
                FileUploadInfo(videoExt, "video", videoContentType)
            }

            1 -> {
                val dataExt = FileExtensions.getExtension(currentFile)
                val dataContentType =
                    if (FileExtensions.getExtension(currentFile).equals("zip", ignoreCase = true)) "application/zip" else "text/plain"
                FileUploadInfo(dataExt, "data", dataContentType)
            }

            2 -> {
                val iconExt = FileExtensions.getExtension(currentFile)
                FileUploadInfo(iconExt, "icon", "image/png")
            }

            3 -> {
                val bundleExt = FileExtensions.getExtension(currentFile)
                FileUploadInfo(bundleExt, "bundle", "application/zip")
            }

            4 -> {
                val logsExt = FileExtensions.getExtension(currentFile)
                FileUploadInfo(logsExt, "sdklogs", "text/plain")
            }

            else -> throw UnsupportedNetworkException(false)
        }

        // Missing JSON sections become empty objects, so an absent type yields an empty URL and
        // key rather than an exception.
        val jSONObject = s3Json.optJSONObject(fileUploadInfo.responseJsonKey) ?: JSONObject()
        val url = jSONObject.optString("url")
        val body = jSONObject.optJSONObject("body") ?: JSONObject()
        val successActionStatus = body.optString("success_action_status")
        // Any file entry in the form body is dropped, since buildRequest adds the file part
        // itself.
        body.remove("file")
        val key = body.optString("key")

        // The object key gets the file's extension appended when it has no dot, e.g.
        // sessions/s1/video with extension mp4 becomes sessions/s1/video.mp4; a key that already
        // has a dot is kept.
        body.put("key", if (!StringUtils.containsSubstring(key, ".", false)) key + "." + fileUploadInfo.extension else key)

        pendingRequest =
            FileUploadPayload(fileUploadInfo.contentType, body, url, successActionStatus)
        if (fileType == t4_2.ICON && url.isEmpty()) {
            val iconFile = file!!
            try {
                if (iconFile.exists()) {
                    iconFile.delete()
                }
            } catch (e: Exception) {
            }

            return false
        }
        return true
    }

    /**
     * Entry point for a tracked upload: registers the path with the tracker, derives the session
     * id, and either finishes a pending session here or continues with upload2.
     */
    fun start(context: Context, file: File) {
        failureTracker.addPath(file)
        this.context = context
        this.file = file

        // Find the session folder that sits directly under the sessions root
        val sessionsRoot: String? = getSessionsRoot(true)
        var sessionId = ""
        var current: File? = null
        if (sessionsRoot != null) {
            val rootDir = File(sessionsRoot)
            // The walk starts at the folder itself or the file's parent and climbs until a
            // folder's parent is the sessions root. For example, with root /r, the file
            // /r/S1/sub/a.txt gives sub, then S1, whose parent is /r, so the id is S1. A path
            // outside the root leaves the id empty.
            current = if (file.isDirectory) file else file.parentFile
            while (current != null) {
                val parent = current.parentFile
                if (parent != null) {
                    var isMatch = false
                    try {
                        // Canonical paths let different spellings of the root match; if resolving
                        // them fails, plain File equality is used.
                        isMatch = parent.canonicalFile == rootDir.canonicalFile
                    } catch (e: IOException) {
                        isMatch = parent == rootDir
                    }
                    if (isMatch) {
                        sessionId = current.name
                        break
                    }
                }
                current = parent
            }
        }

        val finalSessionId = sessionId
        // An empty id leaves any previously set sessionId unchanged.
        if (finalSessionId.isNotEmpty()) this.sessionId = finalSessionId

        // Check whether the session's manifest marks it as pending
        var sessionIsPending = false
        if (!finalSessionId.isNullOrEmpty()) {
            try {
                val instance = SessionManager2.getInstance()
                val store = instance.cache.fileStore
                val manifestFile = store.getManifestFile(finalSessionId)
                // Any error reading the manifest is ignored, and the session counts as not
                // pending.
                val manifest = store.readUploadManifest(manifestFile)
                if (manifest != null && manifest.isPending) {
                    sessionIsPending = true
                }
            } catch (e: Exception) {
            }

            // Check whether the session is the one currently requested
            val lifecycle = SessionLifecycle.instance
            var isRequested = false

            if (lifecycle != null) {
                val token = lifecycle.cancelToken
                if (finalSessionId.isNotEmpty() && token is SessionRequested && token.localSessionId == finalSessionId) {
                    isRequested = true
                }
            }

            sessionIsPending = sessionIsPending || isRequested
        }

        // A pending session is not uploaded here. Pending sessions are retried, the file's parent
        // folder is deleted, and the listener receives a 204 success with no ETag.
        if (sessionIsPending) {
            val store2 = PendingSessionStore(context)
            resumePendingSessions(store2)

            // The path is removed from the tracker's set directly, as in upload2's denied branch.
            failureTracker.recordedPaths.remove(file.absolutePath)
            val sessionFolder = file.parentFile
            fileStore.deleteDirectory(sessionFolder)
            val result = UploadSuccess(204, null, Collections.emptyMap())
            callbacks.remove(file.absolutePath)?.onFailure(result)
            return
        }

        upload2(context, file)
    }

    /**
     * Returns true when the session id (or, without one, the file's identifier) already has an
     * entry in the pending store. In that case the entry's backend id is logged, the path is
     * untracked and the file or folder is deleted, which ends upload2's chain.
     */
    fun handleAlreadyUploaded(store: PendingSessionStore): Boolean {
        val pendingEntries = store.pendingEntries()
        val currentSessionId = sessionId
        val resolvedId: String? =
            if (currentSessionId != null && !currentSessionId.isEmpty()) currentSessionId else file?.let { FileIdentifier.identify(it) }
        if (!resolvedId.isNullOrEmpty()) {
            if (pendingEntries.containsKey(resolvedId)) {
                val backendId = pendingEntries[resolvedId]
                Verbose.i(SessionUploadAction(resolvedId, backendId, 23), Verbose.LogTag.SESSION_UPLOAD)
                failureTracker.removePath(file)
                fileStore.deleteDirectory(file)
                return true
            }
        }

        return false
    }


    /**
     * Retries every pending entry except those with an empty key or status -2, which retrySession
     * sets while a retry is running. For example, {A: 3, B: -2, "": 1} retries only A, with status
     * 3. Entries are first copied into an ordered map; a failing retry is ignored and the rest
     * still run.
     */
    fun resumePendingSessions(store: PendingSessionStore) {
        val entries = store.pendingEntries()
        val pending: MutableMap<String, Int> = LinkedHashMap()
        val entryIterator: Iterator<*> = entries.entries.iterator()

        while (entryIterator.hasNext()) {
            val entry = entryIterator.next() as Map.Entry<String, Int>
            val key = entry.key
            val status = entry.value as Int
            if (key.isNotEmpty() && status != -2) {
                pending[key] = status
            }
        }

        val pendingIterator: Iterator<*> = pending.entries.iterator()

        while (pendingIterator.hasNext()) {
            val entry = pendingIterator.next() as Map.Entry<String, Int>
            try {
                retrySession(entry.key, store, entry.value)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Deletes the current file or folder, untracks it, and drops the backend id from both the
     * store and its preferences before logging.
     */
    fun clearCancelledSession(backendSessionId: String, store: PendingSessionStore) {
        fileStore.deleteDirectory(file)
        failureTracker.removePath(file)
        store.remove(backendSessionId)
        val prefs = store.prefs
        prefs?.edit()?.remove(backendSessionId)?.apply()
        Verbose.i(SessionLogMessage(6), Verbose.LogTag.SESSION_UPLOAD)
    }

    /**
     * Marks the session as in retry with status -2, which resumePendingSessions skips. It then
     * launches CancelSessionTask on the upload scope with the original status and two callbacks
     * bound to this uploader and store. If setup fails, e.g. because context is null, the entry is
     * removed from the store entirely.
     */
    fun retrySession(backendSessionId: String, store: PendingSessionStore, status: Int) {
        try {
            store.setStatus(-2, backendSessionId)
            val currentContext = context
            val sessionCallback = SessionCallback(this, backendSessionId, store, 8)
            val storeCallback = SessionStoreCallback(this, backendSessionId, store, 10)
            UploadCoroutines.scope.launch(
                block = CancelSessionTask(currentContext!!, status, backendSessionId, sessionCallback, storeCallback)
            )
        } catch (e: Exception) {
            store.remove(backendSessionId)
        }
    }

    /**
     * Performs the transfer after upload2's checks. The MD5 is computed first so handleSuccess can
     * compare it with the ETag. A handler found by the dispatcher takes precedence; only when none
     * claims the file is the S3 form built and posted directly. Any error untracks the path and is
     * rethrown wrapped.
     */
    fun performUpload() {
        try {
            this.md5 = UxCamSdkUtils.computeFileMd5(this.file)
            val cfg = this.sessionConfig.config ?: SessionEvent.getInstance().config.s3Json
            if (this.s3Uploader == null) {
                if (this.httpUploader == null) {
                    val httpClient = OkHttpClient.Builder()
                        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                        .readTimeout(30000L, TimeUnit.MILLISECONDS)
                        .build()
                    httpUploader = ChannelHandler(httpClient)
                }
                s3Uploader = UploadDispatcher(httpUploader!!)
            }

            val uploader = s3Uploader!!.findHandler(file)
            if (uploader == null) {
                // A false result (an icon with no URL, already deleted) ends the upload quietly,
                // with no listener notified.
                if (!prepareS3Request(cfg)) {
                    return
                }
                logUploadStart()
                executeRequest(buildRequest(pendingRequest!!))
            } else {
                val callback = CallbackDispatcher(1, this)
                uploader.upload(file, cfg, callback)
            }
        } catch (ex: Exception) {
            failureTracker.removePath(file)
            throw RuntimeException("Upload failed", ex)
        }
    }


    /**
     * Logs the start of a direct upload with its path, its size (0 if the file is gone) and the
     * computed MD5.
     */
    fun logUploadStart() {
        val startLog = "[#status#] #method#".replace(
            "#method#",
            "File Upload: start upload"
        ).replace("#status#", "START")

        val currentFile = file!!
        val params = HashMap<String, String?>()
        params["file_name"] = currentFile.absolutePath
        params["file_size"] = "" + (if (currentFile.exists()) currentFile.length() else 0L)
        params["is_offline_session"] = "false"
        params["md5"] = md5
        UxCamSdkUtils.logHandoff(startLog, params)
    }

    @Throws(IOException::class)
    fun executeRequest(request: Request) {
        val client = OkHttpClient.Builder()
            .connectTimeout(30000L, TimeUnit.MILLISECONDS)
            .writeTimeout(30000L, TimeUnit.MILLISECONDS)
            .readTimeout(30000L, TimeUnit.MILLISECONDS)
            .build()

        try {
            client.newCall(request).execute().use { this.handleResponse(it) }
        } catch (e: IOException) {
            val failLog = "[#status#] #method#".replace(
                "#method#",
                "File Upload: failure"
            ).replace("#status#", "FAIL")
            val params = HashMap<String, String?>()
            params["error"] = e.message
            UxCamSdkUtils.logError(failLog, params)
            throw e
        }
    }

    /**
     * Decides success by an exact match with the form's success_action_status or, when that is
     * missing or not a number, by OkHttp's 2xx check; e.g. expected 201 with a 200 response counts
     * as a failure. On success, the ETag and headers go to handleSuccess. On failure, an
     * UploadFailure is built and reported, and then an IOException is always thrown.
     */
    fun handleResponse(response: Response) {
        val request = pendingRequest
        val statusCodeStr = request?.successActionStatus

        // The expected status comes from the S3 form's success_action_status, if any
        var expectedStatusCode: Int? = null
        if (statusCodeStr?.isNotEmpty() == true) {
            try {
                expectedStatusCode = statusCodeStr.toInt()
            } catch (e: NumberFormatException) {
            }
        }

        val responseCode = response.code()
        var isSuccessful = false

        if (expectedStatusCode != null) {
            isSuccessful = responseCode == expectedStatusCode
        } else {
            isSuccessful = response.isSuccessful
        }

        if (isSuccessful) {
            val successCode = response.code()
            val etag = response.header("ETag")
            val collectedHeaders = response.headers()
            val formattedHeaders: MutableMap<String, String?> = HashMap()
            // For a header sent more than once, only the last value is kept, since Headers.get
            // returns the last one.
            val headerNames: Set<String> = collectedHeaders.names()
            val headersIterator: Iterator<String> = headerNames.iterator()
            while (headersIterator.hasNext()) {
                val header = headersIterator.next()
                formattedHeaders[header] = collectedHeaders[header]
            }

            handleSuccess(UploadSuccess(successCode, etag, formattedHeaders))
        } else {
            val errorMsg = response.message()
            val requestUrl = response.request().url().toString()
            var responseBody: String?
            try {
                responseBody = response.body()?.string() ?: ""
            } catch (ex: Exception) {
                responseBody = ""
            }

            // An empty reason phrase, as with HTTP/2, is replaced by the status, e.g. HTTP 503.
            val finalErrorMsg: String? = if (errorMsg.isNullOrEmpty()) {
                "HTTP ${response.code()}"
            } else {
                errorMsg
            }

            // 429 is classed as ErrorCategory.CLIENT but is still marked retryable below. Only 5xx responses
            // are ErrorCategory.SERVER.
            val serverOrClient: ErrorCategory = if (response.code() >= 500) {
                ErrorCategory.SERVER
            } else {
                ErrorCategory.CLIENT
            }
            // For example, 503 gives SERVER and retryable, while 404 gives CLIENT and not
            // retryable.
            val shouldRetryStatus = (response.code() >= 500) || (response.code() == 429)
            val collectedHeaders = response.headers()
            val formattedHeaders: MutableMap<String, String?> = HashMap()
            val headerNames: Set<String> = collectedHeaders.names()
            val headersIterator = headerNames.iterator()

            while (headersIterator.hasNext()) {
                val header = headersIterator.next()
                formattedHeaders[header] = collectedHeaders[header]
            }

            val failureDetail = UploadFailure(
                responseCode = response.code(),
                errorMessage = finalErrorMsg as String,
                failureKind = serverOrClient,
                shouldRetry = shouldRetryStatus,
                rateLimitRetrySeconds = null,
                responseBody = responseBody,
                responseHeaders = formattedHeaders,
                requestUrl = requestUrl
            )

            reportFailure(failureDetail)

            // The message names both codes only when an expected status was configured and
            // differed; otherwise it carries just the received code.
            if (expectedStatusCode != null && responseCode != expectedStatusCode) {
                throw IOException(
                    String.format(
                        "Upload response code mismatch: expected %d but got %d",
                        expectedStatusCode,
                        responseCode
                    )
                )
            } else {
                throw IOException("Upload failed with response code: " + responseCode)
            }
        }
    }
}

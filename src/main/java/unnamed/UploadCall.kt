package unnamed

import android.content.Context
import app.session2.FileRemovalListener
import app.session2.FileTypeDescriptor
import app.session2.ResponseJsonKey
import app.session2.S3Uploader
import app.session2.SuccessResponse
import app.session2.UploadFailure
import com.uxcam.internals.ErrorCategory
import com.uxcam.internals.MediaType2
import com.uxcam.internals.UploadFileType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * The presigned upload forms (the verification answer's `data.s3`) that a session's artifacts go up
 * with; [backendId] is the backend's id of the session they were issued for.
 */
class UploadAuthorization(val backendId: String?, val json: JSONObject) {
    /** The forms this run uploads with, set from the granted authorization before each transfer. */
    val state: Any = UploadState(UploadVerification(json))
}

class UploadState(val verification: UploadVerification)

class UploadVerification(var response: JSONObject)

/** Whether the upload got its presigned forms. */
sealed class AuthorizationResult

class AuthorizationGranted(val payload: JSONObject) : AuthorizationResult()

class AuthorizationFailure(val message: String, val terminal: Boolean, val skipped: Boolean) : AuthorizationResult()

/**
 * One session's upload run: where its presigned forms come from. A stored authorization that is
 * still usable serves first; else the forms come with the app key's verification, which refuses
 * every session in this build (the account's licence check), so such a session is left for later.
 */
class UploadCall(
    private val uploader: SessionUploader,
    private val work: CollectorState,
    private val appKey: String,
    private var recovery: UploadAuthorization?
) {
    val authorization: UploadAuthorization = recovery ?: UploadAuthorization(work.backendSessionId, JSONObject())

    fun requestUrl(): AuthorizationResult {
        val stored = recovery
        if (stored != null) return AuthorizationGranted(stored.json)
        if (appKey.isBlank()) return AuthorizationFailure("SDK not started", terminal = false, skipped = true)
        return AuthorizationFailure("Verification refused", terminal = false, skipped = true)
    }

    /**
     * The bucket refused the forms (401/403): the refusal is charged and the stored forms are dropped,
     * so the next pass asks for fresh ones (null); a refusal that cannot be recorded ends the artifact.
     */
    fun reauthorize(granted: AuthorizationGranted, debits: DebitRecorder, message: String): UploadResult? {
        if (!debits.recordRejection()) {
            return UploadResult(success = false, message = message, reason = com.uxcam.internals.ClaimStatus.DEBIT_NOT_PERSISTED)
        }
        recovery = null
        return null
    }
}

/** What the POST of one artifact to the bucket ended with. */
abstract class TransferResult

class TransferAccepted(val etag: String?) : TransferResult()

class TransferFailed(val message: String, val category: ErrorCategory, val code: Int, val retryable: Boolean) : TransferResult()

/**
 * Posts one artifact with its presigned form through [S3Uploader] and waits for the answer. The
 * data artifact is the file whose name starts with "data"; any other is the video.
 */
class TransferTask(
    private val authorization: UploadAuthorization,
    private val file: File,
    private val context: Context,
    private val continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> TransferResult {

    override suspend fun invoke(scope: CoroutineScope): TransferResult {
        val forms = (authorization.state as UploadState).verification.response
        val descriptor = if (file.name.startsWith("data")) {
            FileTypeDescriptor(UploadFileType.DATA, "data", { if (it.extension.equals("zip", true)) "application/zip" else "text/plain" }, { it.name.startsWith("data") })
        } else {
            FileTypeDescriptor(UploadFileType.VIDEO, "video", { if (it.extension.equals("zip", true)) "application/zip" else "video/mp4" }, { true })
        }
        val uploader = S3Uploader(descriptor, { key: String -> ResponseJsonKey(key) }, CancellationRequester.lazyClient.value)
        return suspendCancellableCoroutine { waiting ->
            uploader.upload(file, forms, object : FileRemovalListener {
                override fun onSuccess(failure: UploadFailure) {
                    waiting.resume(TransferFailed(failure.errorMessage, failure.failureKind, failure.responseCode ?: 0, failure.isRetryable))
                }

                override fun onFailure(response: SuccessResponse) {
                    waiting.resume(TransferAccepted(response.etag))
                }
            })
        }
    }
}

/**
 * Uploads the session's artifacts in order: the data first (the video is worth nothing to the
 * backend without it), then the video when the session has one; each result is settled against the
 * session's budget.
 */
class UploadArtifactsBlock(
    private val uploader: SessionUploader,
    private val work: CollectorState,
    private val call: UploadCall,
    private val session: SessionState2,
    private val continuation: Continuation<*>?
) : suspend (CoroutineScope) -> UploadRun {

    override suspend fun invoke(scope: CoroutineScope): UploadRun {
        var dataUploaded = session.uploadedData
        if (!dataUploaded) {
            val debits = DebitRecorder(uploader, work.localSessionId, MediaType2.DATA)
            val data = uploader.settleDataResult(
                uploader.uploadArtifact(call.authorization, work, call, work.dataFile, MediaType2.DATA, debits), debits
            )
            if (!data.success) return UploadRun(data, false, false)
            dataUploaded = true
        }
        if (!session.hasVideo || session.uploadedVideo) {
            return UploadRun(UploadResult(success = true, message = null), dataUploaded, session.uploadedVideo)
        }
        val debits = DebitRecorder(uploader, work.localSessionId, MediaType2.VIDEO)
        val video = uploader.settleVideoResult(
            work, uploader.uploadArtifact(call.authorization, work, call, work.videoFile, MediaType2.VIDEO, debits), debits
        )
        return UploadRun(video, dataUploaded, video.success && !video.videoSettled)
    }
}

object FileChecks {
    @JvmStatic
    fun hasContent(file: File): Boolean = file.isFile && file.length() > 0
}

object BackendIds {
    @JvmStatic
    fun isPresent(id: String?): Boolean = !id.isNullOrBlank()
}

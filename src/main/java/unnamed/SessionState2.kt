/*
 * Keeps the persisted record of one capture session and moves it between three forms: JSON for
 * storage, a live CollectorState, and this mutable object. fromRecord and merge build it from a
 * CollectorState, while writeTo and copyRetryStateTo push values back into one. toJson and
 * fromJson round-trip every field, with the upload authorization stored AES-CBC encrypted under a
 * version tag. Cancellation is sticky: once cancelled, merge stops refreshing the record from the
 * collector, and markCancelled clears the upload fields only the first time it runs.
 */
package unnamed

import com.uxcam.internals.WorkState
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.toByteString
import org.json.JSONObject

/**
 * Instances are compared and hashed by localSessionId alone, so two records with the same id, or
 * both with a null id, count as equal even when their other fields differ.
 */
class SessionState2 {
    var hasVideo: Boolean = false
    var dataReady: Boolean = false
    var videoReady: Boolean = false
    var dataFile: String? = null
    var videoFile: String? = null
    var videoEncrypted: Boolean = false
    var uploadedData: Boolean = false
    var uploadedVideo: Boolean = false
    var createdAt: Long = 0L
    var lastUpdated: Long = 0L
    var lastError: String? = null
    var pairTimeoutReached: Boolean = false
    var sessionFolder: String? = null
    var status: String? = null
    var cancelled: Boolean = false
    var cancelReason: Int = 0
    var verificationAttemptCount: Int = 0
    var verificationRetryAfterMs: Long = 0L
    var failureCount: Int = 0
    var authorizationRefusals: Int = 0
    var videoFailureCount: Int = 0
    var videoAuthorizationRefusals: Int = 0
    var videoDiscardReason: String? = null
    var cancelCompleted: Boolean = false
    var cancelAttemptCount: Int = 0
    var cancelRetryAfterMs: Long = 0L
    var localSessionId: String? = null
    var backendSessionId: String? = null
    var uploadAuthorization: String? = null
    var cancelSessionUrl: String? = null

    fun writeTo(folder: CollectorState) {
        folder.hasVideo = hasVideo
        folder.dataReady = this.dataReady
        folder.videoReady = videoReady
        folder.createdAt = createdAt
        folder.uploadedData = this.uploadedData
        folder.uploadedVideo = uploadedVideo
        folder.videoEncrypted = videoEncrypted
        folder.lastError = this.lastError
        // Negative counters are clamped to zero, so a corrupted stored count of -3 reaches the
        // collector as 0.
        folder.failureCount = maxOf(0,this.failureCount)
        folder.authorizationRefusals = maxOf(0, authorizationRefusals)

        // The backend id is copied only when hasContent accepts it, so the collector's existing id
        // is not overwritten by an unusable one.
        if(hasContent(backendSessionId))
            folder.backendSessionId = backendSessionId.asString()
        // The data file's parent sets the session folder first, the video file's parent then
        // replaces it, and an explicit sessionFolder is applied last through updateSessionFolder,
        // so the explicit value wins whenever it is set.
        dataFile?.let { path ->
            folder.dataFile = File(path)
            val parent = File(path).parentFile
            if (parent != null) folder.sessionFolder = parent
        }
        videoFile?.let { path ->
            folder.videoFile = File(path)
            val parent = File(path).parentFile
            if (parent != null) folder.sessionFolder = parent
        }
        sessionFolder?.let { path -> folder.updateSessionFolder(File(path)) }
        // A status name that is not a WorkState constant becomes WAITING_FOR_DATA via parseStatus
        // rather than throwing.
        status?.let { name ->
            folder.status = parseStatus(name)
        }
    }

    /**
     * COMPLETED always counts, but IN_PROGRESS counts only while ProgressRegistry.active holds
     * this session's local id, so an IN_PROGRESS status left over in storage with no active entry
     * returns false.
     */
    fun isCompletedOrInProgress(): Boolean {
        val currentStatus = parseStatus(status)

        if (currentStatus == WorkState.COMPLETED) {
            return true
        }
        if (currentStatus == WorkState.IN_PROGRESS
            && ProgressRegistry.active.containsKey(localSessionId!!)
        ) {
                return true

        }

        return false
    }

    fun setStatus(state: WorkState?) {
        // A null state is stored as the WAITING_FOR_DATA name, matching the default that toJson
        // and fromJson use for a missing status.
        this.status = if (state == null) "WAITING_FOR_DATA" else state.name
        lastUpdated = System.currentTimeMillis()
    }

    /**
     * Only the first call wipes the upload progress, file paths, authorization and counters; later
     * calls just refresh lastUpdated. The identifiers and cancel URL are kept for the cancel
     * request.
     */
    fun markCancelled(reason: Int) {
        val wasAlreadyCancelled = cancelled
        if (!wasAlreadyCancelled) {
            pairTimeoutReached = false
            uploadedVideo = false
            uploadedData = false
            videoEncrypted = false
            videoReady = false
            dataReady = false
            hasVideo = false
            uploadAuthorization = null
            lastError = null
            videoFile = null
            dataFile = null
            failureCount = 0
            authorizationRefusals = 0
            setStatus(WorkState.WAITING_FOR_DATA)
        }
        cancelled = true
        // The first non-zero reason sticks: markCancelled(3) then markCancelled(5) leaves 3, but a
        // first call with 0 lets a later 5 be recorded.
        if (this.cancelReason == 0) this.cancelReason = reason
        lastUpdated = System.currentTimeMillis()
    }

    /**
     * Fills only fields that are still null and never replaces a known value; an empty cancel URL
     * is ignored.
     */
    fun fillMissingIdentifiers(backendSessionId: String?, cancelSessionUrl: String?) {
        val resolvedBackendSessionId = backendSessionId.asString()

        if (this.backendSessionId == null && resolvedBackendSessionId != null) {
            this.backendSessionId = resolvedBackendSessionId
        }

        if (this.cancelSessionUrl == null && !cancelSessionUrl.isNullOrEmpty()) {
            this.cancelSessionUrl = cancelSessionUrl
        }
    }

    /**
     * Progress in the collector is never rolled back: counters take the larger value and uploaded
     * flags stay true once either side has them. A recorded video discard turns video off in the
     * collector.
     */
    fun copyRetryStateTo(folder: CollectorState) {
        folder.failureCount = maxOf(folder.failureCount, this.failureCount)
        folder.authorizationRefusals = maxOf(folder.authorizationRefusals, authorizationRefusals)
        folder.uploadedData = folder.uploadedData || this.uploadedData
        folder.uploadedVideo = folder.uploadedVideo || this.uploadedVideo
        if (videoDiscardReason != null) {
            folder.hasVideo = false
            folder.videoReady = false
        }
    }

    fun isCancelPending(): Boolean {
        // A cancel is pending only while it is not yet completed and there is a backend id or a
        // cancel URL to address the request to.
        return cancelled && !cancelCompleted && (!(backendSessionId == null) || cancelSessionUrl != null)
    }

    fun toJson(): JSONObject {
        val obj = JSONObject()
        obj.put("localSessionId", localSessionId)
        obj.put("backendSessionId", backendSessionId)
        // A fresh random 16-byte IV is drawn for each call, so serializing the same authorization
        // twice yields different payloads.
        val encryptedUploadAuthorization = uploadAuthorization?.let { authorization ->
            try {
                val initializationVector = ByteArray(IV_LENGTH_BYTES)
                AnalyticsHelper.secureRandom.nextBytes(initializationVector)
                val cipher = Cipher.getInstance(TRANSFORMATION)
                cipher.init(
                    Cipher.ENCRYPT_MODE,
                    AnalyticsHelper.authorizationKey.value,
                    IvParameterSpec(initializationVector)
                )
                val encryptedAuthorization = cipher.doFinal(
                    authorization.toByteArray(kotlin.text.Charsets.UTF_8)
                )
                // The IV is stored in front of the ciphertext.
                val payload = (initializationVector + encryptedAuthorization)
                    .toByteString()
                    .base64()
                // The version tag lets fromJson refuse payloads written in a format it does not
                // know.
                JSONObject()
                    .put("version", ENCRYPTION_VERSION)
                    .put("payload", payload)
            } catch (e: Exception) {
                // An encryption failure is reported by exception class name only and yields null,
                // so the record is still written.
                AnalyticsHelper.sendEvent(
                    "upload_authorization_encryption_failed",
                    e.javaClass.simpleName
                )
                null
            }
        }
        // JSONObject.put with a null value removes the key, so at most one of the encrypted and
        // plain authorization keys carries a value.
        obj.put("uploadAuthorizationEncrypted", encryptedUploadAuthorization)
        obj.put("uploadAuthorization", if (encryptedUploadAuthorization != null) null else uploadAuthorization)
        obj.put("hasVideo", hasVideo)
        obj.put("dataReady", this.dataReady)
        obj.put("videoReady", videoReady)
        obj.put("dataFile", dataFile)
        obj.put("videoFile", videoFile)
        obj.put("videoEncrypted", videoEncrypted)
        obj.put(
            "uploadedData",
            uploadedData
        )
        obj.put("uploadedVideo", uploadedVideo)
        obj.put("createdAt", createdAt)
        // A lastUpdated of 0 is written as the current time, so a stored record always carries a
        // non-zero timestamp.
        obj.put("lastUpdated", if (lastUpdated != 0L) lastUpdated else System.currentTimeMillis())
        obj.put("lastError", lastError)
        obj.put("pairTimeoutReached", pairTimeoutReached)
        obj.put("sessionFolder", sessionFolder)
        obj.put("status", status ?: "WAITING_FOR_DATA")
        obj.put("cancelled", cancelled)
        obj.put("cancelReason", cancelReason)
        obj.put("verificationAttemptCount", verificationAttemptCount)
        obj.put("verificationRetryAfterMs", verificationRetryAfterMs)
        obj.put("failureCount", failureCount)
        obj.put("videoFailureCount", videoFailureCount)
        obj.put("videoAuthorizationRefusals", videoAuthorizationRefusals)
        obj.put("videoDiscardReason", videoDiscardReason)
        obj.put("authorizationRefusals", authorizationRefusals)
        obj.put("cancelCompleted", cancelCompleted)
        obj.put("cancelAttemptCount", cancelAttemptCount)
        obj.put("cancelRetryAfterMs", cancelRetryAfterMs)
        obj.put("cancelSessionUrl", cancelSessionUrl)
        return obj
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionState2) return false
        return this.localSessionId == other.localSessionId
    }

    override fun hashCode(): Int {
        return localSessionId?.hashCode() ?: 0
    }

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private const val ENCRYPTION_VERSION = 1
        private const val IV_LENGTH_BYTES = 16

        /**
         * Missing keys fall back to defaults: hasVideo to true, status to WAITING_FOR_DATA,
         * counters to 0, createdAt to the current time and lastUpdated to createdAt.
         */
        fun fromJson(json: JSONObject): SessionState2 {
            var idFromUrl: String? = null
            val state = SessionState2()
            state.localSessionId = json.optString("localSessionId", null)
            state.backendSessionId = json.opt("backendSessionId").asString()
            val encryptedUploadAuthorization = json.optJSONObject(
                "uploadAuthorizationEncrypted"
            )
            val uploadAuthorization = encryptedUploadAuthorization?.let { payload ->
                val version = payload.optInt("version")
                // An unknown version leaves the authorization null without trying to decrypt it.
                if (version != ENCRYPTION_VERSION) {
                    AnalyticsHelper.sendEvent(
                        "upload_authorization_unsupported_encryption_version",
                        version.toString()
                    )
                    return@let null
                }
                try {
                    val encryptedContent = requireNotNull(
                        payload.optString("payload").decodeBase64()
                    ).toByteArray()
                    // The payload must be longer than the 16-byte IV so that there is at least one
                    // byte of ciphertext after it.
                    require(encryptedContent.size > IV_LENGTH_BYTES)
                    val cipher = Cipher.getInstance(TRANSFORMATION)
                    cipher.init(
                        Cipher.DECRYPT_MODE,
                        AnalyticsHelper.authorizationKey.value,
                        IvParameterSpec(encryptedContent, 0, IV_LENGTH_BYTES)
                    )
                    // The decrypted text is also parsed as a JSONObject; text that does not parse
                    // throws into the catch below, so the authorization is dropped just as it
                    // would be for a decryption failure.
                    String(
                        cipher.doFinal(
                            encryptedContent,
                            IV_LENGTH_BYTES,
                            encryptedContent.size - IV_LENGTH_BYTES
                        ),
                        kotlin.text.Charsets.UTF_8
                    ).also(::JSONObject)
                } catch (e: Exception) {
                    AnalyticsHelper.sendEvent(
                        "upload_authorization_decryption_failed",
                        e.javaClass.simpleName
                    )
                    null
                }
            }
            // When an encrypted block is present, its result is used even if it is null, and any
            // plain uploadAuthorization value in the same JSON is ignored.
            state.uploadAuthorization = if (encryptedUploadAuthorization != null) uploadAuthorization else json.optString(
                "uploadAuthorization",
                null
            )

            state.hasVideo = json.optBoolean("hasVideo", true)
            state.dataReady = json.optBoolean("dataReady", false)
            state.videoReady = json.optBoolean("videoReady", false)
            state.dataFile = json.optString("dataFile", null)
            state.videoFile = json.optString("videoFile", null)
            state.videoEncrypted = json.optBoolean("videoEncrypted", false)
            state.uploadedData = json.optBoolean("uploadedData", false)
            state.uploadedVideo = json.optBoolean("uploadedVideo", false)
            val createdAt = json.optLong("createdAt", System.currentTimeMillis())
            state.createdAt = createdAt
            state.lastUpdated = json.optLong("lastUpdated", createdAt)
            state.lastError = json.optString("lastError", null)
            state.pairTimeoutReached = json.optBoolean("pairTimeoutReached", false)
            state.sessionFolder = json.optString("sessionFolder", null)
            state.status = json.optString("status", "WAITING_FOR_DATA")
            state.cancelled = json.optBoolean("cancelled", false)
            state.cancelReason = json.optInt("cancelReason", 0)
            state.verificationAttemptCount = json.optInt("verificationAttemptCount", 0)
            state.verificationRetryAfterMs = json.optLong("verificationRetryAfterMs", 0L)
            state.failureCount = json.optInt("failureCount", 0)
            state.videoFailureCount = json.optInt("videoFailureCount", 0)
            state.videoAuthorizationRefusals = json.optInt("videoAuthorizationRefusals", 0)
            state.videoDiscardReason = json.optString("videoDiscardReason", null)
            state.authorizationRefusals = json.optInt("authorizationRefusals", 0)
            state.cancelCompleted = json.optBoolean("cancelCompleted", false)
            state.cancelAttemptCount = json.optInt("cancelAttemptCount", 0)
            state.cancelRetryAfterMs = json.optLong("cancelRetryAfterMs", 0L)
            state.cancelSessionUrl = json.optString("cancelSessionUrl", null)
            // For example, segments [v1, cancelled-sessions, a, b, X] put the marker at index 1
            // and the id at index 4, giving X. If the marker is absent or the list is too short,
            // the id stays null.
            if (state.backendSessionId == null && state.cancelSessionUrl != null) {
                // The backend session id is taken from the cancel URL, three segments after "cancelled-sessions".
                idFromUrl = state.cancelSessionUrl?.toHttpUrlOrNull()?.pathSegments?.let { segments ->
                    val idx = segments.indexOf("cancelled-sessions")
                    if (idx >= 0) segments.elementAtOrNull(idx + 3).asString() else null
                }
                state.backendSessionId = idFromUrl
            }
            return state
        }

        /**
         * A missing existing record is built straight from the collector. A cancelled one is
         * returned as it is, gaining only a backend id and a createdAt it lacked. Otherwise the
         * record is rebuilt from the collector, and the fields the collector does not hold (cancel
         * URL, authorization, verification and video counters) are carried over from the existing
         * record.
         */
        fun merge(existing: SessionState2?, folder: CollectorState): SessionState2 {
            if (existing == null) {
                return fromRecord(folder)
            }
            if (existing.cancelled) {
                existing.fillMissingIdentifiers(folder.backendSessionId, null)
                if (existing.createdAt == 0L) {
                    existing.createdAt = folder.createdAt
                }
                return existing
            }
            val merged = fromRecord(folder)
            merged.backendSessionId = existing.backendSessionId?: merged.backendSessionId
            merged.createdAt = if (existing.createdAt == 0L) merged.createdAt else existing.createdAt
            merged.cancelSessionUrl = existing.cancelSessionUrl
            merged.uploadAuthorization = existing.uploadAuthorization
            merged.verificationAttemptCount = existing.verificationAttemptCount
            merged.verificationRetryAfterMs = existing.verificationRetryAfterMs
            // Uploaded flags are OR-ed and failure counts take the maximum, so merging never
            // undoes progress or forgets failures.
            merged.uploadedData = merged.uploadedData || existing.uploadedData
            merged.uploadedVideo = merged.uploadedVideo || existing.uploadedVideo
            merged.failureCount = maxOf(merged.failureCount, existing.failureCount)
            merged.authorizationRefusals = maxOf(
                merged.authorizationRefusals,
                existing.authorizationRefusals
            )
            merged.lastUpdated = System.currentTimeMillis()
            merged.videoFailureCount = existing.videoFailureCount
            merged.videoAuthorizationRefusals = existing.videoAuthorizationRefusals
            // A video discard stays in effect: the reason carries over, and video is turned off
            // even if the collector reports that it is ready.
            if (existing.videoDiscardReason != null) {
                merged.videoDiscardReason = existing.videoDiscardReason
                merged.hasVideo = false
                merged.videoReady = false
                merged.lastUpdated = System.currentTimeMillis()
            }
            return merged
        }

        /**
         * Fields the collector does not hold, such as cancellation, the cancel URL, the
         * authorization and the verification and video counters, start at their defaults here and
         * are filled in by merge when needed.
         */
        fun fromRecord(folder: CollectorState): SessionState2 {
            val state = SessionState2()
            state.localSessionId = folder.localSessionId
            state.backendSessionId = folder.backendSessionId
            state.hasVideo = folder.hasVideo
            state.dataReady = folder.dataReady
            state.videoReady = folder.videoReady
            state.dataFile = folder.dataFile?.absolutePath
            state.videoFile = folder.videoFile?.absolutePath
            state.videoEncrypted = folder.videoEncrypted
            state.uploadedData = folder.uploadedData
            state.uploadedVideo = folder.uploadedVideo
            state.createdAt = folder.createdAt
            state.lastUpdated = System.currentTimeMillis()
            state.lastError = folder.lastError
            // For example, createdAt 1000, current time 7000 and pairTimeoutMs 5000 give an age of
            // 6000, which is more than 5000, so the flag is true.
            state.pairTimeoutReached =
                System.currentTimeMillis() - folder.createdAt > folder.pairTimeoutMs
            state.sessionFolder = folder.sessionFolder?.absolutePath
            state.status = folder.status?.name ?: "WAITING_FOR_DATA"
            state.failureCount = folder.failureCount
            state.authorizationRefusals = folder.authorizationRefusals
            return state
        }

        /**
         * A null name or one that matches no WorkState constant, such as "garbage", maps to
         * WAITING_FOR_DATA instead of throwing.
         */
        fun parseStatus(name: String?): WorkState {
            return if (name == null) {
                WorkState.WAITING_FOR_DATA
            } else {
                try {
                    WorkState.valueOf(name)
                } catch (e: IllegalArgumentException) {
                    WorkState.WAITING_FOR_DATA
                }
            }
        }
    }
}

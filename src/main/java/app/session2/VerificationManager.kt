package app.session2

import android.content.Context
import app.capture.CaptureHelper
import app.session2.text.StringUtils
import com.uxcam.internals.VerificationMode2
import com.uxcam.screenaction.log.Verbose
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class VerificationManager(
  val context: Context,
  val store: ConfigHolder,
  val requestQueue: DefaultAnrListener,
  val retryQueue: DefaultAnrListener = DefaultAnrListener(0),
  val verificationClient: CaptureHelper =
        CaptureHelper(
            context,
            requestQueue,
            store,
        ),
  val verificationCache: CachedEntryParser = CachedEntryParser(context),
  val contextBuilder: SessionInfoFactory,
) {
    /**
     * Built once, on the first reverifyTokens call, and reused after that. The executor is handed
     * this manager.
     */
    private val lazyValue: Lazy<VerificationExecutor> =
        lazy {
            VerificationExecutor(
                this
            )
        }

    /**
     * Parses the upload tokens from a verification response.
     *
     * @return the upload tokens, or null if the response has no S3 body
     */
    fun parseUploadSession(json: JSONObject) =
        json
            .optJSONObject("data")
            ?.optJSONObject("s3")
            ?.optJSONObject("data")
            ?.optJSONObject("body")
            ?.let { body ->
                val dateStr = body.optString("X-Amz-Date")
                // A missing or non-numeric X-Amz-Expires counts as 3600 s. Expiries above 900 s
                // are cut by 900 s (15 min); shorter ones are kept whole. For example, 3600
                // becomes 2700, but 600 stays 600.
                val expiresSeconds = body.optLong("X-Amz-Expires", 3600)

                // Parse and adjust (15 min buffer)
                val adjustedSeconds = if (expiresSeconds > 900) expiresSeconds - 900 else expiresSeconds
                // The start is the X-Amz-Date value. A missing, empty or malformed date throws or
                // yields null, and then the current time is used.
                val startTime =
                    try {
                        val format =
                            java.text.SimpleDateFormat(
                                "yyyyMMdd'T'HHmmss'Z'",
                                java.util.Locale.US,
                            ).apply {
                                // The pattern ends in a literal Z, so the time must be read as UTC
                                // rather than the device zone.
                                timeZone = java.util.TimeZone.getTimeZone("UTC")
                            }
                        format.parse(dateStr)?.time ?: System.currentTimeMillis()
                    } catch (_: Exception) {
                        System.currentTimeMillis()
                    }

                // For example, Expires 3600 leaves 2700 s, so expiresMs = startTime + 2,700,000.
                val expiresMs = startTime + (adjustedSeconds * 1000)

                // cancelledSessionUrl comes from the top-level data object, not the s3 body. It is
                // empty when the key is absent and null only when data is missing.
                UploadTokens(
                    expiresMs,
                    json.optJSONObject("data")?.optString("cancelledSessionUrl"),
                )
            }

    /**
     * Builds the verification metadata from a verification response.
     *
     * @param json Verification response JSON
     * @param verificationContext Context the verification was made for
     * @return Verification metadata with the parsed limits
     */
    private fun buildVerifyResult(
        json: JSONObject,
        verificationContext: VerificationContext,
    ): VerificationMetadata {
        // Parse per_session_max_offline_videos from configuration response
        val configPerSessionMaxVideos = json.optJSONObject("data")?.optJSONObject("settings")?.optInt("maxOfflineVideos")

        // Parse verifyLimits from verify response (pending + offline limits)
        val verifyLimits = json.optJSONObject("verifyLimits")?.let { limits ->
            VerifyLimits(
                maxPendingSessions = limits.optInt("maxPendingSessions").takeIf { it > 0 },
                maxOfflineVideos = limits.optInt("maxOfflineVideos").takeIf { it > 0 } ?: configPerSessionMaxVideos,
            )
        } ?: VerifyLimits(
            maxOfflineVideos = configPerSessionMaxVideos,
        )

        // optInt gives 0 for absent keys, and takeIf turns 0 or negative limits into null.
        // maxOfflineVideos then falls back to settings.maxOfflineVideos. That value is null only
        // when data or settings is missing; it is 0 when just the key is absent.
        return VerificationMetadata(
            verifiedAt = System.currentTimeMillis(),
            verifyLimits = verifyLimits,
            isOfflineSession = verificationContext.sessionInfo.needsReverification(),
        )
    }

    /**
     * Parses the verified settings from a verification response.
     *
     * @param appToken Session ID to put into the settings
     * @param json Verification response JSON
     * @return the settings, or null if the response has no data
     */
    private fun parseSettings(
        appToken: String?,
        json: JSONObject,
    ): VerifiedSettings? =
        json.optJSONObject("data")?.let { data ->
            val settings = data.optJSONObject("settings") ?: data

            // videoQuality is read from data.settings, or from data itself when there is no
            // settings object. The other flags are always read from data. Absent keys take the
            // defaults shown.
            VerifiedSettings(
                sessionId = appToken,
                recordingEnabled = data.optBoolean("recordingEnabled", true),
                uploadEnabled = data.optBoolean("uploadEnabled", true),
                videoQuality = settings.optInt("videoQuality", 3),
                internalLogLevel = data.optInt("logLevel", 4),
                rawResponse = json,
            )
        }

    // Verification and caching methods

    /**
     * Caches the verification response.
     *
     * Stores the response in two entries:
     * 1. By app_key
     * 2. By session_id, unless the session ID is empty or "unknown-session"
     *
     * @param appKey App key for cache key
     * @param sessionId Session ID from verification
     * @param result Verification result to cache
     */
    private fun cacheVerification(
        appKey: String,
        sessionId: String,
        result: SettingsSuccess,
    ) {
        // Raw response to cache
        val rawResponse = result.rawResponse ?: return

        // A single timestamp, so both entries carry the same created_at.
        val now = System.currentTimeMillis()

        // Cache by appKey
        val appKeyCacheKey = "verification_cache_app_" + appKey.hashCode()
        // Keyed by appKey.hashCode(), so app keys with equal hash codes overwrite each other's
        // entry. The key must match the one loadCachedVerification reads.
        val appKeyEntry = JSONObject()
        appKeyEntry.put("payload", rawResponse)
        appKeyEntry.put("created_at", now)
        val storage = verificationCache.storage
        storage.putString(appKeyCacheKey, appKeyEntry.toString())

        // Also cache by sessionId
        if (sessionId.isNotEmpty() && sessionId != "unknown-session") {
            // Empty and placeholder session IDs are skipped. Otherwise, every such session would
            // land on one shared key.
            val sessionCacheKey = "verification_cache_session_" + sessionId.hashCode()
            val sessionEntry = JSONObject()
            sessionEntry.put("payload", rawResponse)
            sessionEntry.put("created_at", now)
            storage.putString(sessionCacheKey, sessionEntry.toString())
        }
    }

    /**
     * Re-verifies the given session and logs the result.
     *
     * @param sessionId Session ID to re-verify
     * @param appKey Current app key
     * @return [SettingsSuccess] with fresh tokens, or [SettingsFailure]
     */
    suspend fun reverifyTokens(
        sessionId: String,
        appKey: String,
    ): Result {
        val requestType = VerificationMode2.NEW
        val sessionInfo = SessionInfo2(sessionId)

        // Debug log re-verification attempt
        if (Verbose.verboseEnabled) {
            // A logging failure is printed and swallowed; it never stops the re-verification.
            try {
                val isOffline = sessionInfo.needsReverification()

                Verbose.logInternal(
                    "[ENSURE_TOKENS_REVERIFY] " +
                        "SessionId=$sessionId " +
                        "AppKey=${StringUtils.truncate(8, appKey)} " +
                        "ForceRefresh=true " +
                        "IsOfflineSession=$isOffline",
                    Verbose.LogLevel.INFO,
                    Verbose.LogTag.VERIFY,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Build the verification context for the session
        val request = contextBuilder.createReverifyRequest(sessionInfo)

        // verify runs on Dispatchers.IO, and this function resumes on the caller's dispatcher
        // afterwards.
        val result: Result =
            withContext(
                Dispatchers.IO
            ) {
                lazyValue.value.verify(
                    request,
                    appKey
                )
            }

        // Log result
        when (result) {
            is SettingsSuccess -> {
                // Debug log re-verification success
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal(
                            "[ENSURE_TOKENS_REVERIFY_SUCCESS] " +
                                "SessionId=$sessionId " +
                                "HasTokens=${result.uploadTokens != null}",
                            Verbose.LogLevel.INFO,
                            Verbose.LogTag.VERIFY,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            is SettingsFailure -> {
                // Debug log re-verification failure
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal(
                            "[ENSURE_TOKENS_REVERIFY_FAILED] " +
                                "SessionId=$sessionId " +
                                "Reason=${result.reason} " +
                                "Message=${result.message} " +
                                "Retryable=${result.retryable}",
                            Verbose.LogLevel.ERROR,
                            Verbose.LogTag.VERIFY,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A second, shorter line goes to the DEFAULT tag only when debug logging is also
                // on.
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "[ENSURE_TOKENS_REVERIFY_FAILED] " +
                                "Re-verification failed for sessionId=$sessionId: ${result.message}",
                            Verbose.LogLevel.ERROR,
                            Verbose.LogTag.DEFAULT,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            else -> {}
        }

        // The result is returned unchanged. Types other than SettingsSuccess and SettingsFailure pass
        // through without logging.
        return result
    }

    /**
     * Loads the cached verification for the given app key.
     *
     * @param appKey App key the verification was cached for
     * @return SettingsSuccess with cached data, or null if missing or unreadable
     */
    private fun loadCachedVerification(appKey: String): SettingsSuccess? {
        // Load cached verification from persistent storage
        val cachedJson = verificationCache.storage.getString("verification_cache_app_" + appKey.hashCode())
        // Only the app-key entry is read; session-keyed entries are never consulted here. A
        // missing string and an entry that parse rejects both count as a miss.
        val cached = if (cachedJson == null) null else verificationCache.parse(cachedJson)

        if (cached == null) {
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal(
                        "[CACHE_FALLBACK_MISS] " +
                            "AppKey=${StringUtils.truncate(8, appKey)} " +
                            "NoCache=true",
                        Verbose.LogLevel.WARNING,
                        Verbose.LogTag.VERIFY,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }

        // Any Throwable from here on yields null instead of propagating, and so does a payload
        // without data. On success, the result always has a null session ID, no upload tokens, no
        // raw response and isOfflineSession true.
        return try {
            // Parse the typed cached data structure
            val settings = parseSettings(null, cached.payload) ?: return null

            // Parse limits from cached payload (same logic as buildVerifyResult)
            val configPerSessionMaxVideos = cached.payload.optJSONObject("data")
                ?.optJSONObject("settings")
                ?.optInt("maxOfflineVideos")
            // These are the same limit rules as in buildVerifyResult; keep the two in step.
            val verifyLimits = cached.payload.optJSONObject("verifyLimits")?.let { limits ->
                VerifyLimits(
                    maxPendingSessions = limits.optInt("maxPendingSessions").takeIf { it > 0 },
                    maxOfflineVideos = limits.optInt("maxOfflineVideos").takeIf { it > 0 } ?: configPerSessionMaxVideos,
                )
            } ?: VerifyLimits(maxOfflineVideos = configPerSessionMaxVideos)

            // Create metadata for cached verification
            val metadata = VerificationMetadata(
                verifyLimits = verifyLimits,
                isOfflineSession = true,
            )

            // Measured with the wall clock, so it is negative if the device clock moved back after
            // caching.
            val cacheAge = System.currentTimeMillis() - cached.createdAt
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal(
                        "[CACHE_FALLBACK_SUCCESS] " +
                            "AppKey=${StringUtils.truncate(8, appKey)} " +
                            "RecordingEnabled=${settings.recordingEnabled} " +
                            "UploadEnabled=${settings.uploadEnabled} " +
                            "MaxOfflineVideos=${verifyLimits.maxOfflineVideos} " +
                            "SessionIdCleared=true " +
                            "CacheAge=${cacheAge}ms",
                        Verbose.LogLevel.INFO,
                        Verbose.LogTag.VERIFY,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Return with sessionId explicitly cleared (null)
            SettingsSuccess(
                settings = settings.copy(sessionId = null),
                uploadTokens = null,
                metadata = metadata,
                rawResponse = null,
            )
        } catch (error: Throwable) {
            // Graceful degradation: cache parsing error shouldn't crash SDK
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal(
                        "[CACHE_FALLBACK_ERROR] " +
                            "AppKey=${StringUtils.truncate(8, appKey)} " +
                            "Error=${error.javaClass.simpleName} " +
                            "Message=${error.message}",
                        Verbose.LogLevel.ERROR,
                        Verbose.LogTag.VERIFY,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "[CACHE_FALLBACK_ERROR] Failed to extract cached settings: ${error.message}",
                        Verbose.LogLevel.ERROR,
                        Verbose.LogTag.DEFAULT,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            null
        }
    }
}

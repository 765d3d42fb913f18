/*
 * Verifies a session for an app key and returns a Result, trying stored data before the network.
 * When the given status is disconnected, it returns cached settings or a retryable network
 * failure. Otherwise it suspends until a VerificationListener, built around a resume-once
 * callback, gets one of three things: a stored response for the current backend session id, a
 * connectivity failure, or the outcome of an asynchronous form POST to the verify URL. Any
 * SettingsFailure other than PRECONDITION_FAILED is then replaced by cached settings when
 * loadCachedVerification finds some. Two private helpers gate logging on the Verbose flags.
 */
package app.session2

import android.content.Context
import app.http.VerifyRequestCallback
import app.network.NetworkUtils
import app.verify.VerificationListener
import app.session2.VerifyRequestHelper
import com.uxcam.UXCam
import com.uxcam.internals.ServerErrorKind
import com.uxcam.internals.ConnectivityState
import com.uxcam.internals.VerificationMode2
import com.uxcam.screenaction.log.Verbose
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.FormBody
import okhttp3.Request
import okio.Buffer
import org.json.JSONObject

internal suspend fun verifySession(
    verificationContext: VerificationContext,
    repository: SessionVerifier,
    appKey: String
): Result {
    // Verbose logging: Verification start
    val sessionStage = verificationContext.sessionInfo?.sessionStage ?: VerificationMode2.NEW
    // The label is "offline" only when needsReverification is exactly true; a null sessionInfo
    // gives "online", and a missing stage counts as NEW.
    val sessionModeLabel =
        if (verificationContext.sessionInfo?.needsReverification == true) "offline" else "online"
    val sessionIdForLog = verificationContext.sessionInfo?.backendSessionId ?: "N/A"
    
    // Only the first eight characters of the app key are logged, so an eight-character or shorter
    // key appears in full.
    verboseLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.INFO) {
        "[VERIFY_START] AppKey=${appKey.take(8)} " +
        "SessionStage=${if (sessionStage == VerificationMode2.REVERIFY) "reverify" else "new"} " +
        "SessionMode=$sessionModeLabel " +
        "SessionId=$sessionIdForLog " +
        "ForceRefresh=${verificationContext.forceRefresh} " +
        "NetworkStatus=${verificationContext.networkStatus}"
    }
    
    verboseDebugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
        "[VERIFY_CONTEXT] Environment=${verificationContext.environment.type.name} " +
        "PendingSessions=${verificationContext.pendingCounts?.pendingUploadCount} " +
        "PendingVideos=${verificationContext.pendingCounts?.pendingVideoCount} " +
        "PendingDebugLogs=${verificationContext.pendingCounts?.pendingDebugLogCount}"
    }
    
    // This early exit trusts the status passed in the context; the later NetworkUtils check is a
    // separate test against the helper's context.
    if (verificationContext.networkStatus == ConnectivityState.DISCONNECTED) {
        verboseLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.ERROR) {
            "[VERIFY_NETWORK_ERROR] AppKey=${appKey.take(8)} " +
            "SessionStage=${if (sessionStage == VerificationMode2.REVERIFY) "reverify" else "new"} " +
            "SessionMode=$sessionModeLabel " +
            "SessionId=$sessionIdForLog " +
            "NetworkStatus=DISCONNECTED " +
            "AttemptingCacheFallback=true"
        }
        
        verboseDebugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
            "[VERIFY_NETWORK_ERROR] Network disconnected - attempting cache fallback"
        }
        
        val cached = loadCachedVerification(repository, appKey)
        // This path returns directly and never reaches the fallback after the coroutine, so the
        // cache is tried only once here.
        return cached ?: SettingsFailure(
            ServerErrorKind.NETWORK_ERROR,
            "No network connectivity and no cached settings available",
            retryable = true
        )
    }

    // The coroutine stays suspended until the listener invokes resumeOnce, either synchronously on
    // a cache hit or a connectivity failure, or later from the OkHttp callback thread.
    return suspendCancellableCoroutine<Result> { continuation ->
        val resumed = AtomicBoolean(false)

        // Resumes the continuation only for the first delivered result
        val resumeOnce: (Result) -> Unit = { result ->
            if (resumed.compareAndSet(false, true)) {
                // The compareAndSet guard means a second result, or one arriving after
                // cancellation, is dropped instead of resuming the continuation twice.
                continuation.resume(result)
            }
        }

        // Any exception from this call is swallowed, and verification carries on regardless.
        runCatching {
            repository.sendSessionVerification(appKey)
        }

        // Every result path below goes through this listener, which is the only holder of
        // resumeOnce apart from the cancellation handler.
        val listener = VerificationListener(resumeOnce, repository, verificationContext, appKey)

        val requestHelper = repository.getRequestHelper()
        val currentSessionId = verificationContext.sessionInfo?.backendSessionId
        // This flag is only logged here; a null sessionInfo makes it true, because a null stage is
        // not REVERIFY.
        val sendDebugLog = verificationContext.sessionInfo?.sessionStage != VerificationMode2.REVERIFY
        
        // Log verification type
        val verificationType = if (currentSessionId.isNullOrEmpty()) "new_session" else "offline_session"
        val sessionIdLog = currentSessionId ?: "N/A"
        verboseLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.INFO) {
            "[REPO_VERIFY_START] AppKey=${appKey.take(8)} " +
            "Type=$verificationType " +
            "SessionId=$sessionIdLog " +
            "SendDebugLog=$sendDebugLog"
        }

        // Check if verification response is already cached for this session
        val cachedResponse = if (currentSessionId != null) {
            // A null context leaves prefs null, which makes the lookup yield null and forces the
            // network path.
            val prefs = (requestHelper.context as Context?)
                ?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
            // For a session id of "abc", the stored response is read from the key
            // "verification_response_abc".
            val cacheKey = "verification_response_$currentSessionId"
            val cachedResponseString = prefs?.getString(cacheKey, null)

            if (!cachedResponseString.isNullOrEmpty()) {
                try {
                    val response = JSONObject(cachedResponseString)
                    // A stored response is reused only when VerifyRequestHelper.A accepts it. Otherwise the
                    // network path runs.
                    if (VerifyRequestHelper.A(response)) {
                        response
                    } else null
                } catch (e: Exception) {
                    // A stored string that is not valid JSON is logged and treated as a miss, so
                    // the request goes to the network.
                    verboseDebugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                        "Failed to parse cached response: ${e.message}"
                    }
                    null
                }
            } else null
        } else null

        // If cached response exists, use it instead of making API call
        if (cachedResponse != null) {
            // A cache hit passes the stored JSON to the listener with 0L for both long arguments
            // and skips the connectivity check and the request entirely.
            verboseLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.INFO) {
                "[REPO_CACHE_HIT] SessionId=$currentSessionId " +
                "Type=$verificationType " +
                "Source=PreferenceHelper"
            }
            
            verboseDebugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                "[REPO_CACHE_HIT] Using cached verification response, bypassing network call"
            }
            
            // Process cached response directly (bypasses network call)
            listener.handleVerifyResponse(cachedResponse, 0L, 0L)
        } else {
            // Cached response not available, proceed with network call
            if (currentSessionId != null) {
                verboseLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.INFO) {
                    "[REPO_CACHE_MISS] SessionId=$currentSessionId " +
                    "Proceeding with network verification"
                }
            }

            // With no connection the listener gets an IOException; whatever Result it produces
            // then goes through the cached-settings fallback after the coroutine.
            if (!NetworkUtils.isConnected(requestHelper.context)) {
                UxCamSdkUtils.logError("could not start verification: no internet", emptyMap())
                
                verboseLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.ERROR) {
                    "[REPO_NETWORK_ERROR] AppKey=${appKey.take(8)} " +
                    "Type=$verificationType " +
                    "SessionId=$sessionIdLog " +
                    "Error=NoInternetConnection " +
                    "Result=FAILURE"
                }
                
                verboseDebugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                    "[REPO_NETWORK_ERROR] No internet connection, aborting verification"
                }
                
                listener.onVerifyNetworkFailure(IOException("No internet connection"))
            } else {
                // This writes into the helper's shared params object, which is later copied into
                // the form body.
                requestHelper.params.put("appKey", appKey)

                // Update the file statistics to the params
                val fileStats = requestHelper.fileStats
                fileStats.refreshFileStats()
                val pendingSessionCount = fileStats.getDataFileCount().toInt()
                fileStats.refreshFileStats()
                val pendingVideoCount = fileStats.getMatchingFileCount().toInt()
                fileStats.refreshFileStats()
                requestHelper.params.put("sessionsPendingOnDevice", pendingSessionCount)
                requestHelper.params.put("videosPendingOnDevice", pendingVideoCount)

                val requestBodyBuilder = FormBody.Builder()

                // Handle the session ID
                if (currentSessionId != null) {
                    // The session id is added to the form first, and the params loop below appends
                    // after it.
                    requestBodyBuilder.add("sessionId", currentSessionId)

                    // Retrieve previously cached params for this session ID
                    val prefs = (requestHelper.context as Context?)
                        ?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
                    // Cached params are stored under the bare session id; a missing, empty or
                    // unparsable value yields an empty object, which keeps the freshly built
                    // params.
                    val cachedParams = try {
                        val cachedParamsString = prefs?.getString(currentSessionId, null)
                        if (!cachedParamsString.isNullOrEmpty()) {
                            JSONObject(cachedParamsString)
                        } else {
                            JSONObject()
                        }
                    } catch (e: Exception) {
                        verboseDebugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.ERROR) {
                            "Failed to get cached params: ${e.message}"
                        }
                        JSONObject()
                    }

                    val isCachedAvailable = cachedParams.length() > 0
                    if (isCachedAvailable) {
                        // This swaps in the whole cached object, so the appKey and pending counts
                        // put above are carried only if the cached JSON holds them too.
                        requestHelper.params = cachedParams
                    }
                    
                    verboseLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.INFO) {
                        "[REPO_REVERIFY] SessionId=$currentSessionId " +
                        "HasCachedParams=$isCachedAvailable " +
                        "ParamCount=${requestHelper.params.length()}"
                    }
                    
                    verboseDebugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                        "[REPO_REVERIFY] Re-verification for offline session"
                    }
                } else {
                    verboseDebugLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.INFO) {
                        "[REPO_NEW_SESSION] ParamCount=${requestHelper.params.length()}"
                    }
                    
                    verboseDebugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                        "[REPO_NEW_SESSION] New session verification"
                    }
                }

                // Add all params to the request body
                requestHelper.params.keys().forEach { key ->
                    requestBodyBuilder.add(key, requestHelper.params[key].toString())
                }

                // Extract session and video counts
                val pendingUploads =
                    requestHelper.params.optInt("sessionsPendingOnDevice", 0)
                // These counts come from params, so after a cached swap they show the cached
                // values; for example, a stored sessionsPendingOnDevice of 3 logs 3 whatever the
                // fresh count was. They are used only for logging.
                val pendingVideos =
                    requestHelper.params.optInt("videosPendingOnDevice", 0)

                // "null" is the literal string used when there is no session id, and the pending
                // count here comes from UXCam.pendingUploads(), not from the file stats above.
                val reverificationData = hashMapOf(
                    "oldSessionId" to (currentSessionId ?: "null"),
                    "appKey" to appKey,
                    "pendingSessionCount" to UXCam.pendingUploads().toString()
                )
                UxCamSdkUtils.logError("verificationStarted", reverificationData)
                
                verboseDebugLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.INFO) {
                    "[REPO_API_CALL] AppKey=${appKey.take(8)} " +
                    "Type=$verificationType " +
                    "SessionId=$sessionIdLog " +
                    "PendingSessions=$pendingUploads " +
                    "PendingVideos=$pendingVideos"
                }

                val apiService = requestHelper.apiService
                try {
                    // The fallback URL is not used for the first request; it is handed to the
                    // callback along with the same body and listener.
                    val (url, fallbackUrl) = ApiService.getVerifyUrls(appKey)
                    val requestBody = requestBodyBuilder.build()

                    // Log the request as a url-encoded body string
                    runCatching {
                        // This rebuilds the body for the log by joining FormBody's decoded names
                        // and values; appKey=k and sessionId=s1 log as "appKey=k&sessionId=s1".
                        // runCatching keeps a logging failure from stopping the request.
                        val bodyBuilder = StringBuilder()
                        for (i in 0 until requestBody.size) {
                            if (i > 0) {
                                bodyBuilder.append('&')
                            }
                            bodyBuilder.append(requestBody.name(i))
                            bodyBuilder.append('=')
                            bodyBuilder.append(requestBody.value(i))
                        }
                        val bodyString = bodyBuilder.toString()
                        verboseLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.INFO) {
                            "Verification request -> url: $url, body: $bodyString"
                        }
                    }

                    // A fresh BooleanRef is created for each call and shared only with this
                    // callback.
                    val callbackRef = Ref.BooleanRef()
                    val callback =
                        VerifyRequestCallback(callbackRef, fallbackUrl, apiService, requestBody, listener)
                    val api = apiService.getApi()
                    val request = Request.Builder()
                        .url(url)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .post(requestBody)
                        .build()
                    val buffer = Buffer()
                    request.body?.writeTo(buffer)
                    // enqueue returns at once; the listener is driven later from the callback.
                    api.okHttpClient.newCall(request).enqueue(callback)
                } catch (e: Exception) {
                    // Failures while building or enqueuing the request, including URL lookup, are
                    // wrapped as IOException and reported like a network failure.
                    listener.onVerifyNetworkFailure(IOException(e))
                }
            }
        }

        // Marking resumed on cancellation stops any later callback result from resuming the
        // cancelled continuation.
        continuation.invokeOnCancellation { resumed.set(true) }
    }.let { result ->
        // On any failure other than a failed precondition, fall back to cached settings when available
        if (result is SettingsFailure && result.reason != ServerErrorKind.PRECONDITION_FAILED) {
            // Because let is inline, this return exits verifySession with the cached settings;
            // when nothing is cached, the original failure falls through.
            loadCachedVerification(repository, appKey)?.let {
                verboseLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.INFO) {
                    "[VERIFY_CACHE_FALLBACK] AppKey=${appKey.take(8)} " +
                    "Using cached settings after failure"
                }
                return it
            }
        }
        // Successes, PRECONDITION_FAILED failures and failures without a cache are returned
        // unchanged.
        result
    }
}

// Logs when verbose logging is enabled; logging errors are printed and ignored
private inline fun verboseLog(
    tag: Verbose.LogTag,
    level: Verbose.LogLevel,
    message: () -> String
) {
    // The message lambda is inlined and only evaluated when verbose logging is on, so building the
    // string costs nothing otherwise.
    if (Verbose.verboseEnabled) {
        try {
            // message() runs inside the try, so an exception thrown while building the text is
            // caught and printed as well.
            Verbose.logInternal(message(), level, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

// Logs when both verbose and debug logging are enabled; logging errors are printed and ignored
private inline fun verboseDebugLog(
    tag: Verbose.LogTag,
    level: Verbose.LogLevel,
    message: () -> String
) {
    // Some VERIFY-tagged messages, such as REPO_NEW_SESSION and REPO_API_CALL, use this helper and
    // so appear only when debug logging is also on.
    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
        try {
            Verbose.logInternal(message(), level, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

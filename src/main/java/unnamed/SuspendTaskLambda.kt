/*
 * Runs many unrelated suspending bodies through one coroutine class: camera opening, screen
 * capture, document loading, list scrolling, worker loops, table observation and session
 * verification among them. create copies the captured values into a fresh instance for each
 * invocation, and invoke starts it by calling invokeSuspend with Unit. invokeSuspend picks the
 * body from resumeIndex, and label marks where that body resumes after a suspension. The four
 * argument slots hold the body's inputs, and the mutable slots also hold values that must survive
 * a suspension. Every body writes its resume state into the slots and label before each suspending
 * call, and returns COROUTINE_SUSPENDED so the same instance is later re-entered with the callee's
 * result.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.textclassifier.TextClassifier
import androidx.camera.camera2.impl.UseCaseCameraRequestControl
import androidx.camera.core.impl.Config
import androidx.lifecycle.Lifecycle
import com.uxcam.UXCam
import com.uxcam.screenaction.log.Verbose
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import okhttp3.Request
import okio.Buffer
import org.json.JSONObject

// Several coroutine bodies share this class; resumeIndex selects the body and label holds its resume point.
class SuspendTaskLambda : CoroutineLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume point inside the active body. Every body sets it before each suspending call so that
     * re-entry takes the matching branch. Zero means the body has not started. A value the body
     * does not handle takes the illegal-state path and returns null.
     */
    var label: Int = 0
    /**
     * Chooses the body in both create and invokeSuspend. Indexes 15 and 19 to 22 hand off to the
     * private methods, and any value above 22 reaches the final else body, which create rebuilds
     * with index 23.
     */
    val resumeIndex: Int
    /**
     * The only captured input that every constructor sets. It is never reassigned, so it is never
     * used as spill storage.
     */
    val fourthArg: Any?
    var firstArg: Any? = null
    /**
     * Captured input or spill slot like firstArg. For some indexes create fills it with the
     * invocation value instead of a copied capture.
     */
    var secondArg: Any? = null
    /**
     * Captured input or spill slot. Body 14 keeps its scope here, and create fills it from the
     * invocation value.
     */
    var thirdArg: Any? = null

    /**
     * Full constructor, used when all four slots carry captured inputs. create uses it for indexes
     * 8 to 12, 16 to 18 and 20 upward.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        completion: Continuation<*>?,
        index: Int
    ) : super(2, completion) {
        resumeIndex = index
        firstArg = first
        secondArg = second
        thirdArg = third
        fourthArg = fourth
    }

    /**
     * Constructor for the worker loop: it fixes resumeIndex at 14 and stores the worker in
     * fourthArg. create then puts the invocation value, the scope, into thirdArg.
     */
    constructor(worker: RequestWorker, completion: Continuation<*>?) : super(2, completion) {
        resumeIndex = 14
        fourthArg = worker
    }

    /**
     * Leaves firstArg empty. Bodies built this way either get firstArg from the invocation value
     * in create or use it only as spill storage.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, completion: Continuation<*>?, index: Int) : super(2, completion) {
        resumeIndex = index
        secondArg = second
        thirdArg = third
        fourthArg = fourth
    }

    /**
     * Leaves firstArg and secondArg empty, for bodies that use those two slots only as spill
     * storage, or where create supplies secondArg from the invocation value.
     */
    constructor(third: Any?, fourth: Any?, completion: Continuation<*>?, index: Int) : super(2, completion) {
        resumeIndex = index
        thirdArg = third
        fourthArg = fourth
    }

    /**
     * Body for index 15: it counts interest in each table, syncs when a table gains its first
     * observer, and then collects change notifications until the collection fails. Counts are
     * raised under the counter's lock. If any count rose from zero, the method gets a transaction
     * context and runs the sync block inside it before collecting. The collection does not return
     * normally, so the exit path always lowers the same counts under the lock and rethrows.
     * Example: with tableIds [3, 5] and counts 0 and 2, the counts become 1 and 3 and a sync runs.
     * On exit, table 3 drops from 1 to 0 and marks needsSync again.
     */
    private fun observeTables(result: Any?): Any? {
        val tableIds = thirdArg as IntArray
        val registry = secondArg as TableObserverRegistry
        var collectFailure: Throwable? = null
        when (label) {
            0, 1, 2 -> {
                val collector: ValueCollector
                var pendingContext: Any? = null
                var needsSync = false
                if (label == 0) {
                    kotlin.a.b(result)
                    collector = firstArg as ValueCollector
                    val counter = registry.tableCounts
                    val lock = counter.lock as ReentrantLock
                    lock.lock()
                    var added = false
                    try {
                        val counts = counter.counts as LongArray
                        for (tableId in tableIds) {
                            // Post-increment compares the old value, so only a table whose count
                            // moves from 0 to 1 flags a needed sync. Duplicate ids in tableIds are
                            // counted once per occurrence.
                            if (counts[tableId]++ == 0L) {
                                counter.needsSync = true
                                added = true
                            }
                        }
                    } finally {
                        lock.unlock()
                    }
                    // Without a newly observed table, no context is fetched and the sync is
                    // skipped. needsSync stays false, so the cast of pendingContext below is never
                    // reached with null.
                    if (added) {
                        val database = registry.database
                        firstArg = collector
                        label = 1
                        // The collector is saved in firstArg and label is set to 1 first, because
                        // this call may suspend and the label-1 branch reads both back.
                        pendingContext = DatabaseContexts.transactionContext(database, this)
                        if (pendingContext === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        needsSync = true
                    }
                } else if (label == 1) {
                    // Resuming from the transaction-context call: the result is that context, and
                    // the sync still has to run.
                    collector = firstArg as ValueCollector
                    kotlin.a.b(result)
                    pendingContext = result
                    needsSync = true
                } else {
                    // Resuming after the sync block finished at label 2; the method goes straight
                    // on to collecting.
                    collector = firstArg as ValueCollector
                    kotlin.a.b(result)
                }
                if (needsSync) {
                    // The sync runs inside the transaction context obtained above, so it only
                    // happens after the context was available.
                    val syncBlock = SyncTablesBlock(registry, null, 22)
                    firstArg = collector
                    label = 2
                    if (CoroutineHelpers.runInContext(pendingContext as TaskContext, syncBlock, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                try {
                    val ref = Ref.ObjectRef<Any?>()
                    val notifier = registry.notifier
                    val tableChanges = TableChangeCollector(ref, collector, fourthArg as Array<String>, tableIds)
                    // firstArg is cleared before collecting because the label-3 branch reads
                    // nothing from it, so the collector is no longer held by this instance.
                    firstArg = null
                    label = 3
                    if (notifier.collect(tableChanges, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                } catch (e: Throwable) {
                    // A failure from collect is kept rather than thrown, so that the counts raised
                    // earlier are lowered before it propagates.
                    collectFailure = e
                }
            }
            3 -> {
                try {
                    // On re-entry after collect, a failed result is turned into the failure to
                    // rethrow below.
                    kotlin.a.b(result)
                } catch (e: Throwable) {
                    collectFailure = e
                }
            }
            else -> {
                Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Collecting never completes normally; reaching this point is an error.
        val failure = collectFailure ?: try {
            // The exception is thrown and caught at once just to get a throwable to rethrow when
            // collect ended without one.
            throw CollectionEndedException()
        } catch (e: Throwable) {
            e
        }
        val counter = registry.tableCounts
        val lock = counter.lock as ReentrantLock
        lock.lock()
        try {
            val counts = counter.counts as LongArray
            for (tableId in tableIds) {
                // Mirrors the increment: only a count falling from 1 to 0 marks that the tables
                // need syncing again.
                if (counts[tableId]-- == 1L) {
                    counter.needsSync = true
                }
            }
        } finally {
            lock.unlock()
        }
        // Always ends by throwing, either the collection's failure or the
        // CollectionEndedException.
        throw failure
    }

    /**
     * Body for index 19: it verifies the session and resolves a VerificationResult. Stages other
     * than REVERIFY return current cached settings at once when there are any. A new session while
     * disconnected gets a cached result or a NETWORK_ERROR failure. Otherwise it posts a
     * form-encoded request and suspends until the callback resumes the call. A failure on a
     * non-REVERIFY stage then falls back to a cached result unless the code is
     * PRECONDITION_FAILED.
     */
    private fun verifySession(result: Any?): Any? {
        val stage: com.uxcam.internals.VerificationMode2
        val outcome: Any?
        if (label != 0) {
            if (label != 1) {
                Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // On resume the stage comes back from firstArg, where it was stored before suspending,
            // and the resumed value is the verification outcome.
            stage = firstArg as com.uxcam.internals.VerificationMode2
            kotlin.a.b(result)
            outcome = result
        } else {
            kotlin.a.b(result)
            // A session without a stage is treated as NEW.
            stage = (secondArg as VerificationContext).session.stage ?: com.uxcam.internals.VerificationMode2.NEW
            val reverify = com.uxcam.internals.VerificationMode2.REVERIFY
            // Only non-REVERIFY stages may skip the network: present settings are wrapped in
            // CachedVerification and returned without suspending.
            if (stage != reverify) {
                val settings = ((thirdArg as SessionVerifier).settingsStore.value as SettingsStore).current()
                if (settings != null) {
                    return CachedVerification(settings, null)
                }
            }
            // These strings are only used in log lines. Any stage other than REVERIFY is logged as
            // new.
            val sessionStage = if (stage == reverify) "reverify" else "new"
            val sessionMode = if ((secondArg as VerificationContext).session.isOffline()) "offline" else "online"
            val context = secondArg as VerificationContext
            val sessionId = context.session.sessionId ?: "N/A"
            val startTag = Verbose.LogTag.VERIFY
            val appKey = fourthArg as String
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        StringBuilder("[VERIFY_START] AppKey=").append(Texts.prefix(8, appKey))
                            .append(" SessionStage=").append(sessionStage).append(" SessionMode=").append(sessionMode)
                            .append(" SessionId=").append(sessionId).append(" NetworkStatus=")
                            .append(context.networkStatus).toString(),
                        Verbose.LogLevel.INFO, startTag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val contextInfo = secondArg as VerificationContext
            val contextTag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        "[VERIFY_CONTEXT] Environment=" + contextInfo.environment.name + " PendingSessions=" +
                            contextInfo.pending.sessions + " PendingVideos=" + contextInfo.pending.videos +
                            " PendingDebugLogs=" + contextInfo.pending.debugLogs,
                        Verbose.LogLevel.DEBUG, contextTag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val networkStatus = (secondArg as VerificationContext).networkStatus
            val disconnected = com.uxcam.internals.ConnectivityState.DISCONNECTED
            // A new session with no connectivity never attempts the request. It returns the cached
            // result when there is one, or else a failure built with NETWORK_ERROR and the given
            // message.
            if (networkStatus == disconnected && stage != com.uxcam.internals.VerificationMode2.REVERIFY) {
                val errorTag = Verbose.LogTag.VERIFY
                val offlineKey = fourthArg as String
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "[VERIFY_NETWORK_ERROR] AppKey=" + Texts.prefix(8, offlineKey) + " SessionStage=" +
                                sessionStage + " SessionMode=" + sessionMode + " SessionId=" + sessionId +
                                " NetworkStatus=DISCONNECTED AttemptingCacheFallback=true",
                            Verbose.LogLevel.ERROR, errorTag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val fallbackTag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "[VERIFY_NETWORK_ERROR] Network disconnected - attempting cache fallback",
                            Verbose.LogLevel.WARNING, fallbackTag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val cached = SessionVerifier.cachedResult(thirdArg as SessionVerifier, fourthArg as String)
                return cached ?: VerificationFailure(
                    com.uxcam.internals.ju.NETWORK_ERROR,
                    "No network connectivity and no cached settings available", true, null, null, 56
                )
            }
            // Reached only for REVERIFY while disconnected. The request is still sent, and only a
            // warning is logged.
            if (networkStatus == disconnected) {
                val probeTag = Verbose.LogTag.VERIFY
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "[VERIFY_PROBE_DISCONNECTED] SessionStage=" + sessionStage + " SessionId=" + sessionId +
                                " attempting network call anyway (probe unreliable for backgrounded processes)",
                            Verbose.LogLevel.WARNING, probeTag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            val verifier = thirdArg as SessionVerifier
            val key = fourthArg as String
            val verificationContext = secondArg as VerificationContext
            // The stage is saved and label set to 1 before building the call, because re-entry at
            // label 1 reads the stage from firstArg.
            firstArg = stage
            label = 1
            // The call wraps this coroutine's intercepted continuation. The callback built below
            // holds resumeOnce, which shares the resumed flag that is later handed to the cancel
            // handler.
            val call = SuspendedCall(1, this.intercepted())
            call.initCancellability()
            val resumed = AtomicBoolean(false)
            val resumeOnce = ResumeOnce(1, resumed, call)
            SessionVerifier.ENTRIES
            val callback = VerificationCallback(resumeOnce, verificationContext, verifier, key, 3)
            val session = verificationContext.session
            val previousSessionId = session.sessionId
            // Taken from the session's stored stage, not from the local stage, and only reported
            // in the start log.
            val sendDebugLog = session.stage != com.uxcam.internals.VerificationMode2.REVERIFY
            val requestBuilder = verifier.requestBuilder.value as VerificationRequestBuilder
            val deviceSource = requestBuilder.deviceSource
            val request = JSONObject()
            val device = JSONObject()
            // Device, app, SDK, recorded-count and environment fields are built as separate
            // objects and then flattened into one request object below.
            device.put("deviceId", DeviceUtils.deviceId(deviceSource.context))
            device.put("deviceModelName", Build.MODEL)
            device.put("deviceType", if (DeviceUtils.isTablet(deviceSource.context)) "Tablet" else "Phone")
            device.put("osVersion", Build.VERSION.RELEASE)
            val app = JSONObject()
            app.put("appVersion", AppInfo.versionInfo(deviceSource.context).first)
            val appContext = deviceSource.context
            SdkState.shared
            val buildIdentifier = SdkConfig.get().buildIdentifier
            // A null or empty build identifier falls back to the application's package name.
            app.put(
                "buildIdentifier",
                if (buildIdentifier == null || buildIdentifier.isEmpty()) appContext.applicationInfo.packageName else buildIdentifier
            )
            val sdk = JSONObject()
            sdk.put("platform", "android")
            sdk.put("sdkVersion", "3.11.3")
            sdk.put("sdkVersionNumber", 648)
            val recorded = JSONObject()
            val preferencesContext = deviceSource.context
            // With no context there are no preferences, and both recorded counts are sent as 0.
            val sharedPreferences = preferencesContext?.getSharedPreferences("UXCamPreferences", 0)
            recorded.put(
                "sessionsRecordedOnDevice",
                if (sharedPreferences == null) 0 else sharedPreferences.getInt("recorded_session_count", 0)
            )
            recorded.put(
                "videosRecordedOnDevice",
                if (sharedPreferences == null) 0 else sharedPreferences.getInt("recorded_video_count", 0)
            )
            val environment = JSONObject()
            environment.put("environment", EnvironmentDetector.detect(deviceSource.context))
            // The appKey goes in first. The loops that follow copy each group's keys into the flat
            // request, and a repeated key keeps the last value put.
            request.put("appKey", key)
            val deviceKeys = device.keys()
            while (deviceKeys.hasNext()) {
                val field = deviceKeys.next()
                request.put(field, device.get(field))
            }
            val appKeys = app.keys()
            while (appKeys.hasNext()) {
                val field = appKeys.next()
                request.put(field, app.get(field))
            }
            val sdkKeys = sdk.keys()
            while (sdkKeys.hasNext()) {
                val field = sdkKeys.next()
                request.put(field, sdk.get(field))
            }
            val recordedKeys = recorded.keys()
            while (recordedKeys.hasNext()) {
                val field = recordedKeys.next()
                request.put(field, recorded.get(field))
            }
            val environmentKeys = environment.keys()
            while (environmentKeys.hasNext()) {
                val field = environmentKeys.next()
                request.put(field, environment.get(field))
            }
            val requestTag = Verbose.LogTag.VERIFY
            if (Verbose.verboseEnabled) {
                try {
                    // The app key is shortened before logging.
                    val loggedRequest = JSONObject(request.toString()).put("appKey", Texts.prefix(8, key))
                    Verbose.Companion.logInternal(
                        "Session Verification for Application key initiated with Request Parameters: " + loggedRequest,
                        Verbose.LogLevel.INFO, requestTag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val repository = requestBuilder.repository
            // A non-empty earlier session id marks the request as offline_session, otherwise
            // new_session. The label is only used in log lines.
            val requestType = if (previousSessionId != null && previousSessionId.length != 0) {
                "offline_session"
            } else {
                "new_session"
            }
            val loggedSessionId = previousSessionId ?: "N/A"
            val repoStartTag = Verbose.LogTag.VERIFY
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        StringBuilder("[REPO_VERIFY_START] AppKey=").append(Texts.prefix(8, key))
                            .append(" Type=").append(requestType).append(" SessionId=").append(loggedSessionId)
                            .append(" SendDebugLog=").append(sendDebugLog).toString(),
                        Verbose.LogLevel.INFO, repoStartTag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val repositoryContext = repository.context as Context
            // Without network the callback is failed directly with an IOException. The method
            // still registers the cancel handler and reads the call's result below.
            if (!CommonUtils.hasNetwork(repositoryContext)) {
                EventLog.log("could not start verification: no internet", null)
                val noNetworkTag = Verbose.LogTag.VERIFY
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "[REPO_NETWORK_ERROR] AppKey=" + Texts.prefix(8, key) + " Type=" + requestType +
                                " SessionId=" + loggedSessionId + " Error=NoInternetConnection Result=FAILURE",
                            Verbose.LogLevel.ERROR, noNetworkTag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val abortTag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "[REPO_NETWORK_ERROR] No internet connection, aborting verification",
                            Verbose.LogLevel.WARNING, abortTag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                callback.onFailure(IOException("No internet connection"))
            } else {
                // The pending counts are read after a refresh and then converted to Int for the
                // form fields.
                val pending = repository.pendingCounter as PendingCounter
                pending.refresh()
                val sessionsPending = pending.sessions
                pending.refresh()
                val videosPending = pending.videos
                pending.refresh()
                val pendingSessionCount = sessionsPending.toInt()
                val pendingVideoCount = videosPending.toInt()
                // The LinkedHashMap keeps insertion order, so the form fields follow the request's
                // key order, followed by the pending counts.
                val fields = LinkedHashMap<String, String>()
                val requestKeys = request.keys()
                while (requestKeys.hasNext()) {
                    val field = requestKeys.next()
                    fields.put(field, request.get(field).toString())
                }
                fields.put("sessionsPendingOnDevice", pendingSessionCount.toString())
                fields.put("videosPendingOnDevice", pendingVideoCount.toString())
                fields.put("appKey", key)
                // Any sessionId copied from the request is dropped. A normalized id is added back
                // only when normalization yields a non-null value.
                fields.remove("sessionId")
                val normalizedSessionId = AppInfo.normalizeSessionId(previousSessionId)
                if (normalizedSessionId != null) {
                    fields.put("sessionId", normalizedSessionId)
                }
                // A non-null earlier id is logged as a reverification, with the field count.
                if (previousSessionId != null) {
                    val reverifyTag = Verbose.LogTag.VERIFY
                    if (Verbose.verboseEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                StringBuilder().append("[REPO_REVERIFY] SessionId=").append(previousSessionId)
                                    .append(" FieldCount=").append(fields.size).toString(),
                                Verbose.LogLevel.INFO, reverifyTag
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    val newSessionTag = Verbose.LogTag.VERIFY
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "[REPO_NEW_SESSION] FieldCount=" + fields.size,
                                Verbose.LogLevel.INFO, newSessionTag
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val newSessionDebugTag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "[REPO_NEW_SESSION] New session verification",
                                Verbose.LogLevel.DEBUG, newSessionDebugTag
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // The started event logs a missing earlier id as the text "null".
                val eventData = HashMap<String, String>()
                eventData.put("oldSessionId", previousSessionId ?: "null")
                eventData.put("appKey", key)
                eventData.put("pendingSessionCount", UXCam.pendingUploads().toString())
                EventLog.log("verificationStarted", eventData)
                val apiCallTag = Verbose.LogTag.VERIFY
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "[REPO_API_CALL] AppKey=" + Texts.prefix(8, key) + " Type=" + requestType +
                                " SessionId=" + loggedSessionId + " PendingSessions=" +
                                fields["sessionsPendingOnDevice"] + " PendingVideos=" + fields["videosPendingOnDevice"],
                            Verbose.LogLevel.INFO, apiCallTag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val serviceHolder = repository.client as ServiceHolder
                val builder = FormBody.Builder()
                // Every collected field becomes a form parameter with its string value.
                for ((name, value) in fields) {
                    builder.add(name, value)
                }
                try {
                    // The endpoint pair gives the request URL first and a signature second. The
                    // signature goes to the response handler rather than into the request.
                    val endpoint = ServiceHolder.endpointFor(key)
                    val url = endpoint.first as String
                    val signature = endpoint.second as String
                    val body = builder.build()
                    // The logged body is rebuilt from the form's names and values. Because
                    // runCatching wraps it, a failure while logging never stops the request.
                    runCatching {
                        val encoded = StringBuilder()
                        val size = body.size
                        for (i in 0 until size) {
                            if (i > 0) {
                                encoded.append('&')
                            }
                            val name = body.name(i)
                            val value = body.value(i)
                            encoded.append(name)
                            encoded.append('=')
                            // The app key is shortened before logging.
                            encoded.append(if (name == "appKey") Texts.prefix(8, value) else value)
                        }
                        val encodedBody = encoded.toString()
                        val bodyTag = Verbose.LogTag.VERIFY
                        if (Verbose.verboseEnabled) {
                            try {
                                Verbose.Companion.logInternal(
                                    "Verification request -> url: " + url + ", body: " + encodedBody,
                                    Verbose.LogLevel.INFO, bodyTag
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // The flag is shared with the response handler; its use is up to that handler.
                    val completed = Ref.BooleanRef()
                    val handler = VerificationResponseHandler(completed, serviceHolder, body, callback, signature)
                    val http = serviceHolder.service as HttpClientHolder
                    val httpRequest = Request.Builder().url(url)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded").post(body).build()
                    val buffer = Buffer()
                    val requestBody = httpRequest.body
                    if (requestBody != null) {
                        requestBody.writeTo(buffer)
                    }
                    // The call is enqueued, so the response arrives on the HTTP client's thread
                    // through the handler, which reports to the callback.
                    http.client.newCall(httpRequest).enqueue(handler)
                } catch (e: Exception) {
                    // Any exception while building or enqueueing the request reaches the callback
                    // as an IOException that wraps it.
                    callback.onFailure(IOException(e))
                }
            }
            // Registers the cancel handler with the same resumed flag that resumeOnce was given.
            call.onCancel(CancelFlagSetter(18, resumed))
            // If the call already holds an outcome, the method continues at once. Otherwise it
            // suspends until the callback resumes it.
            val pendingResult = call.result()
            if (pendingResult === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            outcome = pendingResult
        }
        val verification = outcome as VerificationResult
        // Only a failure on a non-REVERIFY stage may be replaced. Success and REVERIFY outcomes
        // are returned unchanged.
        if (verification !is VerificationSuccess && verification is VerificationFailure &&
            stage != com.uxcam.internals.VerificationMode2.REVERIFY
        ) {
            val verifier = thirdArg as SessionVerifier
            SessionVerifier.ENTRIES
            // PRECONDITION_FAILED never falls back to the cache. Example: a NETWORK_ERROR failure
            // on a NEW stage with cached settings returns the cached result.
            if (verification.code != com.uxcam.internals.ju.PRECONDITION_FAILED) {
                val cached = SessionVerifier.cachedResult(verifier, fourthArg as String)
                if (cached != null) {
                    if (cached is VerificationSuccess) {
                        val cacheTag = Verbose.LogTag.VERIFY
                        val appKey = fourthArg as String
                        if (Verbose.verboseEnabled) {
                            try {
                                Verbose.Companion.logInternal(
                                    "[VERIFY_CACHE_FALLBACK] AppKey=" + Texts.prefix(8, appKey) +
                                        " Using cached settings after failure",
                                    Verbose.LogLevel.INFO, cacheTag
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // Any cached result replaces the failure; the fallback log line is written
                    // only when that cached result is a success.
                    return cached
                }
            }
        }
        return verification
    }

    /**
     * Body for index 20: it sends one request and publishes its Boolean answer through the flag,
     * then releases waiters on the latch. Any failure, including a non-Boolean result that fails
     * the cast, sets the flag to false. The latch is counted down on every path that returns or
     * throws after the body starts, so a thread blocked on it is not left waiting.
     */
    private fun checkStatus(result: Any?): Any? {
        val latch = fourthArg as CountDownLatch
        val flag = thirdArg as AtomicBoolean
        var outcome: Any? = result
        var failed = false
        if (label != 0) {
            if (label != 1) {
                Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            try {
                kotlin.a.b(result)
            } catch (e: Throwable) {
                // A failed resumed result is treated like a failed send: the flag is set to false
                // below.
                failed = true
            }
        } else {
            kotlin.a.b(result)
            try {
                val client = firstArg as ApiClient
                // The request is built from the string in secondArg. Label is set to 1 before
                // sending so that re-entry checks the send's result.
                val request = ApiRequest(secondArg as String)
                label = 1
                outcome = ApiCalls.send(client, request, null, null, this, 2)
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            } catch (e: Throwable) {
                failed = true
            }
        }
        if (!failed) {
            try {
                // The cast fails for any result that is not a Boolean, and that counts as a
                // failure.
                flag.set(outcome as Boolean)
            } catch (e: Throwable) {
                failed = true
            }
        }
        if (failed) {
            try {
                flag.set(false)
            } catch (e: Throwable) {
                // If even setting false throws, the latch is still released before the exception
                // propagates.
                latch.countDown()
                throw e
            }
        }
        latch.countDown()
        return Unit
    }

    /**
     * Body for index 21: it emits a VerificationFailedEvent built from two captured strings and
     * the failure's message and recoverable flag to the holder's event stream. On re-entry it
     * checks the emit result and returns Unit.
     */
    private fun emitFailure(result: Any?): Any? {
        if (label != 0) {
            if (label != 1) {
                Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            kotlin.a.b(result)
        } else {
            kotlin.a.b(result)
            val holder = firstArg as ServiceHolder
            val firstValue = secondArg as String
            val secondValue = thirdArg as String
            val failure = fourthArg as VerificationFailure
            val message = failure.message
            val recoverable = failure.recoverable
            val event = VerificationFailedEvent(firstValue, recoverable, secondValue, message)
            label = 1
            if ((holder.service as EventStream).emit(event, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }

    /**
     * Body for index 22: it passes the captured event, reason code and name to the handler, and
     * finishes with Unit once the handler completes.
     */
    private fun handleEvent(result: Any?): Any? {
        if (label != 0) {
            if (label != 1) {
                Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            kotlin.a.b(result)
        } else {
            kotlin.a.b(result)
            val handler = firstArg as SessionEventHandler
            val event = secondArg as SessionEvent
            val type = thirdArg as com.uxcam.internals.ReasonCode
            val name = fourthArg as String
            label = 1
            if (handler.handle(event, type, name, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }

    /**
     * Makes a fresh instance for one invocation, copying captured slots and the completion. For
     * indexes 2 and 7 the invocation value goes into secondArg, for 4, 6 and 15 into firstArg, and
     * for 14 into thirdArg. Indexes built with the shorter constructors leave firstArg, and
     * sometimes secondArg, empty, because those bodies fill them while running. Example: index 1
     * copies only thirdArg and fourthArg, since it later stores its mutex and holder in the first
     * two slots.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val index = resumeIndex
        val fourth = fourthArg
        return when (index) {
            0 -> SuspendTaskLambda(secondArg, thirdArg, fourth, completion, 0)
            1 -> SuspendTaskLambda(thirdArg, fourth, completion, 1)
            2 -> {
                val copy = SuspendTaskLambda(thirdArg, fourth, completion, 2)
                copy.secondArg = value
                copy
            }
            3 -> SuspendTaskLambda(thirdArg, fourth, completion, 3)
            4 -> {
                val copy = SuspendTaskLambda(secondArg, thirdArg, fourth, completion, 4)
                copy.firstArg = value
                copy
            }
            5 -> SuspendTaskLambda(secondArg, thirdArg, fourth, completion, 5)
            6 -> {
                val copy = SuspendTaskLambda(secondArg, thirdArg, fourth, completion, 6)
                copy.firstArg = value
                copy
            }
            7 -> {
                val copy = SuspendTaskLambda(thirdArg, fourth, completion, 7)
                copy.secondArg = value
                copy
            }
            8 -> SuspendTaskLambda(firstArg, secondArg, thirdArg, fourth, completion, 8)
            9 -> SuspendTaskLambda(firstArg, secondArg, thirdArg, fourth, completion, 9)
            10 -> SuspendTaskLambda(firstArg, secondArg, thirdArg, fourth, completion, 10)
            11 -> SuspendTaskLambda(firstArg, secondArg, thirdArg, fourth, completion, 11)
            12 -> SuspendTaskLambda(firstArg, secondArg, thirdArg, fourth, completion, 12)
            13 -> SuspendTaskLambda(thirdArg, fourth, completion, 13)
            14 -> {
                val copy = SuspendTaskLambda(fourth as RequestWorker, completion)
                copy.thirdArg = value
                copy
            }
            15 -> {
                val copy = SuspendTaskLambda(secondArg, thirdArg, fourth, completion, 15)
                copy.firstArg = value
                copy
            }
            16 -> SuspendTaskLambda(firstArg, secondArg, thirdArg, fourth, completion, 16)
            17 -> SuspendTaskLambda(firstArg, secondArg, thirdArg, fourth, completion, 17)
            18 -> SuspendTaskLambda(firstArg, secondArg, thirdArg, fourth, completion, 18)
            19 -> SuspendTaskLambda(secondArg, thirdArg, fourth, completion, 19)
            20 -> SuspendTaskLambda(firstArg, secondArg, thirdArg, fourth, completion, 20)
            21 -> SuspendTaskLambda(firstArg, secondArg, thirdArg, fourth, completion, 21)
            22 -> SuspendTaskLambda(firstArg, secondArg, thirdArg, fourth, completion, 22)
            else -> SuspendTaskLambda(firstArg, secondArg, thirdArg, fourth, completion, 23)
        }
    }

    /**
     * Starts a new run: p2 must be the completion continuation, and the fresh instance begins at
     * label 0 with Unit as its result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Unit)

    /**
     * Runs the body chosen by resumeIndex from the point given by label. A body returns
     * COROUTINE_SUSPENDED when a callee suspends, and is entered again here with the callee's
     * result or failure. Indexes 15 and 19 to 22 hand off to the private methods, and any other
     * index above 18 runs the final else body.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (resumeIndex) {
            // Captures the activity window into the given bitmap and processes the outcome.
            // Cancellation is rethrown so it propagates, while any other exception is returned as
            // Result.failure. The stopwatch's elapsed is read on every exit path.
            0 -> {
                val target = thirdArg as CaptureTarget
                val capturer = secondArg as PixelCopyCapturer
                val stopwatch: Stopwatch
                val captured: Any?
                when (label) {
                    0 -> {
                        kotlin.a.b(result)
                        stopwatch = Stopwatch()
                        captured = try {
                            val window = target.activity.window
                            val bitmap = fourthArg as Bitmap
                            // The stopwatch is kept in firstArg so that a resumed run measures
                            // from the original start.
                            firstArg = stopwatch
                            label = 1
                            capturer.capture(window, bitmap, target, this)
                        } catch (e: CancellationException) {
                            stopwatch.elapsed()
                            throw e
                        } catch (e: Exception) {
                            stopwatch.elapsed()
                            return Result.failure<Any?>(e)
                        }
                        if (captured === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        stopwatch = firstArg as Stopwatch
                        captured = try {
                            kotlin.a.b(result)
                            result
                        } catch (e: CancellationException) {
                            stopwatch.elapsed()
                            throw e
                        } catch (e: Exception) {
                            stopwatch.elapsed()
                            return Result.failure<Any?>(e)
                        }
                    }
                    // Resuming after processSuccess: its value is the final result, and failures
                    // are wrapped like the others.
                    2 -> {
                        stopwatch = firstArg as Stopwatch
                        return try {
                            kotlin.a.b(result)
                            result
                        } catch (e: CancellationException) {
                            stopwatch.elapsed()
                            throw e
                        } catch (e: Exception) {
                            stopwatch.elapsed()
                            Result.failure<Any?>(e)
                        }
                    }
                    else -> {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return try {
                    val captureResult = captured as CaptureResult
                    val elapsed = stopwatch.elapsed()
                    val status = captureResult.status
                    // Only a successful status goes on to processing, which may suspend again at
                    // label 2.
                    if (status is CaptureSucceeded) {
                        val currentTarget = thirdArg as CaptureTarget
                        firstArg = stopwatch
                        label = 2
                        val processed = capturer.processSuccess(currentTarget, captureResult, status, elapsed, this)
                        if (processed === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        processed
                    } else if (status is CaptureFailed) {
                        Result.failure<Any?>(status.error)
                    } else {
                        // A status that is none of the three known kinds throws
                        // NoWhenBranchMatchedException. The Exception catch below turns it into a
                        // Result.failure.
                        if (status != CaptureStatuses.UNAVAILABLE) {
                            throw NoWhenBranchMatchedException()
                        }
                        Result.failure<Any?>(CaptureUnavailableException())
                    }
                } catch (e: CancellationException) {
                    stopwatch.elapsed()
                    throw e
                } catch (e: Exception) {
                    stopwatch.elapsed()
                    Result.failure<Any?>(e)
                }
            }
            // Gets a usable TextClassifier under the holder's mutex, then runs the block from
            // fourthArg with it. An existing classifier that is not destroyed is reused; otherwise
            // one is created through runWithTimeout with 300L. The mutex is released on every
            // failure and before the block runs, so the block never holds it. The block's value,
            // returned at label 3, is the body's result.
            1 -> {
                val lock: AsyncLock
                val classifier: TextClassifier?
                when (label) {
                    0, 1 -> {
                        val holder: TextClassifierHolder
                        if (label == 0) {
                            kotlin.a.b(result)
                            holder = thirdArg as TextClassifierHolder
                            val mutex = holder.mutex
                            firstArg = mutex
                            // The holder and mutex are saved because locking may suspend, and the
                            // label-1 branch reads both back.
                            secondArg = holder
                            label = 1
                            if (mutex.lock(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            lock = mutex
                        } else {
                            holder = secondArg as TextClassifierHolder
                            lock = firstArg as AsyncLock
                            kotlin.a.b(result)
                        }
                        classifier = try {
                            val existing = holder.classifier
                            if (existing != null && !existing.isDestroyed) {
                                existing
                            } else {
                                val createBlock = UnaryBlock(holder, null, 20)
                                firstArg = lock
                                // The holder is not needed after this point, so only the lock is
                                // kept across the creation call.
                                secondArg = null
                                label = 2
                                val created = CommonUtils.runWithTimeout(300L, createBlock, this)
                                if (created === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                                // Creation may produce null; the block then receives a null
                                // classifier.
                                created as TextClassifier?
                            }
                        } catch (e: Throwable) {
                            lock.unlock(null)
                            throw e
                        }
                    }
                    2 -> {
                        lock = firstArg as AsyncLock
                        classifier = try {
                            kotlin.a.b(result)
                            result as TextClassifier?
                        } catch (e: Throwable) {
                            lock.unlock(null)
                            throw e
                        }
                    }
                    3 -> {
                        kotlin.a.b(result)
                        return result
                    }
                    else -> {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                lock.unlock(null)
                // The block runs through runWithTimeout with 200L, after the mutex has been
                // released.
                val block = BinaryBlock(classifier, fourthArg as Function2<*, *, *>, null, 6)
                firstArg = null
                secondArg = null
                label = 3
                return CommonUtils.runWithTimeout(200L, block, this)
            }
            // Opens a document on the IO dispatcher, loads its pages from the descriptor, and sets
            // the scope's value to DocumentLoaded or DocumentFailed. An error or missing result
            // from opening sets the failure state and returns, since nothing needs closing. After
            // a successful open, the descriptor is closed and any temp file deleted on every path.
            // An ordinary Exception only marks the load as failed, while any other Throwable is
            // rethrown after cleanup.
            2 -> {
                val failed = DocumentFailed.INSTANCE
                val scope: DocumentStateScope
                val opened: FileOpened
                var pages: Any? = null
                var loadFailed = false
                if (label == 2) {
                    opened = firstArg as FileOpened
                    scope = secondArg as DocumentStateScope
                    try {
                        // Resuming after the page load; a failed result becomes the failure state
                        // rather than an exception.
                        kotlin.a.b(result)
                        pages = result
                    } catch (e: Exception) {
                        loadFailed = true
                    } catch (e: Throwable) {
                        opened.descriptor.close()
                        opened.tempFile?.delete()
                        throw e
                    }
                } else {
                    val openResult: Any?
                    if (label == 0) {
                        kotlin.a.b(result)
                        scope = secondArg as DocumentStateScope
                        val appContext = thirdArg as Context
                        val source = fourthArg as DocumentSource
                        secondArg = scope
                        label = 1
                        DispatcherRegistry.defaultDispatcher
                        openResult = CoroutineHelpers.runInContext(
                            IoDispatcher.INSTANCE, TernaryBlock(source, appContext, null, 12), this
                        )
                        if (openResult === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else if (label == 1) {
                        scope = secondArg as DocumentStateScope
                        kotlin.a.b(result)
                        openResult = result
                    } else {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Anything other than FileOpened is one of the two failure kinds; any other
                    // type reaches the unreachable path.
                    if (openResult !is FileOpened) {
                        if (openResult is FileOpenError) {
                            scope.value = failed
                            return Unit
                        }
                        if (openResult is FileOpenMissing) {
                            scope.value = failed
                            return Unit
                        }
                        WhenChecks.unreachable()
                        return null
                    }
                    opened = openResult
                    try {
                        val descriptor = opened.descriptor
                        // The scope and opened file are saved before loading because this call may
                        // suspend, and the label-2 branch needs both for cleanup.
                        secondArg = scope
                        firstArg = opened
                        label = 2
                        DispatcherRegistry.defaultDispatcher
                        pages = CoroutineHelpers.runInContext(IoDispatcher.INSTANCE, UnaryBlock(descriptor, null, 18), this)
                    } catch (e: Exception) {
                        loadFailed = true
                    } catch (e: Throwable) {
                        opened.descriptor.close()
                        opened.tempFile?.delete()
                        throw e
                    }
                    // The suspension check is skipped after a failure, because pages was never
                    // assigned in that case.
                    if (!loadFailed && pages === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                try {
                    if (!loadFailed) {
                        try {
                            // A list cast failure here also counts as a failed load instead of
                            // escaping.
                            scope.value = DocumentLoaded(pages as List<*>)
                        } catch (e: Exception) {
                            loadFailed = true
                        }
                    }
                    if (loadFailed) {
                        scope.value = failed
                    }
                } catch (e: Throwable) {
                    opened.descriptor.close()
                    opened.tempFile?.delete()
                    throw e
                }
                opened.descriptor.close()
                opened.tempFile?.delete()
                return Unit
            }
            // Runs the block from fourthArg through runScoped while holding the mutex from
            // thirdArg. The lock is released on failure at either suspension point and after the
            // block completes.
            3 -> {
                val lock: AsyncLock
                when (label) {
                    0, 1 -> {
                        val block: Function2<*, *, *>
                        if (label == 0) {
                            kotlin.a.b(result)
                            val mutex = thirdArg as AsyncLockImpl
                            block = fourthArg as Function2<*, *, *>
                            firstArg = mutex
                            // The block is kept across the lock call because locking may suspend.
                            secondArg = block
                            label = 1
                            if (mutex.lock(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            lock = mutex
                        } else {
                            block = secondArg as Function2<*, *, *>
                            lock = firstArg as AsyncLock
                            kotlin.a.b(result)
                        }
                        try {
                            val scoped = FunctionBlock(block, null, 3)
                            firstArg = lock
                            secondArg = null
                            label = 2
                            if (ScopeHelpers.runScoped(scoped, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            lock.unlock(null)
                            throw e
                        }
                    }
                    2 -> {
                        lock = firstArg as AsyncLock
                        try {
                            kotlin.a.b(result)
                        } catch (e: Throwable) {
                            lock.unlock(null)
                            throw e
                        }
                    }
                    else -> {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                lock.unlock(null)
                return Unit
            }
            // Switches to the immediate main dispatcher and runs the lifecycle block with the
            // host, the target state, the scope and the user block, then returns Unit.
            4 -> {
                if (label != 0) {
                    if (label != 1) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    kotlin.a.b(result)
                } else {
                    kotlin.a.b(result)
                    val scope = firstArg as TaskScope
                    DispatcherRegistry.defaultDispatcher
                    val mainDispatcher = MainDispatcherHolder.dispatcher.immediate
                    val block = LifecycleBlock(
                        secondArg as LifecycleHost, thirdArg as Lifecycle.State, scope,
                        fourthArg as Function2<*, *, *>, null, 7
                    )
                    label = 1
                    if (CoroutineHelpers.runInContext(mainDispatcher, block, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Opens a camera and waits for its state to match the predicate. A missing camera
            // handle fails at once. After that, only an open state counts as success and returns
            // the device with its handle; any other matched state returns an empty
            // CameraOpenResult.
            5 -> {
                val cameraId = thirdArg as String
                val handle: CameraHandle
                val state: Any?
                when (label) {
                    0, 1 -> {
                        val opened: Any?
                        if (label == 0) {
                            kotlin.a.b(result)
                            val opener = secondArg as CameraOpener
                            val config = fourthArg as CameraOpenConfig
                            label = 1
                            opened = opener.open(cameraId, config, IndexedLambda(26), this)
                            if (opened === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } else {
                            kotlin.a.b(result)
                            opened = result
                        }
                        // The camera id is read from thirdArg on every entry, so both the log
                        // lines and the state wait refer to the same camera.
                        val camera = (opened as OpenedCamera).camera
                        if (camera == null) {
                            Log.e("CXCP", "Failed to open " + CameraIds.describe(cameraId) + "!")
                            return CameraOpenResult(null, null)
                        }
                        handle = camera
                        val stateFlow = camera.stateFlow
                        val predicate = StatePredicate(2, null, 8)
                        // The camera handle is saved because the state wait may suspend, and the
                        // success result needs the handle.
                        firstArg = camera
                        label = 2
                        state = FlowSearch.firstMatching(stateFlow, predicate, this)
                        if (state === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    2 -> {
                        handle = firstArg as CameraHandle
                        kotlin.a.b(result)
                        state = result
                    }
                    else -> {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val cameraState = state as CameraState
                return if (cameraState is CameraStateOpen) {
                    Log.i("CXCP", CameraIds.describe(cameraId) + " opened successfully.")
                    CameraOpenResult(cameraState.device, handle)
                } else {
                    Log.e("CXCP", "Failed to open " + CameraIds.describe(cameraId) + "!")
                    CameraOpenResult(null, null)
                }
            }
            // Keeps at most one active entry in the shared slot, made from the scope's job and the
            // value that the factory in secondArg gives for the scope. A previous entry's job is
            // cancelled and joined before the block in fourthArg runs with the new entry's value.
            // When the block completes or fails, the slot is cleared only if it still holds this
            // entry.
            6 -> {
                val slot = thirdArg as AtomicReference<Any?>
                val entry: ScopedEntry
                val produced: Any?
                when (label) {
                    0, 1 -> {
                        if (label == 0) {
                            kotlin.a.b(result)
                            val scope = firstArg as TaskScope
                            entry = ScopedEntry(
                                JobHelpers.jobOf(scope.coroutineContext),
                                (secondArg as Function1<Any?, Any?>).invoke(scope)
                            )
                            // getAndSet publishes the new entry first, so a concurrent call sees
                            // this entry as the one to cancel.
                            val previous = slot.getAndSet(entry) as ScopedEntry?
                            if (previous != null) {
                                val previousJob = previous.job
                                firstArg = entry
                                label = 1
                                if (JobHelpers.cancelAndJoin(previousJob, this) === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                            }
                        } else {
                            entry = firstArg as ScopedEntry
                            kotlin.a.b(result)
                        }
                        produced = try {
                            val block = fourthArg as Function2<Any?, Any?, Any?>
                            val current = entry.value
                            firstArg = entry
                            label = 2
                            val value = block.invoke(current, this)
                            if (value === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            value
                        } catch (e: Throwable) {
                            // The loop stops once the compare-and-set succeeds or the slot holds
                            // another entry, so a newer entry stored by a concurrent call is left
                            // in place.
                            while (!slot.compareAndSet(entry, null) && slot.get() === entry) {
                            }
                            throw e
                        }
                    }
                    2 -> {
                        entry = firstArg as ScopedEntry
                        produced = try {
                            kotlin.a.b(result)
                            result
                        } catch (e: Throwable) {
                            while (!slot.compareAndSet(entry, null) && slot.get() === entry) {
                            }
                            throw e
                        }
                    }
                    else -> {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Clear the slot only if it still holds this entry.
                while (!slot.compareAndSet(entry, null) && slot.get() === entry) {
                }
                return produced
            }
            // Launches a producer that sends into a new channel, then forwards each received item
            // to the collector in thirdArg. Label 1 waits on hasNext and label 2 waits on emit.
            // When the channel reports no more items, the producer job is cancelled and the body
            // returns Unit.
            7 -> {
                val job: JobHandle
                val cursor: ChannelCursor
                var hasNext: Any?
                when (label) {
                    0 -> {
                        kotlin.a.b(result)
                        val scope = secondArg as TaskScope
                        val channel = Channels.create(0, null, null, 6)
                        job = CoroutineHelpers.launch(
                            scope, null, null, BinaryBlock(channel, fourthArg as Function2<*, *, *>, null, 16), 3
                        )
                        cursor = ChannelCursor(channel)
                        // The job and cursor are kept across every suspension, because both are
                        // needed to keep reading and, at the end, to cancel.
                        secondArg = job
                        firstArg = cursor
                        label = 1
                        hasNext = cursor.hasNext(this)
                        if (hasNext === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        cursor = firstArg as ChannelCursor
                        job = secondArg as JobHandle
                        kotlin.a.b(result)
                        hasNext = result
                    }
                    2 -> {
                        cursor = firstArg as ChannelCursor
                        job = secondArg as JobHandle
                        kotlin.a.b(result)
                        // After an emit resumes, the loop asks the cursor for the next item before
                        // re-entering the shared loop below.
                        secondArg = job
                        firstArg = cursor
                        label = 1
                        hasNext = cursor.hasNext(this)
                        if (hasNext === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    else -> {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                do {
                    if (!(hasNext as Boolean)) {
                        job.cancel(null)
                        return Unit
                    }
                    val item = cursor.next()
                    val collector = thirdArg as ValueCollector
                    secondArg = job
                    firstArg = cursor
                    label = 2
                    if (collector.emit(item, this) === COROUTINE_SUSPENDED) {
                        // An emit that suspended leaves the loop, and the body returns
                        // COROUTINE_SUSPENDED with label 2 still set.
                        break
                    }
                    secondArg = job
                    firstArg = cursor
                    label = 1
                    hasNext = cursor.hasNext(this)
                } while (hasNext !== COROUTINE_SUSPENDED)
                return COROUTINE_SUSPENDED
            }
            // Adds pulse samples while the level in secondArg is above zero, checking every 150
            // ms. A pulse needs no earlier pulse, or at least 150 ms since the last one. Intensity
            // is min(1, a²/(0.2+a²)·1.6) for amplitude a. Example: a = 0.5 gives 0.25/0.45·1.6 ≈
            // 0.89, and a = 1 gives ≈ 1.33, capped at 1. The loop only stops by suspending in the
            // delay; re-entry at label 1 runs it again.
            8 -> {
                val lastPulse = thirdArg as LongStateHolder
                if (label != 0 && label != 1) {
                    Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                kotlin.a.b(result)
                do {
                    val now = System.currentTimeMillis()
                    val level = secondArg as FloatStateHolder
                    MotionDefaults.defaultSpec
                    if (level.currentFloat() > 0.0f &&
                        (lastPulse.currentLong() == 0L || now - lastPulse.currentLong() >= 150L)
                    ) {
                        val amplitude = (fourthArg as FloatStateHolder).currentFloat()
                        val squared = amplitude * amplitude
                        val intensity = Math.min(1.0f, squared / (0.2f + squared) * 1.6f)
                        (firstArg as PulseEmitter).add(PulseSample(0.0f, intensity, now))
                        // The last pulse time is recorded, so the next check enforces the 150 ms
                        // spacing.
                        lastPulse.updateLong(now)
                    }
                    label = 1
                } while (Delays.delayMillis(150L, this) !== COROUTINE_SUSPENDED)
                return COROUTINE_SUSPENDED
            }
            // Scrolls the list back by the current offset when the value in secondArg is visible,
            // the flag in thirdArg is false and the offset is positive. Example: an offset of 24
            // animates a scroll by -24 with a spring spec.
            9 -> {
                val offset = fourthArg as FloatStateHolder
                if (label != 0) {
                    if (label != 1) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    kotlin.a.b(result)
                } else {
                    kotlin.a.b(result)
                    if (((secondArg as MutableValue).value as VisibilityState).visible &&
                        !((thirdArg as MutableValue).value as Boolean) && offset.currentFloat() > 0.0f
                    ) {
                        val listState = firstArg as ListScrollState
                        val distance = -offset.currentFloat()
                        label = 1
                        if (ScrollHelpers.animateScrollBy(
                                listState, distance, CoroutineHelpers.springSpec(0.0f, 0.0f, null, 7), this
                            ) === COROUTINE_SUSPENDED
                        ) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
                return Unit
            }
            // Scrolls to the end of the list by asking for item Int.MAX_VALUE. When the flag in
            // thirdArg is true and the observed flag in fourthArg is false, it scrolls straight
            // away. In every other case it scrolls only if the items contain a highlighted
            // MessageItem; an empty list or one with no highlighted message returns Unit without
            // scrolling.
            10 -> {
                if (label != 0) {
                    if (label != 1) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    kotlin.a.b(result)
                } else {
                    kotlin.a.b(result)
                    if (!((thirdArg as MutableValue).value as Boolean) || ((fourthArg as ObservedValue).value as Boolean)) {
                        val items = firstArg as List<*>
                        if (items.isEmpty()) {
                            return Unit
                        }
                        val iterator = items.iterator()
                        var message: MessageItem?
                        do {
                            if (!iterator.hasNext()) {
                                return Unit
                            }
                            val item = iterator.next()
                            message = if (item is MessageItem) item else null
                        } while (message == null || !message.highlighted)
                    }
                    val listState = secondArg as ListScrollState
                    label = 1
                    ListScrollState.SAVER
                    if (listState.scrollToItem(Int.MAX_VALUE, 0, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Scrolls to the item whose part key equals the selected key, unless that item is
            // already visible. Positions at or after the header index move down by one. Example: a
            // match at 4 with header 2 targets 5, while header 6 leaves it at 4. No selection, a
            // null key or no match returns Unit.
            11 -> {
                val listState = firstArg as ListScrollState
                if (label == 0) {
                    kotlin.a.b(result)
                    val selected = (secondArg as ObservedValue).value as KeyedValue?
                    if (selected == null) {
                        return Unit
                    }
                    val selectedId = selected.key as String? ?: return Unit
                    val items = (thirdArg as MutableValue).value as List<*>
                    val headerIndex = (fourthArg as MutableValue).value as Int?
                    val iterator = items.iterator()
                    var index = 0
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1
                            break
                        }
                        val part = ConversationItems.partOf(iterator.next() as ConversationItem)
                        // A null part compares as null, so such an item matches nothing, because
                        // selectedId is not null here.
                        if ((if (part != null) part.a else null) == selectedId) {
                            break
                        }
                        index++
                    }
                    if (index < 0) {
                        return Unit
                    }
                    val targetIndex = index + (if (headerIndex != null && index >= headerIndex) 1 else 0)
                    val visibleItems = listState.layoutInfo().visibleItems
                    for (visible in visibleItems) {
                        if ((visible as VisibleItem).index == targetIndex) {
                            return Unit
                        }
                    }
                    label = 1
                    if (ListScrollState.animateScrollToItem(listState, targetIndex, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                } else {
                    if (label != 1) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    kotlin.a.b(result)
                }
                return Unit
            }
            // Collects a flow observed from the tracked state, using a collector that holds the
            // callback, the list state and the mutable value. It returns Unit once collection
            // completes.
            12 -> {
                if (label != 0) {
                    if (label != 1) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    kotlin.a.b(result)
                } else {
                    kotlin.a.b(result)
                    val tracked = firstArg as TrackedState
                    val flow = ScrollHelpers.observe(IndexedSupplier(3, tracked))
                    val collector = ScrollCollector(
                        secondArg as Function0<*>, thirdArg as ListScrollState, fourthArg as MutableValue, null
                    )
                    label = 1
                    if (Flows.collectWith(flow, collector, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Waits on the frame clock again and again with a fresh callback for each frame,
            // sharing one tracker and one threshold box that starts at 15.0. The loop has no exit,
            // so the body only ends through a failed resume or cancellation.
            13 -> {
                val tracker: FrameTracker
                val threshold: MutableFloatBox
                if (label != 0) {
                    if (label != 1) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    tracker = secondArg as FrameTracker
                    threshold = firstArg as MutableFloatBox
                    kotlin.a.b(result)
                } else {
                    kotlin.a.b(result)
                    threshold = MutableFloatBox()
                    threshold.value = 15.0f
                    tracker = FrameTracker()
                }
                while (true) {
                    val callback = FrameCallback(
                        tracker, threshold, thirdArg as MutableValue, fourthArg as FloatStateHolder, 17
                    )
                    // The threshold and tracker are saved before each wait, because the label-1
                    // branch restores them on resume.
                    firstArg = threshold
                    secondArg = tracker
                    label = 1
                    if (FrameClocks.of(context).awaitFrame(callback, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
            }
            // Worker loop: while the scope stays active, it receives an item from the worker's
            // queue and processes it with the request key read before that receive. activeJob is
            // cleared when the loop ends normally or through any failure.
            14 -> {
                val worker = fourthArg as RequestWorker
                val scope: TaskScope
                when (label) {
                    0 -> {
                        kotlin.a.b(result)
                        scope = thirdArg as TaskScope
                    }
                    1 -> {
                        // Resuming after a receive: the saved key and worker are used to process
                        // the received item, which may suspend again at label 2.
                        val key = secondArg as WorkKey
                        val target = firstArg as RequestWorker
                        scope = thirdArg as TaskScope
                        try {
                            kotlin.a.b(result)
                            val item = result as WorkItem
                            thirdArg = scope
                            firstArg = null
                            secondArg = null
                            label = 2
                            if (target.process(key, item, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            worker.activeJob = null
                            throw e
                        }
                    }
                    2 -> {
                        scope = thirdArg as TaskScope
                        try {
                            kotlin.a.b(result)
                        } catch (e: Throwable) {
                            worker.activeJob = null
                            throw e
                        }
                    }
                    else -> {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    while (JobHelpers.isActive(scope.coroutineContext)) {
                        val key = worker.requestKey
                        val queue = worker.queue
                        // Scope, worker and key are saved before receiving, because the label-1
                        // branch rebuilds its state from these slots.
                        thirdArg = scope
                        firstArg = worker
                        secondArg = key
                        label = 1
                        val received = queue.receive(this)
                        if (received === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        val item = received as WorkItem
                        thirdArg = scope
                        firstArg = null
                        secondArg = null
                        label = 2
                        if (worker.process(key, item, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } catch (e: Throwable) {
                    worker.activeJob = null
                    throw e
                }
                worker.activeJob = null
                return Unit
            }
            15 -> return observeTables(result)
            // Applies the parameters through the camera request control, then awaits the pending
            // result that call returns. It finishes with Unit after the await at label 2.
            16 -> {
                val pending: Any?
                when (label) {
                    0 -> {
                        kotlin.a.b(result)
                        val control = firstArg as CameraRequestControl
                        val type = secondArg as UseCaseCameraRequestControl.Type
                        val values = thirdArg as Map<*, *>
                        val priority = fourthArg as Config.OptionPriority
                        label = 1
                        CameraRequestControl.LOGGER
                        pending = control.setParameters(type, values, priority, this)
                        if (pending === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        kotlin.a.b(result)
                        pending = result
                    }
                    2 -> {
                        kotlin.a.b(result)
                        return Unit
                    }
                    else -> {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val deferred = pending as PendingResult
                label = 2
                if (deferred.await(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Captures the runner's state into the session handle's token when a handle is
            // present, then runs the runner. The lifecycle observer is removed from the source
            // once the run completes or fails.
            17 -> {
                val observer = fourthArg as LifecycleWatcher
                val source = thirdArg as LifecycleSource
                val runner = secondArg as SessionRunner
                if (label != 0) {
                    if (label != 1) {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        kotlin.a.b(result)
                    } catch (e: Throwable) {
                        source.lifecycle.removeObserver(observer)
                        throw e
                    }
                } else {
                    kotlin.a.b(result)
                    val handle = (firstArg as Ref.ObjectRef<*>).element as SessionHandle?
                    if (handle != null) {
                        handle.token = ScopeHelpers.capture(runner.state)
                    }
                    try {
                        label = 1
                        if (runner.run(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } catch (e: Throwable) {
                        source.lifecycle.removeObserver(observer)
                        throw e
                    }
                }
                source.lifecycle.removeObserver(observer)
                return Unit
            }
            // Awaits the worker's foreground info, then updates the notification by running a
            // ForegroundTask on the updater's serial executor. It returns the result of awaiting
            // that future. Missing foreground info takes the illegal-state path with the worker
            // class named in the message.
            18 -> {
                val workerClass = (secondArg as WorkSpecRecord).workerClassName
                val worker = firstArg as BackgroundWorker
                val info: Any?
                when (label) {
                    0 -> {
                        kotlin.a.b(result)
                        val foregroundInfoAsync = worker.foregroundInfoAsync
                        label = 1
                        info = FutureAwait.await(foregroundInfoAsync, worker, this)
                        if (info === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        kotlin.a.b(result)
                        info = result
                    }
                    2 -> {
                        kotlin.a.b(result)
                        return result
                    }
                    else -> {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val foregroundInfo = info as ForegroundDetails?
                if (foregroundInfo == null) {
                    Checks.illegalState(
                        Strings.join("Worker was marked important (", workerClass, ") but did not provide ForegroundInfo")
                    )
                    return null
                }
                val tag = WorkerWrapperLog.TAG
                WorkLogger.get().debug(tag, "Updating notification for " + workerClass)
                val updater = thirdArg as ForegroundUpdater
                val appContext = fourthArg as Context
                val id = worker.id
                val executor = updater.taskExecutor.serialExecutor
                val task = ForegroundTask(updater, id, foregroundInfo, appContext)
                // The task is submitted with the name setForegroundAsync and wrapped as a future,
                // and label 2 makes the awaited value the body's result.
                val future = JobHelpers.futureOf(NamedTask(5, executor, "setForegroundAsync", task))
                label = 2
                return FutureSupport.awaitResult(future, this)
            }
            19 -> return verifySession(result)
            20 -> return checkStatus(result)
            21 -> return emitFailure(result)
            22 -> return handleEvent(result)
            else -> {
                val outcomeRef = fourthArg as Ref.ObjectRef<*>
                val settings = thirdArg as VerificationSettings
                val stream = (firstArg as ServiceHolder).service as EventStream
                when (label) {
                    0 -> {
                        kotlin.a.b(result)
                        val event = VerificationSucceededEvent(
                            secondArg as String, settings.config, settings,
                            (outcomeRef.element as VerificationSuccess).response.token
                        )
                        label = 1
                        if (stream.emit(event, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> kotlin.a.b(result)
                    2 -> {
                        kotlin.a.b(result)
                        return Unit
                    }
                    else -> {
                        Checks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Re-entry at label 1 lands here too, so the payload check runs once after the
                // first emit completes.
                val payload = (outcomeRef.element as VerificationSuccess).payload
                if (payload != null) {
                    val payloadEvent = VerificationPayloadEvent(payload, settings)
                    label = 2
                    if (stream.emit(payloadEvent, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
        }
    }
}

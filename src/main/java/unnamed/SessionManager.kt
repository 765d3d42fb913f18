/*
 * Decides whether a session start may go ahead, verifies it against the server, and turns a
 * successful response into the SessionContext used for recording. runSessionStart first calls
 * prepareSessionStart while holding the injected mutex; that step checks lifecycle state and
 * preconditions, registers a new local id with SessionLifecycle, and returns either an
 * ImmediateResult or a SessionStartPlan. verifySession then runs outside that mutex and routes the
 * outcome of configStore.verify to handleVerifyResponse, reportVerificationFailure or
 * cancelRecording, each of which confirms, fails or cancels the id in SessionLifecycle. Recording
 * itself starts only through addStartedSession, at most once per session id, and reporter calls
 * are launched on the given scope without being awaited.
 */
package unnamed

import android.content.Context
import com.uxcam.datamodel.UXConfig
import com.uxcam.internals.AppVisibility
import com.uxcam.internals.InitFailure
import com.uxcam.internals.InitResult
import com.uxcam.internals.SessionStartResult
import com.uxcam.internals.UploadFailure
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * SessionManager — Coordinates session starts: precondition checks, start bookkeeping in
 * [SessionLifecycle], verification and creation of the [SessionContext] used for recording.
 */
internal class SessionManager(
    private val context: Context,
    private val configStore: SessionConfigStore,
    private val sessionVerifier: SessionController,
    appConfig: AppConfig,
    private val sessionCreator: UXConfigHolder,
    private val settingsManager: SessionInfoFactory,
    private val sessionIdGenerator: OfflineSessionCounter,
    private val reporter: TaggedDelegate,
    private val mutex: Mutex,
    private val sessionState: SessionLifecycle,
    private val appLifecycleListener: ProcessVisibilityObserver,
    private val scope: CoroutineScope,
) : SessionStarter {
    /**
     * Ids for which addStartedSession has already called startRecording, in insertion order. It is
     * read and written only under sessionQueue, and nothing in this class removes an entry, so an
     * id stays marked for the life of this manager.
     */
    private val startedSessions = LinkedHashSet<String>()
    /**
     * A lock separate from the injected mutex, so starting recording never waits on start
     * preparation; it makes the contains-check, startRecording and add on startedSessions one
     * atomic step.
     */
    private val sessionQueue = Mutex()

    // Server recording policy, created on first use.
    private val serverPolicy: RecordingPolicy by lazy {
        // Kotlin's default lazy is synchronized, so concurrent first calls from checkPreconditions
        // and handleVerifyResponse share one instance built from the build type and scope.
        ServerPolicyFactory.create(
            buildType = BuildConfig.BUILD_TYPE,
            scope = scope,
        )
    }

    /**
     * Runs a session start for the given trigger: prepares it, then verifies it.
     */
    override suspend fun runSessionStart(trigger: SessionTrigger): SessionResult {
        // Runs entirely under the mutex; a SessionStartPlan means SessionLifecycle accepted or
        // queued the new id, and every other case comes back as an ImmediateResult.
        val startPlan = prepareSessionStart(trigger)
        return when (startPlan) {
            is ImmediateResult -> startPlan.result
            is SessionStartPlan -> {
                // The finally removes the start record whether verification returns, throws or is
                // cancelled; cancelRecording reads that record for its reason code, so it must run
                // inside verifySession, before this removal.
                try {
                    verifySession(startPlan)
                } finally {
                    sessionState.startRecords.remove(startPlan.sessionId)
                }
            }
        }
    }

    /**
     * Holding the mutex for the whole check means two concurrent triggers cannot both pass the
     * state check and both call startSession. The order is lifecycle state, then preconditions,
     * app key, new id and lifecycle registration; for example, a RunningState returns
     * SESSION_ALREADY_ACTIVE before any precondition is read.
     */
    suspend fun prepareSessionStart(trigger: SessionTrigger): StartSessionReadiness =
        mutex.withLock {
            val triggerName = trigger.triggerName()
            debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
                "[SESSION_START_REQUEST] Trigger=$triggerName State=${sessionState.state.value}"
            }

            // Only running and in-progress states end the call here; all other states fall through
            // to the precondition checks. The three in-progress states give a QueuedResult, which
            // tells the caller that a start is already under way rather than that it failed.
            when (sessionState.state.value) {
                is RunningState -> {
                    debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                        "[SESSION_ALREADY_ACTIVE] Trigger=$triggerName State=RUNNING Result=SKIPPED Reason=SESSION_ALREADY_ACTIVE"
                    }
                    return@withLock ImmediateResult(SkippedResult(SessionStartResult.SESSION_ALREADY_ACTIVE, "Session is already active", trigger))
                }

                is QueuedStartingState -> {
                    debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                        "[SESSION_IN_PROGRESS] Trigger=$triggerName State=VERIFYING Result=ALREADY_IN_PROGRESS"
                    }
                    return@withLock ImmediateResult(QueuedResult(trigger))
                }

                is InitializingState -> {
                    debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                        "[SESSION_INITIALIZING] Trigger=$triggerName State=INITIALIZING Result=ALREADY_IN_PROGRESS"
                    }
                    return@withLock ImmediateResult(QueuedResult(trigger))
                }

                is ServiceStartingState -> {
                    debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                        "[SESSION_SERVICE_STARTING] Trigger=$triggerName State=SERVICE_STARTING Result=ALREADY_IN_PROGRESS"
                    }
                    return@withLock ImmediateResult(QueuedResult(trigger))
                }

                else -> {
                    // The trigger's verbose flags are applied before the precondition checks, so
                    // the logging from those checks already follows the new configuration; only a
                    // ConfiguredTrigger carries flags.
                    if (trigger is ConfiguredTrigger) {
                        Verbose.configure(
                            trigger.config.isVerboseLogEnabled,
                            trigger.config.isVerboseDebugModeEnabled
                        )
                    }
                }
            }

            // The first failing precondition is returned unchanged; the two safe casts only pull a
            // reason out for the log line, and at most one of them is non-null.
            checkPreconditions(trigger)?.let { precondition ->
                val skipReason = (precondition as? SkippedResult)?.reason
                val failureReason = (precondition as? FailedResult)?.reason
                debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                    "[SESSION_PRECONDITION_FAILED] Trigger=$triggerName SkipReason=$skipReason FailureReason=$failureReason"
                }
                return@withLock ImmediateResult(precondition)
            }

            // A ConfiguredTrigger brings its own app key; every other trigger reads the key from
            // the stored config in sessionCreator.
            val appKey: String? =
                if (trigger is ConfiguredTrigger) trigger.config.appKey
                else sessionCreator.requireConfig().appKey
            // A missing key fails with INVALID_CONFIGURATION before any id is generated or
            // lifecycle state changes.
            if (appKey == null) {
                verboseLog(Verbose.LogTag.SESSION, Verbose.LogLevel.ERROR) { "App key is missing or invalid" }
                return@withLock ImmediateResult(FailedResult(InitFailure.INVALID_CONFIGURATION, "No app key provided", null, trigger))
            }

            // Each attempt that gets this far gets a fresh local id, even when the lifecycle then
            // rejects it and the id is simply dropped.
            val sessionId = generateSessionId()

            val startAttempt = sessionState.startSession(sessionId)
            debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                "[LIFECYCLE] startSession($sessionId) result: $startAttempt"
            }
            // isQueued becomes true only for StartQueued. Every other non-accepted outcome returns
            // at once, and none of them creates a plan.
            val isQueued = when (startAttempt) {
                is StartAccepted -> false
                is StartQueued -> {
                    debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.INFO) {
                        "[LIFECYCLE] Session $sessionId queued, deferring verification"
                    }
                    true
                }

                is AlreadyStarting -> {
                    debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                        "[LIFECYCLE] Session already starting, skipping"
                    }
                    return@withLock ImmediateResult(QueuedResult(trigger))
                }

                is AlreadyRunning -> {
                    debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                        "[LIFECYCLE] Session already running, skipping"
                    }
                    return@withLock ImmediateResult(SkippedResult(SessionStartResult.SESSION_ALREADY_ACTIVE, "Session is already running", trigger))
                }

                is AlreadyQueued -> {
                    debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                        "[LIFECYCLE] Session already queued, skipping"
                    }
                    return@withLock ImmediateResult(QueuedResult(trigger))
                }

                is StopInProgress -> {
                    debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                        "[LIFECYCLE] Session start rejected: Cannot restart session being stopped"
                    }
                    return@withLock ImmediateResult(SkippedResult(SessionStartResult.SESSION_START_REJECTED, "Cannot restart session being stopped", trigger))
                }
            }

            // A queued start leaves sessionInfo null so that verifySession creates it later, at
            // the time verification actually runs.
            val sessionInfo = if (isQueued) null else settingsManager.create()
            SessionStartPlan(trigger, triggerName, appKey, sessionInfo, sessionId, isQueued)
        }

    /**
     * Verifies a prepared session start. A queued start is dropped when it is no longer pending.
     */
    suspend fun verifySession(result: SessionStartPlan): SessionResult {
        val trigger = result.trigger
        val appKey = result.appKey
        val sessionId = result.sessionId
        // A queued plan first waits in isQueuedSessionPending; if this id is not the pending
        // queued start, the call returns a QueuedResult without contacting configStore.
        if (result.isQueued && !isQueuedSessionPending(sessionId)) {
            debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                "[LIFECYCLE] Queued session $sessionId no longer pending; skipping verification"
            }
            return QueuedResult(trigger)
        }
        // sessionInfo is null exactly when the plan was queued, so this create call only happens
        // on the queued path.
        val settings = result.sessionInfo ?: settingsManager.create()
        val outcome = try {
            // Verification runs on the IO dispatcher. Any exception it throws, other than
            // cancellation, becomes an UNKNOWN failure, with the session marked failed.
            withContext(Dispatchers.IO) {
                configStore.verify(settings, appKey)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            verboseLog(Verbose.LogTag.SESSION, Verbose.LogLevel.ERROR) { "Session verification failed: ${e.message}" }
            return handleVerificationException(
                trigger = trigger,
                sessionId = sessionId,
                error = e,
            )
        }
        // For a refused recording the cleanup runs under NonCancellable, so the lifecycle release
        // and the discard in cancelRecording complete even if the caller has been cancelled;
        // isOffline=true makes cancelRecording release the id.
        return when (outcome) {
            is RecordingRefusedOutcome -> withContext(Dispatchers.IO + NonCancellable) {
                cancelRecording(
                    trigger = trigger,
                    sessionId = sessionId,
                    appKey = outcome.response?.backendSessionId(),
                    result = SessionStartResult.RECORDING_REFUSED,
                    reason = "Server recording policy: ${outcome.rejection}",
                    isOffline = true,
                )
            }

            is SessionVerifyRequest -> handleVerifyResponse(outcome, trigger, appKey, sessionId)
            is VerificationFailure -> reportVerificationFailure(outcome, trigger, appKey, sessionId)
        }
    }

    /**
     * Suspends until the lifecycle state becomes a QueuedStartingState and returns true only if
     * that state names this id. For example, checking id A while B is the queued start returns
     * false. If the state already matches, first returns at once; after 30 seconds without a
     * queued state, the pending entry for this id is cleared and the result is false.
     */
    suspend fun isQueuedSessionPending(sessionId: String): Boolean {
        val state = withTimeoutOrNull(30_000L) {
            sessionState.state.first { it is QueuedStartingState }
        }
        return when (state) {
            is QueuedStartingState -> state.sessionId == sessionId
            null -> {
                sessionState.clearPending(sessionId)
                false
            }

            else -> false
        }
    }

    /**
     * Starts recording for a session once; repeated calls for the same session id do nothing.
     */
    override suspend fun addStartedSession(session: SessionContext) {
        val sessionId = session.sessionId
        // A second concurrent call for the same id waits here and then returns. If startRecording
        // throws, the id is not added, so a later call tries again.
        sessionQueue.withLock {
            if (startedSessions.contains(sessionId)) {
                // This is a non-local return out of the inline withLock block; the lock is still
                // released on the way out.
                return
            }
            sessionVerifier.startRecording(session)
            startedSessions.add(sessionId)
        }
    }

    /**
     * A response counts as offline exactly when it has no backend session id. The method creates
     * the session directory, registers with local capture when one exists, builds the video config
     * and frame-rate settings, and returns an offline or online SessionContext.
     */
    fun createSessionContext(response: SessionVerifyRequest, sessionId: String): SessionContext {
        val isOffline = response.backendSessionId() == null

        // The directory is named by the local session id, not the backend id, and is created only
        // when it does not exist yet.
        val videoDir = File(StorageDirs.sessionRootPath(true), sessionId).also { if (!it.exists()) it.mkdirs() }

        // Register with the session registry if local capture is available
        val capture = LocalContextCapture.current()
        if (capture != null) {
            val rawResponse = response.rawResponse
            // For a cache-fallback response the raw response is replaced by null before
            // toJsonString, so a cached payload is not written into the metadata.
            val metadata = SessionMetadata(
                sessionId,
                videoDir,
                response.backendSessionId(),
                (if (rawResponse == null || response.status.isCacheFallback) null else rawResponse).toJsonString(),
                System.currentTimeMillis(),
                response.deviceId(),
            )
            // The registry receives a lambda that returns metadata already built here, including
            // the timestamp taken above.
            capture.registry.register(sessionId, videoDir) { metadata }
        }

        // Any Exception while building the video config is only logged; the context then carries a
        // null videoConfig.
        val videoConfig: CameraConfig? = try {
            // Settings without a videoQuality fall back to 3 in this call.
            SessionController(context, ClassCache())
                .createVideoConfig(response.settings.videoQuality ?: 3)
                .also { cfg ->
                    debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                        "[VIDEO_CONFIG_CREATE] Created VideoSessionConfig: $cfg"
                    }
                }
        } catch (e: Exception) {
            debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.ERROR) {
                "[VIDEO_CONFIG_CREATE] Failed to create VideoSessionConfig, video recording may use fallback settings: ${e.message}"
            }
            null
        }

        val videoOptedOut = context
            .getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
            .getBoolean("opt_out_of_video_recording", false)
        // The branches are checked in order. Opt-out gives 8; recordingEnabled false gives 10; a
        // server data.videoRecording of false gives 0; anything else gives null. For example,
        // opt-out together with recordingEnabled false gives 8. A missing data object makes the
        // chain yield null, which is not false, so the result is null.
        val frameRate = when {
            videoOptedOut -> 8
            !response.settings.recordingEnabled -> 10
            else -> response.settings.rawConfig.optJSONObject("data")
                ?.optBoolean("videoRecording", true)
                .let { recordingEnabled -> if (recordingEnabled == false) 0 else null }
        }

        val sessionInfo = SessionInfoHolder()
        // Each context gets its own lock and its own empty listener set; nothing is shared between
        // sessions.
        sessionInfo.lock = ReentrantLock()
        // Network logging is on only when frameRate is null, meaning none of the three cases above
        // applied.
        sessionInfo.enableNetworkLogging = frameRate == null
        sessionInfo.frameRate = frameRate
        sessionInfo.listeners = LinkedHashSet()

        // The offline context carries a null backend id and NETWORK_ERROR as its upload failure;
        // the online context carries the backend id and no upload failure.
        return if (isOffline) {
            debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                "[SESSION_CONTEXT_CREATE] Creating OFFLINE session context: local=$sessionId, videoConfig=$videoConfig"
            }
            SessionContext(
                sessionId,
                null,
                response.settings,
                videoDir,
                System.currentTimeMillis(),
                videoConfig,
                UploadFailure.NETWORK_ERROR,
                sessionInfo,
            )
        } else {
            // This branch is reached only when the check at the top of the method found a non-null
            // backend session id.
            val backendId = response.backendSessionId()!!
            debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                "[SESSION_CONTEXT_CREATE] Creating ONLINE session context: local=$sessionId backend=$backendId, videoConfig=$videoConfig"
            }
            SessionContext(
                sessionId,
                backendId,
                response.settings,
                videoDir,
                System.currentTimeMillis(),
                videoConfig,
                null,
                sessionInfo,
            )
        }
    }

    /**
     * The error's ordinal picks both the returned InitFailure and the InitResult stored in the
     * lifecycle. For example, ordinal 5 gives VERIFICATION_FAILED to the caller and
     * INVALID_APP_KEY to the lifecycle, ordinal 1 gives NETWORK_ERROR and VERIFICATION_FAILED, and
     * ordinal 3 gives VERIFICATION_FAILED for both.
     */
    suspend fun reportVerificationFailure(
        result: VerificationFailure,
        trigger: SessionTrigger,
        appKey: String,
        sessionId: String,
    ): FailedResult {
        // Both mappings follow the declaration order of the verification error type
        val errorType = when (result.errorType.ordinal) {
            0 -> InitFailure.VERIFICATION_FAILED
            1 -> InitFailure.NETWORK_ERROR
            5 -> InitFailure.VERIFICATION_FAILED
            6 -> InitFailure.PRECONDITION_FAILED
            else -> InitFailure.VERIFICATION_FAILED
        }
        val initResult = when (result.errorType.ordinal) {
            0, 5 -> InitResult.INVALID_APP_KEY
            6 -> InitResult.PRECONDITION_FAILED
            else -> InitResult.VERIFICATION_FAILED
        }
        verboseLog(Verbose.LogTag.SESSION, Verbose.LogLevel.ERROR) { "Session verification failed: ${result.message}" }
        debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
            "[SESSION_VERIFY_FAILED] FailureReason=$errorType Exception=${result.cause?.javaClass?.simpleName}"
        }
        // The lifecycle is marked failed before the report is launched, so the state is already
        // updated when this method returns.
        sessionState.markFailed(sessionId, initResult, result.message)
        // runCatching only guards the launch call itself; the report runs asynchronously, is not
        // awaited, and any failure inside it is not seen here.
        runCatching {
            val reasonName = result.errorType.name
            scope.launch { reporter.reportVerificationFailure(appKey, reasonName, result) }
        }
        // The returned failure keeps the original cause, so the caller can inspect it.
        return FailedResult(errorType, result.message, result.cause, trigger)
    }

    /**
     * The lifecycle records VERIFICATION_FAILED while the caller receives InitFailure.UNKNOWN; the
     * two codes differ on purpose of mapping and are kept separate.
     */
    suspend fun handleVerificationException(
        trigger: SessionTrigger,
        sessionId: String,
        error: Exception
    ): FailedResult {
        sessionState.markFailed(
            sessionId,
            InitResult.VERIFICATION_FAILED,
            error.message
        )
        return FailedResult(
            InitFailure.UNKNOWN,
            "Unexpected error: ${error.message}",
            error,
            trigger
        )
    }

    /**
     * Checks run in a fixed order: server policy, lifecycle ownership, then foreground. After
     * those come the offline session limit, the success report, and applying a manual config; only
     * when all of them pass does the method return VerifiedResult.
     */
    suspend fun handleVerifyResponse(
        response: SessionVerifyRequest,
        trigger: SessionTrigger,
        appKey: String,
        sessionId: String,
    ): SessionResult {
        // The policy is checked again because time passes during verification; a rejection now
        // cancels the start. A cache-fallback response is not passed on, so cancelRecording
        // receives no backend id.
        var recordingPolicyMsg = serverPolicy.currentRejection()
        if (recordingPolicyMsg != null) {
            val refused = RecordingRefusedOutcome(
                recordingPolicyMsg,
                if (response.status.isCacheFallback) null else response,
            )
            return withContext(Dispatchers.IO + NonCancellable) {
                cancelRecording(
                    trigger = trigger,
                    sessionId = sessionId,
                    appKey = refused.response?.backendSessionId(),
                    result = SessionStartResult.RECORDING_REFUSED,
                    reason = "Server recording policy: ${refused.rejection}",
                    isOffline = true,
                )
            }
        }

        val triggerName = trigger.triggerName()
        // The context, with its directory and registry entry, is built before the ownership and
        // foreground checks; on those cancel paths cancelRecording hands the id to
        // capture.discardSession.
        var sessionContext = createSessionContext(response, sessionId)
        var backendSessionId = response.backendSessionId()
        // A false confirmVerified means the lifecycle no longer owns this id. isOffline=false is
        // passed so that cancelRecording does not call releaseSession on it.
        if (!sessionState.confirmVerified(sessionId)) {
            verboseLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.WARNING) {
                "[VERIFY_SKIPPED_STALE] Verification completed after lifecycle ownership ended. Trigger=" +
                    triggerName + " AppKey=" + KeyMask.prefix(8, appKey) + " SessionId=" + backendSessionId
            }
            // On this path and the background path, cancelRecording's appKey parameter receives
            // the backend session id, not the app key.
            return cancelRecording(
                trigger = trigger,
                sessionId = sessionId,
                appKey = backendSessionId,
                result = SessionStartResult.SESSION_START_REJECTED,
                reason = "Verification completed after the session start was cancelled",
                isOffline = false,
            )
        }

        val visibility = appLifecycleListener.visibilityTracker.visibility.value
        val isInForeground = visibility == AppVisibility.FOREGROUND
        verboseLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.INFO) {
            "[VERIFY_FOREGROUND_CHECK] Visibility=" + visibility + " IsInForeground=" + isInForeground +
                "Trigger=" + triggerName + " AppKey=" + KeyMask.prefix(8, appKey)
        }
        // A successful verification while the app is not in the foreground ends as
        // APP_IN_BACKGROUND, and the id is released in the lifecycle.
        if (!isInForeground) {
            verboseLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.WARNING) {
                "[VERIFY_SKIPPED_BACKGROUND] App is in background, skipping session start. Trigger=" +
                    triggerName + " AppKey=" + KeyMask.prefix(8, appKey) + " SessionId=" + backendSessionId
            }
            return cancelRecording(
                trigger = trigger,
                sessionId = sessionId,
                appKey = backendSessionId,
                result = SessionStartResult.APP_IN_BACKGROUND,
                reason = "Verification succeeded but app is in background",
                isOffline = true,
            )
        }

        // This placeholder only feeds the log lines below; sessionContext was already built with
        // the real, null backend id.
        if (backendSessionId == null) {
            backendSessionId = "N/A (cache fallback)"
        }
        val cacheFallback = response.status.isCacheFallback
        debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
            "[SESSION_VERIFY_SUCCESS] Trigger=" + triggerName + " AppKey=" + KeyMask.prefix(8, appKey) +
                " SessionId=" + backendSessionId + " RecordingEnabled=" + response.settings.recordingEnabled +
                " UploadEnabled=" + response.settings.uploadEnabled + " IsOfflineSession=" +
                response.status.isOfflineSession + " CacheFallback=" + cacheFallback
        }
        verboseLog(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) { "Session verified successfully" }

        var verified = response
        if (sessionContext.isOffline) {
            val limits = response.status.offlineLimits
            // The limit is the configured maximum, else the default maximum, else 5. For example,
            // with no configured maximum, a default of 3 and a stored count of 3, the check 3 < 3
            // fails and the session is limited.
            val maxAllowed = limits.configuredMax ?: limits.defaultMax ?: 5
            debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                "[SESSION_OFFLINE_CHECK] Checking offline limits: maxAllowed=$maxAllowed"
            }

            val counter = sessionIdGenerator
            val checkLock = OfflineSessionCounter.lock
            checkLock.lock()
            val canStartOffline: Boolean
            try {
                val prefs = counter.preferences.sharedPreferences
                // When the preferences are unavailable the count is taken as 0, so the check
                // passes.
                canStartOffline = (prefs?.getInt("current_offline_session_count", 0) ?: 0) < maxAllowed
                debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) { "" }
            } finally {
                checkLock.unlock()
            }

            if (!canStartOffline) {
                debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                    "[SESSION_OFFLINE_LIMIT] Trigger=$triggerName MaxOffline=$maxAllowed Result=SKIPPED Reason=MAX_OFFLINE_SESSIONS_REACHED"
                }
                debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                    "[SESSION_OFFLINE_LIMIT] Max offline sessions reached: $maxAllowed"
                }
                // At the limit the session still goes ahead, but with recordingEnabled false.
                // Rebuilding the context makes its frameRate 10, or 8 if the user opted out of
                // video.
                val limitedSettings = response.settings.copy(recordingEnabled = false)
                val limited = SessionVerifyRequest(limitedSettings, response.endpoints, response.status, response.rawResponse)
                verified = limited
                sessionContext = createSessionContext(limited, sessionId)
                debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                    "[SESSION_OFFLINE_LIMIT] Continue session recording with video recording disabled"
                }
            } else {
                // Below the limit the stored count goes up by one, with apply writing it in the
                // background. Nothing in this class ever lowers the count.
                val incrementCounter = sessionIdGenerator
                val incrementLock = OfflineSessionCounter.lock
                incrementLock.lock()
                try {
                    val prefs = incrementCounter.preferences.sharedPreferences
                    val current = prefs?.getInt("current_offline_session_count", 0) ?: 0
                    val next = current + 1
                    val editPrefs = incrementCounter.preferences.sharedPreferences
                    if (editPrefs != null) {
                        editPrefs.edit().putInt("current_offline_session_count", next).apply()
                    }
                    debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                        "Incremented offline count: $current \u2192 $next"
                    }
                } finally {
                    incrementLock.unlock()
                }
                debugLog(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                    "[SESSION_OFFLINE_INCREMENT] Incremented offline session counter"
                }
            }
        }

        // The success report uses verified, which is the limited request when the offline limit
        // was reached.
        runCatching {
            val verifiedSettings = verified.settings
            scope.launch { reporter.reportVerificationSuccess(appKey, verifiedSettings, verified) }
        }

        // A manual config is merged into the held config, and its verbose flags are applied again
        // after verification succeeds.
        if (trigger is ConfiguredTrigger) {
            debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
                "[SESSION_CONFIG_APPLY] Trigger=Manual ConfigApplied=true"
            }
            val holder = sessionCreator
            val newConfig = trigger.config
            var currentConfig = holder.config
            if (currentConfig == null) {
                // When no config is held yet, a default one from the builder is stored first, so
                // apply has a target.
                currentConfig = UXConfig.Builder("").build()
                holder.config = currentConfig
            }
            currentConfig.apply(newConfig)
            Verbose.configure(newConfig.isVerboseLogEnabled, newConfig.isVerboseDebugModeEnabled)
        }

        debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
            "[SESSION_READY] Trigger=" + triggerName + " SessionId=" + backendSessionId +
                " State=VERIFIED Result=SUCCESS CacheFallback=" + cacheFallback + " IsOffline=" + sessionContext.isOffline
        }
        // Recording has not started at this point; that happens only when addStartedSession is
        // called with this context.
        return VerifiedResult(sessionContext, trigger)
    }

    /**
     * Records and discards a cancelled start and returns a SkippedResult with the given result
     * code. The reason code comes from the lifecycle's start record, falling back to 4 when the
     * record has none.
     */
    suspend fun cancelRecording(
        trigger: SessionTrigger,
        sessionId: String,
        appKey: String?,
        result: SessionStartResult,
        reason: String,
        isOffline: Boolean,
    ): SkippedResult {
        val record = sessionState.startRecords[sessionId] as? StartRecord
        val recordedReason = record?.cancelReason
        // Reason code used when the start record carries none
        val cancelReason = recordedReason ?: 4
        // A failure in the cancel log is only logged. The logged disposition is whatever
        // recordCancel returns, or null when there is no local capture.
        runCatching {
            LocalContextCapture.current()?.let { capture ->
                capture.cancelLog.recordCancel(cancelReason, sessionId, appKey)
            }
        }.onSuccess { disposition ->
            debugLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.INFO) {
                "[CANCEL_RECORD] Session=$sessionId Reason=$cancelReason Fallback=${recordedReason == null} Disposition=$disposition"
            }
        }.onFailure { e ->
            verboseLog(Verbose.LogTag.VERIFY, Verbose.LogLevel.WARNING) { "[CANCEL_RECORD] ${e.message}" }
        }
        // Only callers passing isOffline=true release the id in the lifecycle; the stale-ownership
        // path passes false.
        if (isOffline) {
            sessionState.releaseSession(sessionId)
        }
        val capture = LocalContextCapture.current()
        if (capture != null) {
            // The discard runs on the capture's executor and is not awaited, so the SkippedResult
            // returns right away.
            capture.executor.execute { capture.discardSession(cancelReason, sessionId, appKey) }
        }
        return SkippedResult(result, reason, trigger)
    }

    /**
     * The checks run in this order: manual stop, user opt-out, multi-session setting, server
     * policy, and a killed app key. The first one that fails is returned, and null means every
     * check passed.
     */
    fun checkPreconditions(trigger: SessionTrigger): SessionResult? {
        val triggerName = trigger.triggerName()
        // Recording counts as stopped only while stoppedGeneration equals the current generation;
        // once the generation moves past that value, this check passes again.
        val isStopped = sessionState.stoppedGeneration == sessionState.generation.get()
        debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
            "[PRECONDITION_CHECK_STOPPED] Trigger=$triggerName AutoStartSuppressed=$isStopped"
        }
        if (isStopped) {
            // An ExplicitNewSessionTrigger bypasses only the stop check; every later check still
            // applies to it.
            if (trigger is ExplicitNewSessionTrigger) {
                debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                    "[PRECONDITION_BYPASS_STOPPED] Trigger=$triggerName Reason=EXPLICIT_NEW_SESSION Result=CONTINUE"
                }
            } else {
                debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                    "[PRECONDITION_FAILED_STOPPED] Trigger=$triggerName Reason=MANUALLY_STOPPED Result=SKIPPED"
                }
                return SkippedResult(SessionStartResult.MANUALLY_STOPPED, "SDK has been manually stopped", trigger)
            }
        }

        val sharedPreferences = context?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
        val hasOptedOut = sharedPreferences?.getBoolean("opt_out", false) ?: false
        debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
            "[PRECONDITION_CHECK_OPTOUT] Trigger=$triggerName HasOptedOut=$hasOptedOut"
        }
        // Opt-out is the only check here that returns a FailedResult; the others return a
        // SkippedResult.
        if (hasOptedOut) {
            verboseLog(Verbose.LogTag.SESSION, Verbose.LogLevel.ERROR) { "User has opted out of tracking" }
            return FailedResult(InitFailure.USER_OPTED_OUT, "User has opted out", null, trigger)
        }

        // Only a MultiSessionTrigger is checked against the multi-session setting; any status
        // other than ENABLED skips the start.
        if (trigger is MultiSessionTrigger) {
            val multiSessionStatus = sessionCreator.requireConfig().multiSessionRecordStatus
            debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
                "[PRECONDITION_CHECK_MULTISESSION] Trigger=$triggerName MultiSessionStatus=$multiSessionStatus"
            }
            if (multiSessionStatus != UXConfig.MultiSessionRecordStatus.ENABLED) {
                debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                    "[PRECONDITION_FAILED_MULTISESSION] Trigger=$triggerName MultiSessionStatus=$multiSessionStatus Reason=MULTI_SESSION_DISABLED Result=SKIPPED"
                }
                return SkippedResult(SessionStartResult.MULTI_SESSION_DISABLED, "Multi-session recording is disabled", trigger)
            }
        }

        val serverRejection = serverPolicy.currentRejection()
        if (serverRejection != null) {
            return SkippedResult(SessionStartResult.RECORDING_REFUSED, "Server recording policy: $serverRejection", trigger)
        }

        val appKeyState = sessionState.state.value
        // Only an InvalidKeyState whose reason is INVALID_APP_KEY blocks the start; an invalid-key
        // state with any other reason passes this check.
        val isAppKeyKilled = appKeyState is InvalidKeyState && appKeyState.reason == InitResult.INVALID_APP_KEY
        debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
            "[PRECONDITION_CHECK_APPKEY] Trigger=$triggerName LifecycleState=$appKeyState IsAppKeyKilled=$isAppKeyKilled"
        }
        if (isAppKeyKilled) {
            debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                "[PRECONDITION_FAILED_APPKEY] Trigger=$triggerName Reason=APP_KEY_KILLED Result=SKIPPED"
            }
            return SkippedResult(SessionStartResult.APP_KEY_KILLED, "App key is killed", trigger)
        }

        debugLog(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
            "[PRECONDITION_PASSED] Trigger=$triggerName AllChecksPass=true"
        }
        return null
    }

    /**
     * Builds a local session id from a random UUID and the hash of the current time.
     */
    private fun generateSessionId(): String =
        UUID.randomUUID().toString() + "-" + System.currentTimeMillis().hashCode()

    // Logs only when both verbose and debug logging are enabled
    private inline fun debugLog(tag: Verbose.LogTag, level: Verbose.LogLevel, message: () -> String) {
        // Logs only when both the verbose flag and the debug flag are set. An Exception thrown
        // while building or writing the message is printed and swallowed, so a logging error never
        // ends the session start.
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(message(), level, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Logs whenever verbose logging is enabled
    private inline fun verboseLog(tag: Verbose.LogTag, level: Verbose.LogLevel, message: () -> String) {
        // Checks only the verbose flag. Like debugLog, it catches any Exception from the message
        // lambda or the logger and prints it, so a logging error never ends the session start.
        if (Verbose.verboseEnabled) {
            try {
                Verbose.logInternal(message(), level, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

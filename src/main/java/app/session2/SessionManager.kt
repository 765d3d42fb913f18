/*
 * Decides whether and how a recording session starts. startAndVerify calls startSession, which
 * holds stateMutex while it turns away busy lifecycle states, runs the precondition checks,
 * resolves the app key and registers a freshly generated local id with the lifecycle. verifyQueued
 * then runs without that lock. It confirms that a queued id is still the one being verified, calls
 * the settings repository on the IO dispatcher, and hands the result to verifySession,
 * onVerificationFailed or handleVerificationFailure, each of which returns a SessionStartResult.
 * verifySession builds the SessionContext, drops the start if the app is known to be in
 * background, stores the app key, enforces the offline-session cap kept in shared preferences and
 * applies a manual trigger's config. enqueueSession is separate: it passes a context to the upload
 * runner at most once per local id in this instance.
 */
package app.session2

import android.app.Application
import android.content.Context
import android.text.TextUtils
import app.bridge.dispatch.CaptureConfig
import app.cancel.SessionConfigHolder
import app.events.ActionCallback
import app.files.StoragePaths
import app.scope.SessionScope
import app.storage.CancelMappingMap
import app.upload.UploadRunner
import com.uxcam.datamodel.UXConfig
import com.uxcam.internals.InitFailure
import com.uxcam.internals.un
import com.uxcam.internals.SessionStartResult as w_2
import com.uxcam.internals.InitResult
import com.uxcam.internals.ya_2
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenaction.log.Verbose.LogLevel
import com.uxcam.screenaction.log.Verbose.LogTag
import java.io.File
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Orchestrates session start: precondition checks, start attempt,
 * and verification result handling.
 */
class SessionManager(
    val appContext: Application,
    val sessionStore: SettingsRepository,
    val networkClient: UploadRunner,
    val stopState: SdkConfig,
    val configHolder: ConfigHolder,
    val pendingQueue: SessionInfoFactory,
    val offlineCounter: CaptureConfig,
    val eventLogger: ActionCallback,
    val stateMutex: Mutex,
    val cancelQueue: SessionConfigHolder,
    val lifecycle: SessionController,
    val asyncScope: SessionScope
) : VerificationSession {

    /**
     * Guards queuedSessionIds. Only enqueueSession locks it, so it never contends with stateMutex.
     */
    val startMutex = Mutex()
    /**
     * Local ids already handed to applySettings. Nothing here removes an entry, so a second
     * enqueue of the same id is ignored for the life of this instance.
     */
    val queuedSessionIds = mutableSetOf<String>()

    /**
     * Runs in two phases. The lifecycle checks finish under stateMutex, and verification, which
     * does repository I/O, starts only after that lock is released. An Immediate outcome skips
     * verification entirely.
     */
    suspend fun startAndVerify(trigger: SessionTrigger): SessionStartResult {
        return when (val outcome = startSession(trigger)) {
            is StartOutcome.Immediate -> outcome.result
            is StartOutcome.RunVerify -> verifyQueued(outcome)
        }
    }

    /**
     * Returns Immediate for every reason not to proceed and RunVerify otherwise. The whole
     * decision holds stateMutex, so two concurrent triggers cannot both pass the state checks and
     * register sessions. A coroutine Mutex is not reentrant, so nothing called inside this block
     * may lock stateMutex again.
     */
    suspend fun startSession(trigger: SessionTrigger): StartOutcome {
        stateMutex.withLock {
            // The trigger name is used only in log text. The same mapping appears in
            // checkPreconditions and verifySession, and none of these when expressions has an else
            // branch, so a new trigger type will not compile until all three handle it.
            val triggerName = when (trigger) {
                is ActivityStartRequest -> "Manual"
                is ForegroundResumeTrigger -> "ForegroundResume"
                is EmptyTrack -> "NewSession"
                is InternalVerificationReason -> "Internal(validateAndStartVerification)"
            }

            logDebug(LogTag.SESSION, LogLevel.INFO) {
                "[SESSION_START_REQUEST] Trigger=$triggerName State=${lifecycle.state.value}"
            }

            // Running gives a SESSION_ALREADY_ACTIVE skip, while Verifying, Initializing and
            // ServiceStarting give AlreadyInProgress. Any other state, such as one left by a
            // failed or stopped session, falls through to the precondition checks.
            when (lifecycle.state.value) {
                is Running -> {
                    logDebug(LogTag.SESSION, LogLevel.WARNING) {
                        "[SESSION_ALREADY_ACTIVE] Trigger=$triggerName State=RUNNING Result=SKIPPED Reason=SESSION_ALREADY_ACTIVE"
                    }
                    return StartOutcome.Immediate(
                        SkippedEvent(w_2.SESSION_ALREADY_ACTIVE, "Session is already active", trigger, null)
                    )
                }

                is VerifyingState -> {
                    logDebug(LogTag.SESSION, LogLevel.WARNING) {
                        "[SESSION_IN_PROGRESS] Trigger=$triggerName State=VERIFYING Result=ALREADY_IN_PROGRESS"
                    }
                    return StartOutcome.Immediate(AlreadyInProgress(trigger))
                }

                is Initializing -> {
                    logDebug(LogTag.SESSION, LogLevel.WARNING) {
                        "[SESSION_INITIALIZING] Trigger=$triggerName State=INITIALIZING Result=ALREADY_IN_PROGRESS"
                    }
                    return StartOutcome.Immediate(AlreadyInProgress(trigger))
                }

                is ServiceStarting -> {
                    logDebug(LogTag.SESSION, LogLevel.WARNING) {
                        "[SESSION_SERVICE_STARTING] Trigger=$triggerName State=SERVICE_STARTING Result=ALREADY_IN_PROGRESS"
                    }
                    return StartOutcome.Immediate(AlreadyInProgress(trigger))
                }

                else -> {}
            }

            // A null result means every check passed. A non-null result is returned to the caller
            // unchanged.
            val precondition = checkPreconditions(trigger)
            if (precondition != null) {
                // checkPreconditions returns only SkippedEvent or Failure3, so exactly one of
                // these two casts yields a value and the other logs as null.
                val skipReason = (precondition as? SkippedEvent)?.reason
                val failureReason = (precondition as? Failure3)?.reason
                logDebug(LogTag.SESSION, LogLevel.WARNING) {
                    "[SESSION_PRECONDITION_FAILED] Trigger=$triggerName SkipReason=$skipReason FailureReason=$failureReason"
                }
                return StartOutcome.Immediate(precondition)
            }

            // A manual trigger carries its own key in its config. Every other trigger reads the
            // key from configHolder.
            val appKey = resolveAppKey(trigger)
            // A missing key ends the start before the lifecycle is called, so no local id gets
            // registered.
            if (appKey == null) {
                logVerbose(LogTag.SESSION, LogLevel.ERROR) { "App key is missing or invalid" }
                return StartOutcome.Immediate(
                    Failure3(InitFailure.INVALID_CONFIGURATION, "No app key provided", null, trigger)
                )
            }

            // Joins a random UUID and the Int hash of the current millis with a dash. The hash can
            // be negative, in which case the id contains a double dash, for example
            // "<uuid>--1234567".
            val generatedSessionId = "${UUID.randomUUID()}-${System.currentTimeMillis().hashCode()}"
            // The lifecycle's answer decides whether verification runs now, waits in a queue, or
            // never runs.
            val lifecycleResult = lifecycle.startSession3(generatedSessionId)

            logDebug(LogTag.DEFAULT, LogLevel.DEBUG) {
                "[LIFECYCLE] startSession($generatedSessionId) result: $lifecycleResult"
            }

            // Queued sets queued=true and Proceeding sets queued=false. The other four results
            // return at once, still under the lock, so no verification context is created for
            // them.
            val isQueued = when (lifecycleResult) {
                is QueuedState -> {
                    logDebug(LogTag.DEFAULT, LogLevel.INFO) {
                        "[LIFECYCLE] Session $generatedSessionId queued, deferring verification"
                    }
                    true
                }
                is ProceedingState -> false
                is AlreadyQueuedState -> {
                    logDebug(LogTag.DEFAULT, LogLevel.WARNING) { "[LIFECYCLE] Session already queued, skipping" }
                    return StartOutcome.Immediate(AlreadyInProgress(trigger))
                }
                is AlreadyStartingState -> {
                    logDebug(LogTag.DEFAULT, LogLevel.WARNING) { "[LIFECYCLE] Session already starting, skipping" }
                    return StartOutcome.Immediate(AlreadyInProgress(trigger))
                }
                is AlreadyRunningState -> {
                    logDebug(LogTag.DEFAULT, LogLevel.WARNING) { "[LIFECYCLE] Session already running, skipping" }
                    return StartOutcome.Immediate(
                        SkippedEvent(w_2.SESSION_ALREADY_ACTIVE, "Session is already running", trigger, null)
                    )
                }
                is RestartRejected -> {
                    logDebug(LogTag.DEFAULT, LogLevel.WARNING) {
                        "[LIFECYCLE] Session start rejected: Cannot restart session being stopped"
                    }
                    return StartOutcome.Immediate(
                        SkippedEvent(
                            w_2.SESSION_START_REJECTED,
                            "Cannot restart session being stopped",
                            trigger,
                            null
                        )
                    )
                }
            }

            // A proceeding start builds its verification context now. A queued one builds it in
            // verifyQueued, after the pending check passes, so it reflects the state at that later
            // time.
            val verificationCtx = if (isQueued) null else pendingQueue.createVerificationContext(trigger)

            // Carries everything verifyQueued needs across the lock release, because the lock ends
            // when this block returns.
            return StartOutcome.RunVerify(
                trigger = trigger,
                triggerName = triggerName,
                appKey = appKey,
                verificationContext = verificationCtx,
                localSessionId = generatedSessionId,
                queued = isQueued
            )
        }
    }

    /**
     * Runs after stateMutex is released. A queued start first waits to see whether its id is still
     * the session being verified. It returns AlreadyInProgress, not a failure, when another
     * session has taken over or the wait timed out.
     */
    suspend fun verifyQueued(outcome: StartOutcome.RunVerify): SessionStartResult {
        val trigger = outcome.trigger
        val appKey = outcome.appKey
        val localSessionId = outcome.localSessionId

        if (outcome.queued) {
            val stillPending = isSessionPending(localSessionId)
            if (!stillPending) {
                logDebug(LogTag.DEFAULT, LogLevel.WARNING) {
                    "[LIFECYCLE] Queued session $localSessionId no longer pending; skipping verification"
                }
                return AlreadyInProgress(trigger)
            }
        }

        // Reuses the context built under the lock, or builds one now for a queued start.
        val verificationContext = outcome.verificationContext ?: pendingQueue.createVerificationContext(trigger)

        // Any Exception thrown by verifySession is reported to the lifecycle as
        // VERIFICATION_FAILED and returned as Failure3 with InitFailure.UNKNOWN. A SettingsFailure result
        // goes through onVerificationFailed instead.
        val verificationResult = try {
            // Only the repository call moves to Dispatchers.IO. Execution resumes in the caller's
            // context for everything that follows.
            withContext(Dispatchers.IO) {
                sessionStore.verifySession(verificationContext, appKey)
            }
        } catch (e: Exception) {
            logVerbose(LogTag.SESSION, LogLevel.ERROR) { "Session verification failed: ${e.message}" }
            return handleVerificationFailure(trigger, localSessionId, e)
        }

        // SettingsSuccess and SettingsFailure are the only results handled here. Each handler
        // returns the final SessionStartResult.
        return when (verificationResult) {
            is SettingsSuccess -> verifySession(verificationResult, trigger, appKey, localSessionId)
            is SettingsFailure -> onVerificationFailed(verificationResult, trigger, appKey, localSessionId)
        }
    }

    /**
     * Waits up to 30 seconds for the lifecycle to leave Initializing. The id counts as pending
     * only if the next state is VerifyingState with the same local id. For example, a sessionId of
     * "abc" returns true on Verifying("abc") and false on Verifying("xyz") or Running. On timeout
     * it asks the lifecycle to consume the pending entry for this id and returns false.
     */
    suspend fun isSessionPending(sessionId: String): Boolean {
        val state = withTimeoutOrNull(30_000L) {
            lifecycle.state.first { it !is Initializing }
        }

        return if (state != null) {
            state is VerifyingState && state.localSessionId == sessionId
        } else {
            lifecycle.consumePendingSession(sessionId)
            false
        }
    }

    /**
     * Returns null only when the key read from the chosen config is null. startSession turns that
     * into an INVALID_CONFIGURATION failure.
     */
    fun resolveAppKey(trigger: SessionTrigger): String? = when (trigger) {
        is ActivityStartRequest -> trigger.config.appKey
        is ForegroundResumeTrigger -> configHolder.requireConfig().appKey
        is EmptyTrack -> configHolder.requireConfig().appKey
        is InternalVerificationReason -> configHolder.requireConfig().appKey
    }

    /**
     * Checks run in a fixed order: manual stop, user opt-out, multi-session (only for a foreground
     * resume), then a killed app key. The first failing check decides the result, and null means
     * all checks passed.
     */
    fun checkPreconditions(trigger: SessionTrigger): SessionStartResult? {
        val triggerName = when (trigger) {
            is ActivityStartRequest -> "Manual"
            is ForegroundResumeTrigger -> "ForegroundResume"
            is EmptyTrack -> "NewSession"
            is InternalVerificationReason -> "Internal(validateAndStartVerification)"
        }

        val isStopped = stopState.isStoppedManually
        logDebug(LogTag.SESSION, LogLevel.INFO) {
            "[PRECONDITION_CHECK_STOPPED] Trigger=$triggerName IsStoppedManually=$isStopped"
        }
        // A manual stop blocks every trigger except EmptyTrack. That trigger is only logged and
        // continues to the remaining checks.
        if (isStopped && trigger !is EmptyTrack) {
            logDebug(LogTag.SESSION, LogLevel.WARNING) {
                "[PRECONDITION_FAILED_STOPPED] Trigger=$triggerName Reason=MANUALLY_STOPPED Result=SKIPPED"
            }
            return SkippedEvent(w_2.MANUALLY_STOPPED, "SDK has been manually stopped", trigger, null)
        } else if (isStopped) {
            logDebug(LogTag.SESSION, LogLevel.WARNING) {
                "[PRECONDITION_BYPASS_STOPPED] Trigger=$triggerName Reason=EXPLICIT_NEW_SESSION Result=CONTINUE"
            }
        }

        // The opt-out flag is read from a private preferences file, and a missing key counts as
        // not opted out. Opting out returns Failure3, whereas the other checks return a skip.
        val prefs = appContext?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
        val userOptedOut = prefs?.getBoolean("opt_out", false) ?: false
        logDebug(LogTag.SESSION, LogLevel.INFO) {
            "[PRECONDITION_CHECK_OPTOUT] Trigger=$triggerName HasOptedOut=$userOptedOut"
        }
        if (userOptedOut) {
            logVerbose(LogTag.SESSION, LogLevel.ERROR) { "User has opted out of tracking" }
            return Failure3(InitFailure.USER_OPTED_OUT, "User has opted out", null, trigger)
        }

        // Only a foreground resume depends on the multi-session setting. Any status other than
        // ENABLED skips that resume, while manual and new-session starts are unaffected.
        if (trigger is ForegroundResumeTrigger) {
            val multiSessionStatus = configHolder.requireConfig().multiSessionRecordStatus
            logDebug(LogTag.SESSION, LogLevel.INFO) {
                "[PRECONDITION_CHECK_MULTISESSION] Trigger=$triggerName MultiSessionStatus=$multiSessionStatus"
            }
            if (multiSessionStatus != UXConfig.MultiSessionRecordStatus.ENABLED) {
                logDebug(LogTag.SESSION, LogLevel.WARNING) {
                    "[PRECONDITION_FAILED_MULTISESSION] Trigger=$triggerName MultiSessionStatus=$multiSessionStatus Reason=MULTI_SESSION_DISABLED Result=SKIPPED"
                }
                return SkippedEvent(
                    w_2.MULTI_SESSION_DISABLED,
                    "Multi-session recording is disabled",
                    trigger,
                    null
                )
            }
        }

        // A key counts as killed when the lifecycle sits in InvalidAppKeyState with reason
        // INVALID_APP_KEY. That is the reason onVerificationFailed passes to the lifecycle for
        // INVALID_APP_KEY and KILL_SWITCH failures.
        val lifecycleState = lifecycle.state.value
        val isAppKeyKilled = lifecycleState is InvalidAppKeyState &&
            lifecycleState.reason == InitResult.INVALID_APP_KEY
        logDebug(LogTag.SESSION, LogLevel.INFO) {
            "[PRECONDITION_CHECK_APPKEY] Trigger=$triggerName LifecycleState=$lifecycleState IsAppKeyKilled=$isAppKeyKilled"
        }
        if (isAppKeyKilled) {
            logDebug(LogTag.SESSION, LogLevel.WARNING) {
                "[PRECONDITION_FAILED_APPKEY] Trigger=$triggerName Reason=APP_KEY_KILLED Result=SKIPPED"
            }
            return SkippedEvent(w_2.APP_KEY_KILLED, "App key is killed", trigger, null)
        }

        logDebug(LogTag.SESSION, LogLevel.INFO) { "[PRECONDITION_PASSED] Trigger=$triggerName AllChecksPass=true" }
        return null
    }

    /**
     * A session is offline when the backend returned no session id or the settings came from the
     * cache fallback. For example, sessionId "s1" with fallbackFromCache true still gives an
     * offline context, with a null backend id and NETWORK_ERROR as failure reason. Either way the
     * video directory is the storage root plus the local id, created if absent.
     */
    fun createSessionContext(event: SettingsSuccess, localSessionId: String): SessionContext {
        val isOfflineSession = event.verifiedSettings.sessionId == null ||
            event.metadata.fallbackFromCache
        val videoPath = StoragePaths.rootPath(true)
        val videoDir = File(File(videoPath), localSessionId)
        if (!videoDir.exists()) {
            videoDir.mkdirs()
        }

        // A failure while building the video config is logged and leaves the config null. It does
        // not abort the session.
        val videoSessionConfig: VideoSessionConfig? = try {
            val videoPolicy = event.verifiedSettings.videoQuality
            val factory = CaptureConfig()
            factory.primary = appContext
            factory.secondary = CaptureConfig(23)
            val created = factory.createVideoSessionConfig(videoPolicy)
            logDebug(LogTag.DEFAULT, LogLevel.DEBUG) { "[VIDEO_CONFIG_CREATE] Created VideoSessionConfig: $created" }
            created
        } catch (e: Exception) {
            logDebug(LogTag.DEFAULT, LogLevel.ERROR) {
                "[VIDEO_CONFIG_CREATE] Failed to create VideoSessionConfig, video recording may use fallback settings: ${e.message}"
            }
            null
        }

        return if (isOfflineSession) {
            logDebug(LogTag.DEFAULT, LogLevel.DEBUG) {
                "[SESSION_CONTEXT_CREATE] Creating OFFLINE session context: local=$localSessionId, videoConfig=$videoSessionConfig"
            }
            SessionContext(
                localSessionId = localSessionId,
                backendSessionId = null,
                verifiedSettings = event.verifiedSettings,
                videoDir = videoDir,
                startTimestamp = System.currentTimeMillis(),
                videoSessionConfig = videoSessionConfig,
                failureReason = un.NETWORK_ERROR
            )
        } else {
            // Not null here, because a null session id has already been routed to the offline
            // branch above.
            val backendSessionId = event.verifiedSettings.sessionId!!
            logDebug(LogTag.DEFAULT, LogLevel.DEBUG) {
                "[SESSION_CONTEXT_CREATE] Creating ONLINE session context: local=$localSessionId backend=$backendSessionId, videoConfig=$videoSessionConfig"
            }
            SessionContext(
                localSessionId = localSessionId,
                backendSessionId = backendSessionId,
                verifiedSettings = event.verifiedSettings,
                videoDir = videoDir,
                startTimestamp = System.currentTimeMillis(),
                videoSessionConfig = videoSessionConfig,
                failureReason = null
            )
        }
    }

    /**
     * Handles a successful verification and returns SessionStarted, or a background skip.
     */
    suspend fun verifySession(
        event: SettingsSuccess,
        trigger: SessionTrigger,
        appKey: String,
        localSessionId: String
    ): SessionStartResult {
        val triggerName = when (trigger) {
            is ActivityStartRequest -> "Manual"
            is ForegroundResumeTrigger -> "ForegroundResume"
            is EmptyTrack -> "NewSession"
            is InternalVerificationReason -> "Internal(validateAndStartVerification)"
        }
        // Declared var because the context is rebuilt if the offline cap turns recording off.
        var sessionCtx = createSessionContext(event, localSessionId)

        val hasFg = ForegroundState.hasSignal
        val isFg = ForegroundState.isInForeground
        logVerbose(LogTag.VERIFY, LogLevel.INFO) {
            "[VERIFY_FOREGROUND_CHECK] HasSignal=$hasFg IsInForeground=$isFg" +
                "Trigger=$triggerName AppKey=${cg.s_2.I0(8, appKey)}"
        }

        // Skips only when a foreground signal exists and reports background; with no signal the
        // start goes ahead. The skip cancels any backend session that was already issued, stops
        // the lifecycle, and returns the context whose video directory was already created.
        if (hasFg && !isFg) {
            val orphanedSessionId = event.verifiedSettings.sessionId
            logVerbose(LogTag.VERIFY, LogLevel.WARNING) {
                "[VERIFY_SKIPPED_BACKGROUND] App is in background, skipping session start. " +
                    "Trigger=$triggerName AppKey=${cg.s_2.I0(8, appKey)} SessionId=$orphanedSessionId"
            }

            if (orphanedSessionId != null) {
                val cancelManager = cancelQueue
                if (cancelManager != null) {
                    (cancelManager.cancelStore as CancelMappingMap).enqueueCancel(4, orphanedSessionId)
                    logVerbose(LogTag.VERIFY, LogLevel.INFO) {
                        "[VERIFY_CANCEL_ORPHANED] Enqueued backend cancel for orphaned session. " +
                            "SessionId=$orphanedSessionId Reason=ALREADY_IN_BACKGROUND"
                    }
                } else {
                    logVerbose(LogTag.VERIFY, LogLevel.WARNING) {
                        "[VERIFY_CANCEL_ORPHANED] Cannot cancel orphaned session - " +
                            "CancelStateManager not available. SessionId=$orphanedSessionId"
                    }
                }
            }

            // The stop request comes first and the completion call second.
            lifecycle.stopSession2(ya_2.UNKNOWN)
            lifecycle.stopCompleted2()

            return SkippedEvent(
                w_2.APP_IN_BACKGROUND,
                "Verification succeeded but app is in background",
                trigger,
                sessionCtx
            )
        }

        // The placeholder text is used only in log messages. The context keeps the real, possibly
        // null, id.
        val backendSessionId = event.verifiedSettings.sessionId ?: "N/A (cache fallback)"
        val isCacheFallback = event.metadata.fallbackFromCache
        logDebug(LogTag.SESSION, LogLevel.INFO) {
            "[SESSION_VERIFY_SUCCESS] Trigger=$triggerName AppKey=${cg.s_2.I0(8, appKey)} " +
                "SessionId=$backendSessionId RecordingEnabled=${event.verifiedSettings.recordingEnabled} " +
                "UploadEnabled=${event.verifiedSettings.uploadEnabled} IsOfflineSession=${event.metadata.isOfflineSession} " +
                "CacheFallback=$isCacheFallback"
        }
        logVerbose(LogTag.SESSION, LogLevel.INFO) { "Session verified successfully" }

        // Adds the app key to the stored list if it is absent and saves the list joined with
        // commas. For example, stored ["k1"] plus "k2" saves "k1,k2". Any exception is only
        // reported as an error event and does not stop the start.
        try {
            val savedKeys = SessionEvent.loadAppKeys()
            if (!savedKeys.contains(appKey)) {
                savedKeys.add(appKey)
            }
            UxCamSdkUtils.saveAppKeys(TextUtils.join(",", savedKeys))
        } catch (e: Exception) {
            val params = HashMap<String, String?>()
            // The event name becomes "[ EXCEPTION ]".
            val eventName = "[ #event# ]".replace("#event#", "EXCEPTION")
            params["site_of_error"] = "AppKeyStorage::saveAppKey()"
            params["reason"] = e.message
            UxCamSdkUtils.logError(eventName, params)
        }

        var effectiveEvent = event
        // The offline cap applies only when the context reports a missing backend session.
        if (sessionCtx.backendSessionMissing) {
            val verifyLimits = effectiveEvent.metadata.verifyLimits
            // The limit is maxOfflineVideos, then maxPendingSessions, then 5. With no limits and a
            // stored count of 3, 3 < 5, so there is capacity.
            val maxAllowed = verifyLimits?.maxOfflineVideos ?: verifyLimits?.maxPendingSessions ?: 5
            logDebug(LogTag.DEFAULT, LogLevel.DEBUG) {
                "[SESSION_OFFLINE_CHECK] Checking offline limits: maxAllowed=$maxAllowed"
            }

            // The stored count is read while holding the ReentrantLock held by offlineCounter.
            val hasCapacity = (offlineCounter.secondary as ReentrantLock).withLock {
                val prefs = (offlineCounter.primary as CancelMappingMap).preferences
                val current = prefs?.getInt("current_offline_session_count", 0) ?: 0
                val belowLimit = current < maxAllowed
                logDebug(LogTag.DEFAULT, LogLevel.DEBUG) { "" }
                belowLimit
            }

            // At the limit the session still starts, but with recordingEnabled false and a rebuilt
            // context, and the counter is not incremented.
            if (!hasCapacity) {
                logDebug(LogTag.SESSION, LogLevel.WARNING) {
                    "[SESSION_OFFLINE_LIMIT] Trigger=$triggerName MaxOffline=$maxAllowed Result=SKIPPED Reason=MAX_OFFLINE_SESSIONS_REACHED"
                }
                logDebug(LogTag.DEFAULT, LogLevel.WARNING) {
                    "[SESSION_OFFLINE_LIMIT] Max offline sessions reached: $maxAllowed"
                }
                val updatedSettings = effectiveEvent.verifiedSettings.copy(recordingEnabled = false)
                effectiveEvent = SettingsSuccess(updatedSettings, effectiveEvent.uploadTokens, effectiveEvent.metadata, effectiveEvent.rawResponse)
                sessionCtx = createSessionContext(effectiveEvent, localSessionId)
                logDebug(LogTag.DEFAULT, LogLevel.WARNING) {
                    "[SESSION_OFFLINE_LIMIT] Continue session recording with video recording disabled"
                }
            } else {
                (offlineCounter.secondary as ReentrantLock).withLock {
                    // Raises the stored count by one, for example from 2 to 3, while holding the
                    // same lock as the read.
                    val prefs = (offlineCounter.primary as CancelMappingMap).preferences
                    val current = prefs?.getInt("current_offline_session_count", 0) ?: 0
                    prefs?.edit()?.putInt("current_offline_session_count", current + 1)?.apply()
                    logDebug(LogTag.DEFAULT, LogLevel.DEBUG) { "Incremented offline count: $current \u2192 ${current + 1}" }
                }
                logDebug(LogTag.DEFAULT, LogLevel.DEBUG) {
                    "[SESSION_OFFLINE_INCREMENT] Incremented offline session counter"
                }
            }
        }

        // Session events are emitted in asyncScope and not awaited. Only exceptions thrown by
        // launch itself are swallowed here.
        try {
            val logger = eventLogger
            val verifiedSettings = effectiveEvent.verifiedSettings
            asyncScope.launch {
                logger.emitSessionEventsCoroutine(appKey, verifiedSettings, effectiveEvent)
            }
        } catch (_: Throwable) {
        }

        // A manual trigger's config is merged into the held config, which starts as a default with
        // an empty key if none exists yet. The verbose flags are then reconfigured, which changes
        // what logVerbose and logDebug print from this point on.
        if (trigger is ActivityStartRequest) {
            logDebug(LogTag.SESSION, LogLevel.INFO) { "[SESSION_CONFIG_APPLY] Trigger=Manual ConfigApplied=true" }
            val config = trigger.config
            val holder = configHolder
            if (holder.config == null) {
                holder.config = UXConfig.Builder("").build()
            }
            holder.config!!.apply(config)
            Verbose.configure(config.isVerboseLogEnabled, config.isVerboseDebugModeEnabled)
        }

        logDebug(LogTag.SESSION, LogLevel.INFO) {
            "[SESSION_READY] Trigger=$triggerName SessionId=$backendSessionId " +
                "State=VERIFIED Result=SUCCESS CacheFallback=$isCacheFallback IsOffline=${sessionCtx.backendSessionMissing}"
        }

        // Returns the context, possibly rebuilt with recording disabled, together with the
        // original trigger.
        return SessionStarted(sessionCtx, trigger)
    }

    /**
     * Maps the repository reason to two enums: an InitFailure for the caller and an InitResult for
     * the lifecycle. For example, KILL_SWITCH gives VERIFICATION_FAILED to the caller and
     * INVALID_APP_KEY to the lifecycle, and NETWORK_ERROR gives NETWORK_ERROR and
     * VERIFICATION_FAILED.
     */
    suspend fun onVerificationFailed(
        event: SettingsFailure,
        trigger: SessionTrigger,
        appKey: String,
        localSessionId: String
    ): SessionStartResult {
        val failureReason = when (event.reason) {
            SessionFailureReason.NETWORK_ERROR -> InitFailure.NETWORK_ERROR
            SessionFailureReason.PRECONDITION_FAILED -> InitFailure.PRECONDITION_FAILED
            else -> InitFailure.VERIFICATION_FAILED
        }
        val cacheFailureReason = when (event.reason) {
            // INVALID_APP_KEY and KILL_SWITCH both map to InitResult.INVALID_APP_KEY. checkPreconditions
            // treats an InvalidAppKeyState with that reason as a killed key.
            SessionFailureReason.INVALID_APP_KEY, SessionFailureReason.KILL_SWITCH -> InitResult.INVALID_APP_KEY
            SessionFailureReason.PRECONDITION_FAILED -> InitResult.PRECONDITION_FAILED
            else -> InitResult.VERIFICATION_FAILED
        }

        logVerbose(LogTag.SESSION, LogLevel.ERROR) { "Session verification failed: ${event.message}" }
        logDebug(LogTag.DEFAULT, LogLevel.WARNING) {
            "[SESSION_VERIFY_FAILED] FailureReason=$failureReason Exception=${event.exception?.javaClass?.simpleName}"
        }

        // The lifecycle is told about the failure before the caller gets its result.
        lifecycle.verificationFailed(localSessionId, cacheFailureReason, event.message)

        try {
            val logger = eventLogger
            val errorCode = event.reason.name
            // The failure event is launched without being awaited, with the reason's enum name as
            // its error code.
            asyncScope.launch {
                logger.emitSessionCoroutine(appKey, errorCode, event)
            }
        } catch (_: Throwable) {
        }

        return Failure3(failureReason, event.message, event.exception, trigger)
    }

    /**
     * Handles an exception from the repository call. The lifecycle always gets
     * VERIFICATION_FAILED, and the caller always gets UNKNOWN with the exception message prefixed.
     */
    suspend fun handleVerificationFailure(
        trigger: SessionTrigger,
        localSessionId: String,
        e: Exception
    ): SessionStartResult {
        lifecycle.verificationFailed(
            localSessionId,
            InitResult.VERIFICATION_FAILED,
            e.message
        )
        return Failure3(InitFailure.UNKNOWN, "Unexpected error: ${e.message}", e, trigger)
    }

    /**
     * Hands a context to the upload runner once per local id. A repeat call for the same id does
     * nothing.
     */
    suspend fun enqueueSession(sessionContext: SessionContext) {
        val sessionId = sessionContext.localSessionId
        // The unlock sits in finally, so an exception from applySettings still releases the lock.
        // The id is recorded only after applySettings returns, so a failed call can be retried
        // later.
        startMutex.lock()
        try {
            if (sessionId !in queuedSessionIds) {
                networkClient.applySettings(sessionContext)
                queuedSessionIds.add(sessionId)
            }
        } finally {
            startMutex.unlock()
        }
    }

    // Logs only when verbose logging is on.
    private inline fun logVerbose(tag: LogTag, level: LogLevel, message: () -> String) {
        // The message lambda runs only when verbose logging is on. An exception from building or
        // writing the message is printed, never thrown.
        if (Verbose.verboseEnabled) {
            try {
                Verbose.logInternal(message(), level, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Logs only when both verbose logging and debug mode are on.
    private inline fun logDebug(tag: LogTag, level: LogLevel, message: () -> String) {
        // Because the function is inline, a disabled log never builds its message string. Failures
        // while logging are printed and swallowed.
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(message(), level, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

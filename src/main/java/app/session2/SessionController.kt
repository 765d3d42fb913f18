package app.session2

import android.app.Activity
import android.app.Application
import android.content.Context
import app.screenshot.occlusion.FeatureFlags
import app.session2.activity.ActivityTracker
import app.session2.components.ScreenshotComponents
import app.session2.lifecycle.AppLifecycleSource
import app.session2.occlusion.OcclusionGroup
import app.session2.queue.OcclusionTask
import app.session2.recording.ScreenRecordSource
import app.session2.signal.PendingSignal
import app.session2.verification.ListenerAdapter
import app.support.MiscUtils
import com.uxcam.datamodel.UXConfig
import com.uxcam.internals.ReasonCode
import com.uxcam.internals.SessionStartResult
import com.uxcam.internals.InitResult
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenshot.ai.AITextOcclusionEngine
import com.uxcam.screenshot.occlusion.Source
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.locks.ReentrantLock
import android.os.SystemClock
import app.clock.SessionClockHolder
import com.uxcam.internals.ScreenContextType
import com.uxcam.internals.ya_2
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.withLock

/**
 * Holds the process-facing start path. Constructor collaborators are used directly, except
 * `activityTracker`, `appLifecycleSource` and `screenRecordSource`, which are plain parameters and
 * not kept as properties in the shown body.
 */
class SessionController(
    val sessionState: ActivityState,
    val application: Application?,
    val configSource: ConfigHolder,
    activityTracker: ActivityTracker,
    appLifecycleSource: AppLifecycleSource,
    screenRecordSource: ScreenRecordSource,
    val sessionRecorder: SessionUploadUtils,
    val sessionInitializer: SessionInitializer,
    val stateMachine: SessionLifecycle,
) {

    val pendingSignal = PendingSignal()
    /**
     * Both lazies are built by the same factory type with a selector of 0 or 1. Their values are
     * cast at each use, in `sessionStateMachine()` and `getTracker()`, so a factory result of
     * another type fails with ClassCastException on first access rather than at construction.
     */
    val sessionHolderLazy = lazy(SessionComponentFactory(this, 0))
    val trackerLazy = lazy(SessionComponentFactory(this, 1))
    /**
     * This scope has no SupervisorJob. An uncaught exception in one launched block would cancel
     * the scope, which is why every block launched here wraps its body in try/catch.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    val lock = ReentrantLock()

    companion object {

        // Shared by all SessionController instances in the process. It is set only after the text
        // occlusion engine initialises without throwing, so a failed initialisation is retried by
        // the next `applyConfiguration` call.
        @JvmField
        var textOcclusionReady = false
    }

    /**
     * Resolves the lazy on first call. Every call goes through the cast, so callers must not cache
     * a differently typed value in `sessionHolderLazy`.
     */
    private fun sessionStateMachine(): SessionStateMachine = sessionHolderLazy.value as SessionStateMachine

    // Polls every 100 ms until the session leaves its active states or the timeout elapses.
    private suspend fun waitWhileSessionActive(timeoutMs: Long) {
        // Wall-clock time is used, so a device clock change during the wait can shorten or
        // lengthen it. The state is re-read through the implementation class on each check, and
        // exits happen either when the timeout passes or when the state is neither RunningState
        // nor ActiveState.
        val startTime = System.currentTimeMillis()
        try {
            while (System.currentTimeMillis() - startTime < timeoutMs &&
                ((sessionStateMachine() as SessionStateMachineImpl).stateStore.state.value is RunningState ||
                    (sessionStateMachine() as SessionStateMachineImpl).stateStore.state.value is ActiveState)
            ) {
                delay(100L)
            }
        } catch (e: Exception) {
            // Waiting is best effort; a failure simply ends it.
        }
    }

    /**
     * Returns true only when, after the upload handlers and first-screen recording are done, the
     * lifecycle is in RunningState for this exact local session ID. If another session has taken
     * over in between, or the service never reached running, the result is false and the caller
     * reports failure to listeners.
     */
    private suspend fun onSessionStarted(sessionContext: SessionContext, activity: Activity?): Boolean {
        withContext(Dispatchers.IO) {
            // Starting the upload handlers runs on the IO dispatcher and must finish before the
            // first screen is recorded, because the two calls are sequential within this suspend
            // function.
            sessionRecorder.startUploadHandlers(application, sessionContext)
        }
        sessionInitializer.recordFirstScreen(sessionContext, activity)
        // The state is read here and again in the condition below, so the logged `actual` ID and
        // the checked state can come from two different moments if another coroutine changes the
        // state in between.
        val sessionId = stateMachine.stateFlow.value.sessionId()
        if (stateMachine.stateFlow.value is RunningState && sessionId == sessionContext.localSessionId) {
            sessionState.appRunning = true
            return true
        }
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(
                    "Session did not reach running state after activity phase. expected=" +
                        sessionContext.localSessionId + " actual=" + sessionId + " state=" +
                        stateMachine.stateFlow.value,
                    Verbose.LogLevel.WARNING,
                    tag
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Cleanup for an exception thrown while finishing a started session. The recorder is stopped
     * and the session cancelled with TECH_FAULT first. Only if that cleanup itself throws does it
     * fall back to marking the lifecycle Failed and telling the state machine the start failed.
     * Listeners are not notified from here.
     */
    private suspend fun onStartFailed(sessionContext: SessionContext, error: Exception) {
        try {
            // The recorder stop and the cancel share one try block, so if `stop()` throws, the
            // cancel is skipped and the Failed fallback below runs instead.
            SdkComponents.get().recorder().stop()
            SdkComponents.get().sessionCanceller()
                .cancel(ExceptionCause(error), ReasonCode.TECH_FAULT, sessionContext.localSessionId)
        } catch (e: Exception) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Failed to cancel verified session " + sessionContext.localSessionId + ": " + e.message,
                        Verbose.LogLevel.WARNING,
                        tag
                    )
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            // A null exception message becomes an empty string because `failSession` takes a
            // non-null message.
            stateMachine.failSession(InitResult.INTERNAL_ERROR, error.message ?: "")
            (sessionStateMachine() as SessionStateMachineImpl).markStartFailed()
        }
    }

    /**
     * Used when `startVerification`'s coroutine throws. The lifecycle moves to Failed from
     * whatever state it was in, then every listener gets `false`.
     */
    private suspend fun onVerificationError(error: Exception) {
        stateMachine.failSession(InitResult.INTERNAL_ERROR, error.message ?: "")
        notifyListenersFailed()
    }

    fun getTracker(): SessionStopController = trackerLazy.value as SessionStopController

    /**
     * Iterates `verificationListeners` in order. Each listener is cast to ListenerAdapter inside
     * the try, so a listener of another type, or a callback that throws, is only logged and the
     * remaining listeners are still called.
     */
    private fun notifyListenersSucceeded() {
        for (listener in sessionState.verificationListeners) {
            try {
                (listener as ListenerAdapter).callback.onResult(true)
            } catch (e: Exception) {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "Failed to notify verification listener: " + e.message,
                            Verbose.LogLevel.WARNING,
                            tag
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Mirror of `notifyListenersSucceeded` with `false`. It is public, so code outside this class
     * can report failure through the same per-listener error isolation.
     */
    fun notifyListenersFailed() {
        for (listener in sessionState.verificationListeners) {
            try {
                (listener as ListenerAdapter).callback.onResult(false)
            } catch (e: Exception) {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "Failed to notify verification listener: " + e.message,
                            Verbose.LogLevel.WARNING,
                            tag
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * A null or zero-length app key fails the check. Unlike most logs here, the error is written
     * whenever verbose logging is on, without also requiring debug logging.
     */
    private fun hasAppKey(): Boolean {
        val appKey = configSource.config.appKey
        if (appKey != null && appKey.length != 0) {
            return true
        }
        val tag = Verbose.LogTag.SESSION
        if (Verbose.verboseEnabled) {
            try {
                Verbose.logInternal(
                    "UXCam app key is not configured. Please call UXCam.startWithConfiguration() with a valid app key.",
                    Verbose.LogLevel.ERROR,
                    tag
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Scheduler setup and foreground-state registration run synchronously on the calling thread
     * before the coroutine is launched, so they are in place by the time the start request is
     * evaluated. A registration failure is logged and verification still goes ahead.
     */
    fun startVerification(trigger: SessionTrigger, newVerification: Boolean) {
        // With a null application, both the scheduler setup and the foreground registration are
        // skipped, because the fallback expression below also yields null.
        application?.let { app ->
            UxCamSdkUtils.initScheduler(app)
        }
        // Ensure ForegroundStateTracker is registered before verification begins.
        val app = application ?: (application?.applicationContext as? Application)
        app?.let {
            try {
                ForegroundState.register(it)
            } catch (e: Exception) {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "Failed to register ForegroundStateTracker before verification: " + e.message,
                            Verbose.LogLevel.WARNING,
                            tag
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        }
        // Everything after this point is asynchronous, so `startVerification` returns before the
        // key check or start request has happened. Outcomes reach callers only through the
        // listener callbacks.
        scope.launch {
            try {
                // A missing app key ends the attempt before the state machine is contacted, so no
                // lifecycle transition happens and listeners just receive `false`.
                if (!hasAppKey()) {
                    notifyListenersFailed()
                    return@launch
                }
                // `requestStart` decides the outcome from the trigger and the newVerification
                // flag. `handleStartRequest` then turns it into listener callbacks or further
                // coroutines, and any exception thrown by either is routed to
                // `onVerificationError`.
                handleStartRequest(sessionStateMachine().requestStart(trigger, newVerification))
            } catch (e: Exception) {
                onVerificationError(e)
            }
        }
    }

    /**
     * Applies the configuration and then reports which features are on. The merge into
     * `configSource` happens first, so most checks below read the merged `currentConfig`. The
     * force-quit check and the occlusion loop read the `config` argument. Occlusions are added on
     * every call and are not cleared first, so calling this twice with the same occlusions
     * registers them twice.
     */
    fun applyConfiguration(config: UXConfig) {
        // Must come before the logging and occlusion steps because they read `configSource.config`
        // after the merge.
        configSource.config.apply(config)

        // Log opt-in feature notifications
        if (config.isExperimentalForceQuitVideoRecoveryEnabled) {
            AnalyticsFlags.flags["crash_safe_video"] = true
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal(
                        "Experimental force quit video recovery enabled",
                        Verbose.LogLevel.INFO,
                        tag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // From here on, the flags reflect the merged holder, so a feature enabled by an earlier
        // configuration is still reported even if the new `config` leaves it off.
        val currentConfig = configSource.config
        if (currentConfig.isAutomaticScreenNameTaggingEnabled) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal("AutomaticScreenNameTagging has been enabled.", Verbose.LogLevel.INFO, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (currentConfig.multiSessionRecordStatus == UXConfig.MultiSessionRecordStatus.ENABLED) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal("MultiSessionRecord has been enabled.", Verbose.LogLevel.INFO, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (currentConfig.isCrashHandlingEnabled) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal("CrashHandling has been enabled.", Verbose.LogLevel.INFO, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (currentConfig.honorFlagSecure()) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal("HonorFlagSecure has been enabled.", Verbose.LogLevel.INFO, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (currentConfig.isImprovedScreenCaptureEnabled) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal("ImprovedScreenCapture has been enabled.", Verbose.LogLevel.INFO, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (currentConfig.occlusions?.isNotEmpty() == true) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal("Occlusion has been enabled.", Verbose.LogLevel.INFO, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (currentConfig.environment != null) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal("Environment: " + currentConfig.environment, Verbose.LogLevel.INFO, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Creates the screenshot component holder on first use. The same null check is repeated
        // before the engine is initialised below.
        if (ScreenshotComponents.instance == null) {
            ScreenshotComponents.instance = ScreenshotComponents(3)
        }
        val components = ScreenshotComponents.instance!!

        // Each configured occlusion is registered two ways: as an OcclusionTask queued on the
        // component's occlusion group, and through `OcclusionUtils.applyOcclusions`. The AI text
        // check then runs for the same element.
        config.occlusions.forEach { occlusion ->
            val occlusionGroup = components.occlusionGroup as OcclusionGroup
            // The queue path is skipped for a null element, but the `applyOcclusions` call below
            // is not inside this `let`.
            occlusion?.let {
                val occlusions = MiscUtils.buildOcclusions(it, Source.CONFIG)
                val queue = occlusionGroup.queue
                queue.enqueue(OcclusionTask(occlusions, queue, 1))
            }

            OcclusionUtils.applyOcclusions(
                MiscUtils.buildOcclusions(
                    occlusion,
                    Source.CONFIG
                )
            )
            // Warm up Text Occlusion Engine at configure time if any occlusion is AITextOcclusion
            if (occlusion.javaClass.name == "com.uxcam.screenshot.model.UXCamAITextOcclusion") {
                // The AI text occlusion check compares the exact runtime class name, so a subclass
                // with another name would not match. When it matches, the feature flag is turned
                // on before any attempt to initialise the engine.
                FeatureFlags.flags["ai_text_occlusion"] = true
                // The engine is initialised at most once per process, guarded by the companion
                // flag. The initialisation runs on the thread that called `applyConfiguration`.
                if (!textOcclusionReady) {
                    try {
                        if (ScreenshotComponents.instance == null) {
                            ScreenshotComponents.instance = ScreenshotComponents(3)
                        }
                        val engineComponents = ScreenshotComponents.instance!!
                        (engineComponents.textOcclusionEngine as AITextOcclusionEngine)
                            .initialize(application)
                        // Reached only when `initialize` returns normally. On an exception the
                        // flag stays false and the error is logged under debug logging only.
                        textOcclusionReady = true
                    } catch (e: Exception) {
                        val tag = Verbose.LogTag.DEFAULT
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.logInternal(
                                    "Failed to initialize Text Occlusion Engine: " + e.message + ": " + e.message,
                                    Verbose.LogLevel.ERROR,
                                    tag
                                )
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                    }
                }
            }
        }

        // Assigned on every call, so the last applied configuration decides this flag, unlike
        // `crash_safe_video` above, which is only ever set to true.
        FeatureFlags.flags["marker_based_occlusion"] = config.isFrameSyncOcclusionEnabled
    }

    /**
     * Entry point for a configured start. If the started flag is already set, the call returns
     * before the new configuration is applied, so configuration changes need a stopped SDK to take
     * effect. Any exception is logged under debug logging and swallowed, so callers get no error
     * signal apart from listener callbacks.
     */
    fun startWithConfiguration(config: UXConfig, activity: Activity?) {
        try {
            // Read-then-act on an atomic flag. Two concurrent callers can both see `false` and
            // both continue to `startVerification`. The lifecycle's `startSession3` then answers
            // the second with an already-starting result.
            val alreadyStarted = sessionState.started.get()
            if (alreadyStarted) {
                val tag = Verbose.LogTag.SESSION
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "SDK already active, ignoring startWithConfiguration call",
                            Verbose.LogLevel.DEBUG,
                            tag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return
            }
            // Configuration is applied before the session flags are reset and before verification
            // is launched, so the asynchronous start reads the new settings.
            applyConfiguration(config)

            // Clears the per-start markers. `appRunning` becomes true again only when
            // `onSessionStarted` confirms the Running state.
            sessionState.started.set(false)
            sessionState.appRunning = false
            sessionState.pendingStart = null

            // The activity is carried inside the trigger. `handleStartRequest` later pulls it back
            // out only for this trigger type.
            startVerification(StartWithConfiguration(config, activity), newVerification = true)
        } catch (e: Exception) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Failed to start with configuration: " + e.message,
                        Verbose.LogLevel.ERROR,
                        tag
                    )
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
    }

    /**
     * Delegates to the opt-out store with the possibly null application.
     */
    fun initOptOutStatus() = OptOutStore.initOptOutStatus(application)

    /**
     * Asks the opt-out store whether the currently merged app key is marked killed. It reads
     * `configSource` at call time, so the answer depends on the last applied configuration.
     */
    fun isAppKeyKilled(): Boolean = OptOutStore.isAppKeyKilled(application, configSource.config.appKey)

    /**
     * Maps the state machine's outcome onto side effects. Only SessionStarted launches further
     * work. Failure3 reports failure. SkippedEvent and AlreadyInProgress2 only log, except for the
     * background case, so listeners receive no callback for those two outcomes.
     */
    private fun handleStartRequest(outcome: SessionStartOutcome) {
        when (outcome) {
            is SessionStarted -> {
                val sessionContext = outcome.sessionContext
                // For any trigger other than StartWithConfiguration, the activity is null and
                // `recordFirstScreen` receives null.
                val activity = (outcome.trigger as? StartWithConfiguration)?.activity
                // A separate coroutine, so the outer verification coroutine finishes without
                // waiting. An exception here goes to `onStartFailed`, which cancels the session,
                // instead of `onVerificationError`.
                scope.launch {
                    try {
                        if (onSessionStarted(sessionContext, activity)) {
                            notifyListenersSucceeded()
                        } else {
                            notifyListenersFailed()
                        }
                    } catch (e: Exception) {
                        onStartFailed(sessionContext, e)
                    }
                }
            }

            is Failure3 -> {
                // No lifecycle change is made here; only listeners are told the start failed.
                notifyListenersFailed()
            }

            is SkippedEvent -> {
                val tag = Verbose.LogTag.SESSION
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal("Session start skipped: " + outcome.reason, Verbose.LogLevel.INFO, tag)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // A start skipped because the app is in the background, and that carries a
                // context, is turned into a cancellation through `acquireLease`. The AcquireResult
                // is discarded. A skip without a context has no follow-up.
                if (outcome.reason == SessionStartResult.APP_IN_BACKGROUND) {
                    outcome.sessionContext?.let { ctx ->
                        scope.launch { stateMachine.acquireLease(ctx.localSessionId, ReasonCode.ALREADY_IN_BACKGROUND.code) }
                    }
                }
            }

            is AlreadyInProgress2 -> {
                // The request that is already in progress is expected to notify listeners when it
                // resolves; this call adds nothing.
                val tag = Verbose.LogTag.SESSION
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal("Session start already in progress", Verbose.LogLevel.INFO, tag)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}

/**
 * Single source of truth for session lifecycle.
 * Deterministic state machine with race condition prevention.
 */
class SessionLifecycle(
    private val timing: SessionClock
) {

    /** Serialize all state mutations — one writer, many readers */
    private val mutex = Mutex()

    /**
     * The authoritative lifecycle state, exposed read-only through `stateFlow`. Writers in this
     * class assign it inside `mutex.withLock`, except `cancelSession`, which relies on its caller
     * holding the mutex, as `acquireLease` does.
     */
    private val state: MutableStateFlow<SessionInfo> = MutableStateFlow(IdleState2)

    /** Monotonic epoch — incremented on every user action that changes state. */
    private val epoch = AtomicLong(0)

    /** Short-break tracking */
    @Volatile private var timers: ShortBreakState = ShortBreakState()

    /** Cancellation token — presence means cancellation is locked */
    @Volatile private var cancelToken: CancelOutcome = NoneState.NONE

    /** Guards the active session cache and the clock */
    private val lock = ReentrantLock()

    /** Immutable snapshot — updated atomically on every state transition */
    private val snapshot: MutableStateFlow<LifecycleSnapshot2> =
        MutableStateFlow(LifecycleSnapshot2(IdleState2, ShortBreakState(), NoneState.NONE, 0L))

    /**
     * Collectors of `stateFlow` see only the state, while `snapshotFlow` also carries timers,
     * cancel token and epoch. A StateFlow skips values equal to the previous one, so republishing
     * an unchanged state does not notify `stateFlow` collectors.
     */
    val stateFlow: StateFlow<SessionInfo> = state.asStateFlow()
    val snapshotFlow: StateFlow<LifecycleSnapshot2> = snapshot.asStateFlow()

    /**
     * SupervisorJob keeps one failing `handleEvent` launched by `dispatchEvent` from cancelling
     * the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Active lease ID — matches the epoch at time of acquisition */
    @Volatile private var lease: SessionLease? = null

    /** The currently active session ID, if any */
    @Volatile private var activeSessionId: String? = null

    /** Cached session with immutable timing data */
    @Volatile private var cachedSession: RecordingAnchor? = null

    /** Pending session request — queued when current session is being stopped */
    private var pendingSessionId: String? = null

    /** Session whose stop is in progress */
    @Volatile private var pendingRequest: SessionParams? = null

    // ═══════════════════════════════════════════════════════════════════════════════
    // State Transitions — serialized by the mutex
    // ═══════════════════════════════════════════════════════════════════════════════

    /**
     * Attempt to start a session.
     * If a different session is active, stops it and queues the requested session ID.
     * If the same session is already verifying/initializing/starting, returns AlreadyStartingState;
     * if it is already running, returns AlreadyRunningState.
     * If the session being stopped is requested again (race condition), returns RestartRejected.
     */
    suspend fun startSession3(sessionId: String): StartStatus = mutex.withLock {
        // Returns ProceedingState only for a fresh start from Idle, Stopped or Failed. Example: in
        // Running(A), `startSession3("B")` bumps the epoch, queues B, records A's params as the
        // pending request, moves to Stopping(A, CANCELLED) and returns QueuedState. A later
        // `stopCompleted2` or `cancelCompleted2("A")` promotes B to Verifying. Any state type
        // outside the listed branches throws NoWhenBranchMatchedException, and `withLock` still
        // releases the mutex on the way out.
        val current = state.value
        if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] startSession($sessionId) current=$current", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }

        when {
            // ── Idle, Stopped or Failed: normal start ──
            current is IdleState2 || current is StoppedState2 || current is Failed -> {
                // Bump epoch so stale async work sees a mismatch
                epoch.incrementAndGet()
                // Clean up previous session
                lease = null
                // Clears any cancel token, whatever its session. Otherwise a session restarted
                // with the same ID as one cancelled earlier would keep failing `shouldProceed2`
                // and `ackServiceStarted`. This matters after `verificationFailed`, which leaves
                // the token in place.
                releaseLease(null)
                resetTimers()
                pendingRequest = null
                // The new session has no params yet, only its ID. Params arrive through
                // `verificationCompleted`.
                state.value = Verifying(sessionId)
                publishState()
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State -> Verifying($sessionId)", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                // The timers were reset above, so any pending short break from the previous
                // session cannot fire actions against the new one.
                ProceedingState
            }

            // ── Verifying: check if same or different session ──
            current is Verifying -> {
                // This branch switches to Stopping but does not set a cancel token. Work for the
                // old session is stopped by the epoch bump and the state change, not by
                // `isSessionCancelled`.
                if (current.localSessionId != sessionId) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] Different session verifying, auto-cancelling and queueing", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                    epoch.incrementAndGet()
                    lease = null
                    // Only one ID can be queued. A newer request replaces an older queued one, as
                    // in the Stopping branch below.
                    pendingSessionId = sessionId
                    // Verifying carries no SessionParams, so there is nothing for the stop path to
                    // clean up beyond the ID.
                    pendingRequest = null
                    state.value = SessionStopping(current.localSessionId, null, ya_2.CANCELLED)
                    publishState()
                    QueuedState
                } else {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] Same session already verifying, ignoring", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                    AlreadyStartingState
                }
            }

            // ── Initializing: check if same or different session ──
            current is Initializing -> {
                if (current.session.localSessionId != sessionId) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] Different session initializing, auto-cancelling and queueing", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                    epoch.incrementAndGet()
                    lease = null
                    pendingSessionId = sessionId
                    // Keeps the initialising session's params so the stop path has its backend ID
                    // and data while Stopping.
                    pendingRequest = current.session
                    state.value = SessionStopping(current.session.localSessionId, current.session.backendSessionId, ya_2.CANCELLED)
                    publishState()
                    QueuedState
                } else {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] Same session already initializing, ignoring", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                    AlreadyStartingState
                }
            }

            // ── ServiceStarting: check if same or different session ──
            current is ServiceStarting -> {
                if (current.session.localSessionId != sessionId) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] Different session service-starting, auto-stopping and queueing", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                    epoch.incrementAndGet()
                    lease = null
                    pendingSessionId = sessionId
                    pendingRequest = current.session
                    state.value = SessionStopping(current.session.localSessionId, current.session.backendSessionId, ya_2.CANCELLED)
                    publishState()
                    QueuedState
                } else {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] Same session already service-starting, ignoring", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                    AlreadyStartingState
                }
            }

            // ── Running: check if different session → auto-stop and queue ──
            current is Running -> {
                // A same-ID request while Running is answered with AlreadyRunningState rather than
                // AlreadyStartingState, so callers can tell a session that is running from one
                // still coming up.
                if (current.session.localSessionId != sessionId) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] Different session running, auto-stopping and queueing", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                    epoch.incrementAndGet()
                    lease = null
                    pendingSessionId = sessionId
                    pendingRequest = current.session
                    state.value = SessionStopping(current.session.localSessionId, current.session.backendSessionId, ya_2.CANCELLED)
                    publishState()
                    QueuedState
                } else {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] Same session already running, ignoring", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                    AlreadyRunningState
                }
            }

            // ── Stopping: reject restart of same session (race condition prevention) ──
            current is SessionStopping -> {
                // While a session is stopping, a request for the same ID is refused instead of
                // queued. The ID is still in use by the stop work, and queuing it would start it
                // again right after the stop completes.
                if (current.sessionId == sessionId) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] REJECTING restart of session being stopped: $sessionId", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                    RestartRejected()
                } else if (pendingSessionId == sessionId) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] Same session already queued, ignoring", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                    AlreadyQueuedState
                } else {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] Queueing different session: $sessionId", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                    // Replaces any previously queued ID. Example: Stopping(A) with B queued;
                    // `startSession3("C")` leaves only C queued, and B is silently dropped.
                    pendingSessionId = sessionId
                    QueuedState
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Transition from Initializing(CONTEXT) to Initializing(ACTIVITY)
     */
    suspend fun contextPhaseCompleted(params: SessionParams): Boolean = mutex.withLock {
        // Accepts only the CONTEXT phase of the same session. A repeated call, a call after stop,
        // or a call for another ID returns false without changing state.
        val current = state.value
        // The stored params are replaced by the argument in the new Initializing state, so data
        // the caller added during the context phase is carried forward.
        if (current is Initializing && current.session.localSessionId == params.localSessionId && current.phase == ScreenContextType.CONTEXT) {
            state.value = Initializing(params, ScreenContextType.ACTIVITY)
            publishState()
            if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State -> Initializing(${params.localSessionId}, ACTIVITY)", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
            true
        } else {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] contextPhaseCompleted ignored - state=$current", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
            false
        }
    }

    /**
     * Transition to ServiceStarting from Initializing(ACTIVITY) and hand out a lease.
     */
    suspend fun requestServiceStart(params: SessionParams): ServiceStartResult = mutex.withLock {
        // The lease is handed out only from Initializing(ACTIVITY) of the same session. Every
        // other case returns ServiceStartRejected with a reason string and leaves state, epoch and
        // lease unchanged.
        val current = state.value
        if (current is Initializing) {
            if (current.session.localSessionId != params.localSessionId || current.phase != ScreenContextType.ACTIVITY) {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] serviceStartRequested ignored - state=$current", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                ServiceStartRejected("Invalid initialization phase for service start")
            } else {
                // The lease is stamped with the current epoch. Example: granted at epoch 5; a
                // `stopSession2` or `cancelSession` raises it to 6, and `ackServiceStarted` and
                // `isServiceStartValid` then reject this lease.
                val newLease = SessionLease(epoch.get(), params.localSessionId)
                // Only one lease is kept. Any start, stop, cancel, verification result or failure
                // resets it to null.
                this.lease = newLease
                state.value = ServiceStarting(params)
                publishState()
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State -> ServiceStarting(${params.localSessionId})", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                ServiceStartGranted(newLease)
            }
        } else if (current is ServiceStarting) {
            // Distinguishes a duplicate service start for the same session from a clash with
            // another session. Both are rejections, and the state is not touched.
            if (current.session.localSessionId == params.localSessionId) {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] serviceStartRequested ignored - state=$current", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                ServiceStartRejected("Service start already in progress")
            } else {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] serviceStartRequested ignored - state=$current", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                ServiceStartRejected("Different session is already service-starting")
            }
        } else {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] serviceStartRequested ignored - state=$current", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
            ServiceStartRejected("Lifecycle state does not allow service start")
        }
    }

    /**
     * Acknowledge service started - Running state.
     * Returns true if the session is (now) running under the given lease.
     */
    suspend fun ackServiceStarted(lease: SessionLease): Boolean = mutex.withLock {
        // Moves ServiceStarting to Running only when four things all hold: the lease's session
        // matches, it is the lease currently held, its epoch is current, and the session has no
        // cancel token. A second acknowledgement once Running returns true without rechecking the
        // lease.
        val current = state.value
        // This idempotent branch ignores the lease's epoch, so an old lease for a session that is
        // Running again still gets true.
        if (current is Running && current.session.localSessionId == lease.localSessionId) {
            // Already running for this session
            true
        } else if (current is ServiceStarting &&
            current.session.localSessionId == lease.localSessionId &&
            this.lease == lease && lease.epoch == epoch.get() &&
            !isSessionCancelled(lease.localSessionId)
        ) {
            // The params carried over come from the ServiceStarting state, not from the lease,
            // which holds only the epoch and ID.
            state.value = Running(current.session)
            publishState()
            // Clearing the lease makes `isServiceStartValid` false from now on, and the lease
            // cannot be reused.
            this.lease = null  // Clear after use
            if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] ackServiceStarted -> Running(${lease.localSessionId})", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
            true
        } else {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] ackServiceStarted ignored - lease=$lease state=${current} activeLease=${this.lease} epoch=${epoch.get()}", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
            false
        }
    }

    /**
     * Stop the current session.
     * The resulting action is determined by the current state.
     */
    suspend fun stopSession2(reason: ya_2): StopDecision = mutex.withLock {
        // Every active state moves to Stopping with the given reason and bumps the epoch. The
        // return value tells the caller how to clean up: StopContinuation when a service may be
        // running (ServiceStarting, Running), or Cancelling before that. A queued
        // `pendingSessionId` is kept, so stop completion can still promote it.
        val current = state.value
        if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] stopSession() current=$current", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }

        when {
            // ── Running → transition to Stopping ──
            current is Running -> {
                val s = current.session
                // The epoch bump invalidates any lease or pending async step for the session being
                // stopped.
                epoch.incrementAndGet()
                lease = null
                // Called before the state changes, so it sees the timers of the session being
                // stopped.
                setBackgroundState(reason)
                pendingRequest = s
                state.value = SessionStopping(s.localSessionId, s.backendSessionId, reason)
                publishState()
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State -> Stopping(${s.localSessionId})", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                StopContinuation(s)
            }

            // ── Verifying → stop verification and transition to Stopping ──
            current is Verifying -> {
                // Verifying has no params, so the stop carries no backend ID and the pending
                // request is cleared.
                val localId = current.localSessionId
                epoch.incrementAndGet()
                lease = null
                setBackgroundState(reason)
                pendingRequest = null
                state.value = SessionStopping(localId, null, reason)
                publishState()
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State -> Stopping($localId) [cancelling verification]", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                // Cancelling with null params tells the caller there is no initialised session
                // data to clean up.
                Cancelling(localId, null)
            }

            // ── Initializing → transition to Stopping ──
            current is Initializing -> {
                val s = current.session
                epoch.incrementAndGet()
                lease = null
                setBackgroundState(reason)
                pendingRequest = s
                state.value = SessionStopping(s.localSessionId, s.backendSessionId, reason)
                publishState()
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State -> Stopping(${s.localSessionId}) [cancelling init]", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                // Initialising sessions return Cancelling with their params, so the caller can
                // discard partial initialisation instead of finishing it.
                Cancelling(s.localSessionId, s)
            }

            // ── ServiceStarting → transition to Stopping ──
            current is ServiceStarting -> {
                val s = current.session
                epoch.incrementAndGet()
                lease = null
                setBackgroundState(reason)
                pendingRequest = s
                state.value = SessionStopping(s.localSessionId, s.backendSessionId, reason)
                publishState()
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State -> Stopping(${s.localSessionId}) [service starting]", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                StopContinuation(s)
            }

            // ── Stopping → already stopping, ignore duplicate request ──
            current is SessionStopping -> {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] Already stopping, ignoring", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                // A repeated stop keeps the original reason. The SessionStopping state is not
                // rebuilt.
                AlreadyStoppingState
            }

            // ── Idle, Stopped, Failed → nothing to stop ──
            else -> {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] Not running, nothing to stop", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                // Idle, Stopped and Failed leave the state, timers and epoch untouched.
                NotRunningState
            }
        }
    }

    /**
     * Complete stop — transition from Stopping.
     * Returns the pending session ID if one was queued and is now verifying.
     */
    suspend fun stopCompleted2(): String? = mutex.withLock {
        // Finishes any stop regardless of which session is stopping, unlike `cancelCompleted2`,
        // which checks the ID. The result is the promoted queued ID, or null when nothing was
        // queued or the state was not Stopping.
        val current = state.value
        if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] stopCompleted() current=$current", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
        if (current is SessionStopping) {
            val sessionId = current.sessionId
            // The queued ID is read before the field is cleared, so it can be promoted below.
            val pending = pendingSessionId
            pendingSessionId = null
            pendingRequest = null
            lease = null
            // Clears the cancel token only if it belongs to the stopped session. A token for
            // another ID stays in place.
            releaseLease(sessionId)
            // Resets the session clock and the cached anchor, so `resolveSession` creates a new
            // anchor for the promoted session.
            clearActiveSession()

            if (pending != null) {
                // The extra epoch bump separates the promoted session from anything issued during
                // the stop.
                epoch.incrementAndGet()
                state.value = Verifying(pending)
                publishState()
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State -> Verifying($pending) [pending session]", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                pending
            } else {
                state.value = StoppedState2
                publishState()
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State -> Stopped", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                null
            }
        } else {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] stopCompleted called but not in Stopping state", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
            null
        }
    }

    /**
     * Resolve a Verifying state to Initializing(CONTEXT).
     * Clears the pending request and lease.
     */
    suspend fun verificationCompleted(params: SessionParams): Boolean = mutex.withLock {
        // Promotes a verified session only if the state is still Verifying for the same ID. A stop
        // or a newer session in the meantime makes this return false, and the caller must not
        // continue initialising.
        val current = state.value
        if (current is Verifying && current.localSessionId == params.localSessionId) {
            // Verification succeeded - transition to Initializing
            pendingRequest = null
            lease = null
            state.value = Initializing(params, ScreenContextType.CONTEXT)
            publishState()
            if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State -> Initializing(${params.localSessionId}, CONTEXT)", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
            true
        } else {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] verificationCompleted ignored - state=$current, expected Verifying(${params.localSessionId})", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
            false
        }
    }

    suspend fun verificationFailed(sessionId: String, reason: InitResult, message: String) = mutex.withLock {
        // Fails only the session that is still verifying. It keeps the queued ID, cancel token and
        // timers, unlike `failSession`, and `startSession3` clears those on the next start from
        // Failed.
        val current = state.value
        if (current is Verifying && current.localSessionId == sessionId) {
            state.value = Failed(reason, message)
            publishState()
            if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State -> Failed($reason, $message)", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
        } else {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] verificationFailed ignored - state=$current", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
        }
        Unit
    }

    /**
     * Move to Failed from any state, dropping pending and active session data.
     */
    suspend fun failSession(reason: InitResult, message: String) = mutex.withLock {
        // Runs from any state, including Stopping, so a queued session is dropped and a stop in
        // progress is abandoned. The epoch is not bumped, but the cleared lease and the Failed
        // state already make `ackServiceStarted` and `isServiceStartValid` reject late
        // acknowledgements.
        if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] Transition to Failed($reason) from ${state.value}", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
        // The queued ID is discarded, not promoted, so a start queued behind a failing session has
        // to be requested again.
        pendingSessionId = null
        pendingRequest = null
        lease = null
        releaseLease(null)
        resetTimers()
        clearActiveSession()

        // The previous state is overwritten without a check. Failed is a terminal resting state
        // until the next `startSession3`.
        state.value = Failed(reason, message)
        publishState()
    }

    /**
     * Request cancellation of a session.
     * Returns which kind of cancellation applies, or a no-op result when the
     * session is unknown or already cancelled.
     */
    suspend fun acquireLease(sessionId: String, reason: Int): AcquireResult = mutex.withLock {
        // Despite the name, this requests cancellation of `sessionId`. The already-cancelled check
        // comes first, so a repeat request neither bumps the epoch nor moves the state again.
        // Example: Running(A) with `acquireLease("A", r)` calls `cancelSession` and returns
        // StartOrRunningCancel. A second call returns AlreadyStoppingCancel, because the state is
        // now Stopping(A).
        val current = state.value

        when {
            // A cancelled ID that is no longer the stopping session, for example after Failed,
            // yields NoOpAlreadyCancelled.
            isSessionCancelled(sessionId) -> {
                when {
                    // Reports the backend ID kept on the Stopping state so the caller can still
                    // reach the backend session.
                    current is SessionStopping && current.sessionId == sessionId -> AlreadyStoppingCancel(sessionId, current.backend)
                    else -> NoOpAlreadyCancelled(sessionId)
                }
            }

            // Each active state only cancels a matching ID. A request for any other ID returns
            // NoOpNotFound and changes nothing.
            current is Verifying -> {
                if (current.localSessionId != sessionId) {
                    NoOpNotFound(sessionId)
                } else {
                    cancelSession(sessionId, reason, null)
                    // A cancel during verification has no params or backend ID and is flagged with
                    // `partialData = true`. Cancels from Initializing pass `false`.
                    PreServiceCancel(sessionId, null, null, partialData = true)
                }
            }

            current is Initializing -> {
                val params = current.session
                if (params.localSessionId != sessionId) {
                    NoOpNotFound(sessionId)
                } else {
                    cancelSession(sessionId, reason, params)
                    // Cancelled before a service start, so the result carries the params for
                    // cleanup but no lease.
                    PreServiceCancel(sessionId, params, params.backendSessionId, partialData = false)
                }
            }

            current is ServiceStarting -> {
                val params = current.session
                if (params.localSessionId != sessionId) {
                    NoOpNotFound(sessionId)
                } else {
                    cancelSession(sessionId, reason, params)
                    // ServiceStarting and Running get the same result type, because a service may
                    // already be running in both.
                    StartOrRunningCancel(sessionId, params, params.backendSessionId)
                }
            }

            current is Running -> {
                val params = current.session
                if (params.localSessionId != sessionId) {
                    NoOpNotFound(sessionId)
                } else {
                    cancelSession(sessionId, reason, params)
                    StartOrRunningCancel(sessionId, params, params.backendSessionId)
                }
            }

            current is SessionStopping -> {
                if (current.sessionId != sessionId) {
                    NoOpNotFound(sessionId)
                } else {
                    // A stop is already under way, so only the cancel token is recorded, stamped
                    // with the current epoch. The state, reason and epoch stay as they are.
                    cancelToken = CancelToken(reason, epoch.get(), sessionId)
                    publishState()
                    AlreadyStoppingCancel(sessionId, current.backend)
                }
            }

            else -> NoOpNotFound(sessionId)
        }
    }

    /**
     * Completes a cancellation only for the session that is currently stopping. A call for any
     * other ID returns null without touching state. Apart from that ID check, the cleanup and
     * promotion work the same way as in `stopCompleted2`.
     */
    suspend fun cancelCompleted2(sessionId: String): String? = mutex.withLock {
        val current = state.value
        if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] cancelCompleted($sessionId) current=$current", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }

        // The ID check stops a late completion for an earlier session from ending a stop that now
        // belongs to another.
        if (current is SessionStopping && current.sessionId == sessionId) {
            val pending = pendingSessionId
            pendingSessionId = null
            pendingRequest = null
            lease = null
            releaseLease(sessionId)
            clearActiveSession()

            if (pending != null) {
                epoch.incrementAndGet()
                state.value = Verifying(pending)
                publishState()
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State -> Verifying($pending) [cancel completed, pending promoted]", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                pending
            } else {
                state.value = StoppedState2
                publishState()
                if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State -> Stopped [cancel completed]", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
                null
            }
        } else {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] cancelCompleted($sessionId) called but state is $current", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
            null
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════════
    // Cancellation
    // ═══════════════════════════════════════════════════════════════════════════════

    /**
     * Cancel a session: bumps the epoch, drops the lease, records a cancellation
     * token for the session and moves to Stopping with reason CANCELLED.
     */
    fun cancelSession(sessionId: String, reason: Int, session: SessionParams?) {
        // No mutex is taken here. The shown callers run it inside `acquireLease`'s `withLock`, and
        // a call from outside the mutex would race the serialised transitions.
        epoch.incrementAndGet()
        lease = null
        // The token is stamped with the epoch after the bump. Example: epoch 7 becomes 8, and the
        // token holds 8 and `sessionId` until `releaseLease` clears it.
        cancelToken = CancelToken(reason, epoch.get(), sessionId)
        pendingRequest = session
        state.value = SessionStopping(sessionId, session?.backendSessionId, ya_2.CANCELLED)
        publishState()
    }

    /**
     * Forget the active session and reset the session clock.
     */
    fun clearActiveSession() {
        // The ReentrantLock, not the mutex, guards the clock and cache, because `resolveSession`
        // is a non-suspending call that reads them under the same lock.
        lock.withLock {
            activeSessionId = null
            cachedSession = null
            val controller = timing
            controller.active = false
            controller.startElapsed = 0L
            controller.startWallClock = 0L
            controller.startUptime = 0L
            controller.pausedAt = 0L
            controller.pausedTotal = 0L
            // Long.MIN_VALUE marks that no timestamp has been recorded yet, set apart from any
            // real value including 0.
            controller.lastTimestamp.set(Long.MIN_VALUE)
            try {
                // Clearing the global provider means code using the holder no longer gets session
                // time for the cleared session. A Throwable here is ignored, so the reset above
                // still stands.
                SessionClockHolder.provider = null
            } catch (t: Throwable) {
                // best effort
            }
        }
    }

    /**
     * Clear the pending session if it matches the given ID.
     * Returns true if it was cleared.
     */
    suspend fun consumePendingSession(sessionId: String): Boolean = mutex.withLock {
        // Compare-and-clear under the mutex, so when two callers race for the same queued ID, only
        // one gets true.
        if (pendingSessionId == sessionId) {
            pendingSessionId = null
            true
        } else {
            false
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════════
    // Lease Management
    // ═══════════════════════════════════════════════════════════════════════════════

    /**
     * Clear the cancellation token for the given session, or for any session when null.
     */
    fun releaseLease(sessionId: String?) {
        // Clears the cancellation token, not the lease field. Null clears a token for any session.
        // Example: with a token for A, `releaseLease("B")` keeps it and `releaseLease("A")` or
        // `releaseLease(null)` clears it.
        val token = cancelToken
        if (token is CancelToken && (sessionId == null || token.sessionId == sessionId)) {
            cancelToken = NoneState.NONE
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════════
    // Query
    // ═══════════════════════════════════════════════════════════════════════════════

    fun resolveSession(elapsedMs: Long, sessionId: String?): RecordingAnchor? {
        // Returns the timing anchor for the starting or running session and creates it on first
        // request. Later calls return the cached anchor while the session ID matches. Any other
        // state, or a non-null `sessionId` for another session, yields null.
        lock.withLock {
            val controller = timing
            val current = state.value
            // The state is read under the ReentrantLock, not the mutex, so it can change right
            // after this read. Callers get an anchor for the session that was current at that
            // moment.
            val sId = when (current) {
                is ServiceStarting -> current.session.localSessionId
                is Running -> current.session.localSessionId
                else -> return null
            }
            // A null `sessionId` accepts whichever session is current.
            if (sessionId != null && sId != sessionId) return null
            // A cached anchor for another session is not returned, and a new one replaces it
            // below.
            cachedSession?.let { if (it.localSessionId == sId) return it }
            // The clock is started with the caller's elapsed time, and the anchor it returns is
            // cached together with the session ID, both under the same lock.
            return controller.start(elapsedMs, sId).also {
                try {
                    // Registers the global provider so others can read session time until
                    // `clearActiveSession` removes it.
                    SessionClockHolder.provider = { controller.sessionTimeMs() }
                } catch (t: Throwable) {
                    // best effort
                }
                activeSessionId = sId
                cachedSession = it
            }
        }
    }

    /**
     * The same checks as the second branch of `ackServiceStarted`, but with no transition, so
     * async service start steps can stop early when their lease has gone stale.
     */
    suspend fun isServiceStartValid(lease: SessionLease): Boolean = mutex.withLock {
        val current = state.value
        current is ServiceStarting &&
            current.session.localSessionId == lease.localSessionId &&
            this.lease == lease &&
            lease.epoch == epoch.get() &&
            !isSessionCancelled(lease.localSessionId)
    }

    /**
     * Fails a session stuck in ServiceStarting only if that same session is still starting. After
     * it has moved on, or for another ID, it returns false and does nothing.
     */
    suspend fun serviceStartTimedOut(sessionId: String): Boolean = mutex.withLock {
        val current = state.value
        // The cleanup matches `failSession`: the queued ID is dropped, the cancel token cleared,
        // timers reset and the clock cleared.
        if (current is ServiceStarting && current.session.localSessionId == sessionId) {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] State stuck in ServiceStarting for $sessionId, transitioning to Failed", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
            pendingSessionId = null
            pendingRequest = null
            lease = null
            releaseLease(null)
            resetTimers()
            clearActiveSession()

            state.value = Failed(
                InitResult.INTERNAL_ERROR,
                "ServiceStarting not resolved for session $sessionId"
            )
            publishState()
            true
        } else {
            false
        }
    }

    /**
     * Reads the state once without the mutex, so all fields come from the same state object,
     * though it may be stale by the time the caller uses it.
     */
    fun getSessionInfo(): SessionRef? {
        val current = state.value
        // When the state yields no local session ID, the method returns null instead of a
        // reference with empty fields.
        val id = current.localSessionId() ?: return null
        return SessionRef(localSessionId = id,
            backendSessionId = when (current) {
                is Initializing -> current.session.backendSessionId
                is Running -> current.session.backendSessionId
                is ServiceStarting -> current.session.backendSessionId
                is Verifying -> null
                is SessionStopping -> current.backend
                else -> null
            },
            state = current,
            stopReason = when (current) {
                is SessionStopping -> current.reason
                else -> null
            })
    }

    /**
     * True if the active session is the one currently starting or running.
     */
    fun hasActiveSession(): Boolean {
        // `activeSessionId` is set only by `resolveSession`. So this is true only once a timing
        // anchor exists for the session that is currently ServiceStarting or Running.
        val sId = activeSessionId ?: return false
        return when (val current = state.value) {
            is ServiceStarting -> current.session.localSessionId == sId
            is Running -> current.session.localSessionId == sId
            else -> false
        }
    }

    /**
     * Records when the pause started, using elapsed realtime, which keeps counting during deep
     * sleep. It is skipped unless the state is Running or Stopping and the clock is active.
     */
    fun startPauseTimer() {
        val controller = timing
        val current = state.value
        // A state read without the mutex. A transition racing with this check can let a pause be
        // recorded just as the session leaves these states.
        if (current !is Running && current !is SessionStopping) return
        val now = SystemClock.elapsedRealtime()
        // Only the first pause is recorded. A second call before `accumulateForeground` keeps the
        // earlier `pausedAt`.
        if (controller.active && controller.pausedAt <= 0L) {
            controller.pausedAt = now
        }
    }

    /**
     * Adds the time since `pausedAt`, minus the `nowMs` argument, to `pausedTotal`, then clears
     * `pausedAt`. It runs only while Running with an active clock and a recorded pause.
     */
    fun accumulateForeground(nowMs: Long) {
        val controller = timing
        if (state.value !is Running) return
        val now = SystemClock.elapsedRealtime()
        if (controller.active && controller.pausedAt != 0L) {
            // Example: pausedAt 10_000, now 15_000, nowMs 2_000 gives a gap of 3_000, so
            // `pausedTotal` grows by 3_000. With nowMs 6_000 the gap is negative and 0 is added.
            val gap = (now - controller.pausedAt).coerceAtLeast(0L) - nowMs
            controller.pausedTotal += gap.coerceAtLeast(0L)
            controller.pausedAt = 0L
        }
    }

    /**
     * Fire-and-forget: the snapshot and actions returned by `handleEvent` are dropped. Callers
     * that must run the resulting actions call `handleEvent` directly.
     */
    fun dispatchEvent(event: EventReporter) {
        scope.launch { handleEvent(event) }
    }

    /**
     * Check if a particular async operation should continue.
     * Returns false if the session is not the current one or a cancellation
     * is locked for it.
     */
    suspend fun shouldProceed2(sessionId: String): Boolean = mutex.withLock {
        // Async steps must stop once the session is Stopping, Stopped, Failed or replaced, even
        // though Stopping still carries the same ID.
        val current = state.value
        val validState = when (current) {
            is Verifying -> current.localSessionId == sessionId
            is Initializing -> current.session.localSessionId == sessionId
            is ServiceStarting -> current.session.localSessionId == sessionId
            is Running -> current.session.localSessionId == sessionId
            else -> false
        }
        // A session with a cancel token fails this check even if its state still matches, which
        // covers a cancellation recorded during Stopping.
        val notCancelled = !isSessionCancelled(sessionId)
        val result = validState && notCancelled
        if (!result && Verbose.verboseEnabled && Verbose.debugEnabled) { try { Verbose.logInternal("[LIFECYCLE] shouldProceed($sessionId) = false, current=$current", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT) } catch (e: Exception) { e.printStackTrace() } }
        result
    }

    // ═══════════════════════════════════════════════════════════════════════════════
    // Internal helpers
    // ═══════════════════════════════════════════════════════════════════════════════

    /** Check if a session has been cancelled. */
    private fun isSessionCancelled(sessionId: String): Boolean {
        // The token is read once into a local, so the type check and ID check see the same value
        // even if another thread replaces the field.
        val token = cancelToken
        return token is CancelToken && token.sessionId == sessionId
    }

    /** Reset the short-break timers, remembering a background stop. */
    fun setBackgroundState(reason: ya_2) {
        // Keeps the background-stop marker only if a pause had already set it and the stop was for
        // background or unknown reasons. The configured delay survives, and the two millisecond
        // fields reset to 0.
        val shouldTrack = timers.backgroundStopped && (reason == ya_2.BACKGROUND || reason == ya_2.UNKNOWN)
        val delay = timers.configuredDelayMs
        // Rebuilt rather than copied, so an armed short-break timer is dropped with the stopped
        // session.
        timers = ShortBreakState(delay, 0L, 0L, shouldTrack, false)
    }

    /** Reset all timers to default, keeping the configured delay. */
    fun resetTimers() {
        // Used on a fresh start and on failure, so no short break or background marker carries
        // over.
        val delay = timers.configuredDelayMs
        timers = ShortBreakState(delay, 0L, 0L, false, false)
    }

    /**
     * Handle a short-break event.
     * Returns the resulting state and the actions the caller has to run.
     */
    suspend fun handleEvent(event: EventReporter): LifecycleSnapshot = mutex.withLock {
        // Applies one short-break event to the timers and returns the current state, the actions
        // the caller must run and the epoch. The mutex makes timer updates atomic with respect to
        // state transitions. Events of other types change nothing, but a snapshot is still
        // published.
        val actions = ArrayList<Action>()
        when (event) {

            is ShortBreakDelaySet -> {
                // Negative delays are treated as 0. Example: a delay of 0 while a pause is pending
                // (pausedAtMs ≠ 0) keeps the pending break and only zeroes the configured delay,
                // so the resume can still be evaluated. Any other value resets the timers around
                // the new delay.
                val delay = event.elapsed.coerceAtLeast(0L)
                val breakPending = timers.pausedAtMs != 0L
                // A non-zero delay set while a break is pending discards that break, and the
                // following resume takes the no-break path.
                timers = if (delay == 0L && breakPending) {
                    timers.copy(configuredDelayMs = 0L)
                } else {
                    ShortBreakState(delay, 0L, 0L, false, false)
                }
            }

            is ShortBreakCleared -> {
                timers = ShortBreakState(0L, 0L, 0L, false, false)
            }

            is ShortBreakTimerFired -> {
                // Only disarms the timer. No stop action is produced here, and the decision is
                // made on the next resume by comparing the gap with the armed delay.
                timers = timers.copy(timerArmed = false)
            }

            is ActivityPaused -> {
                val current = state.value
                val before = timers
                // A repeated pause while a break is pending keeps the original pause time, so the
                // gap is measured from the first pause.
                if (before.armedDelayMs > 0L && before.pausedAtMs > 0L) {
                    // A short break is already pending
                } else if (timers.configuredDelayMs > 0L) {
                    // Example: configured delay 30_000 and pause at elapsed 1_000 give
                    // armedDelayMs 30_000 and pausedAtMs 1_000, plus an action asking the caller
                    // to arm the timer.
                    timers = timers.copy(
                        armedDelayMs = timers.configuredDelayMs,
                        pausedAtMs = event.elapsed,
                        backgroundStopped = true,
                        timerArmed = true
                    )
                    actions.add(ShortBreakTimerToggle(true))
                } else {
                    // With no configured delay, backgrounding stops the session right away instead
                    // of starting a break.
                    timers = timers.copy(
                        armedDelayMs = 0L,
                        pausedAtMs = 0L,
                        backgroundStopped = true,
                        timerArmed = false
                    )
                    // Stopped, Failed and Stopping get no stop action because nothing is left to
                    // stop.
                    if (current is Running || current is ServiceStarting || current is Initializing || current is Verifying) {
                        val sessionId = current.localSessionId()
                        // Tells the stop handler whether the session already has a cancel token,
                        // so it can choose the cancellation path.
                        val cancelPending = !sessionId.isNullOrEmpty() && isSessionCancelled(sessionId)
                        actions.add(StopOnBackground(cancelPending))
                    }
                }
            }

            is ActivityResumed -> {
                val before = timers
                // The pending-break test requires a positive pause time, so a pause recorded at
                // elapsed 0 counts as no pending break and takes the other branch.
                if (before.armedDelayMs > 0L && before.pausedAtMs > 0L) {
                    // Clamped at 0 so a resume timestamp earlier than the pause is treated as an
                    // instant return.
                    val gap = (event.elapsed - timers.pausedAtMs).coerceAtLeast(0L)
                    val armedDelay = timers.armedDelayMs
                    val delay = timers.configuredDelayMs
                    // Example: pause at 1_000 with an armed delay of 30_000. A resume at 20_000
                    // gives a gap of 19_000, which is within the break, so
                    // ShortBreakResume(19_000, 30_000) is added. A resume at 40_000 gives 39_000,
                    // so the session is stopped and a restart requested.
                    val withinBreak = gap < armedDelay
                    timers = timers.copy(
                        armedDelayMs = 0L,
                        pausedAtMs = 0L,
                        backgroundStopped = false,
                        timerArmed = false
                    )
                    actions.add(ShortBreakTimerToggle(false))
                    // Both outcomes first add a disarm action, so the caller cancels the timer
                    // before resuming or restarting.
                    if (withinBreak) {
                        actions.add(ShortBreakResume(gap, delay))
                    } else {
                        actions.add(StopOnBackground(false))
                        actions.add(RestartSessionAction)
                    }
                } else {
                    // Without a pending break, a restart is requested only if a background stop
                    // was recorded and the state allows a new start.
                    val wasBackgrounded = timers.backgroundStopped
                    timers = timers.copy(backgroundStopped = false, timerArmed = false)
                    val current = state.value
                    val restartable = when (current) {
                        is StoppedState2 -> true
                        // Failure reasons (by ordinal) after which a restart is allowed
                        is Failed -> when (current.reason.ordinal) {
                            // Restart is allowed for InitResult ordinals 0, 3, 4 and 6 and refused for 1,
                            // 2 and 5. Any other ordinal throws.
                            0, 3, 4, 6 -> true
                            1, 2, 5 -> false
                            else -> throw NoWhenBranchMatchedException()
                        }
                        else -> false
                    }
                    // Both conditions are needed: a session that stopped for another reason, or
                    // that is still running, does not produce a restart on resume.
                    if (wasBackgrounded && restartable) {
                        actions.add(RestartSessionAction)
                    }
                }
            }

            else -> {}
        }
        // Publishes even when no field changed, so collectors of the snapshot see the latest
        // timers after every event.
        publishState()
        LifecycleSnapshot(state.value, actions, epoch.get())
    }

    /** Publish an immutable snapshot atomically. */
    fun publishState() {
        // Fields are read one by one. Callers that hold the mutex get a consistent snapshot, while
        // an unguarded caller such as `cancelSession` relies on its own caller holding the mutex.
        snapshot.value = LifecycleSnapshot2(
            state = state.value,
            timers = timers,
            cancellation = cancelToken,
            epoch = epoch.get()
        )
    }

    /**
     * A process-wide holder. Nothing in this class assigns it, so whoever creates the lifecycle
     * decides whether it is set.
     */
    companion object {
        @Volatile
        var instance: SessionLifecycle? = null
    }
}

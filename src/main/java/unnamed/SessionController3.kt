/*
 * Coordinates starting a recording session and reacting to how the start turns out. start applies
 * a UXConfig and hands a ConfigOverride to the injected start callback, while startSession checks
 * the app key, runs the start through the lazily created session engine and dispatches on the
 * PreconditionResult. A requested start launches an activity-phase block on sessionScope; failures
 * go to the state machine and are reported to the verification listeners held in sessionState.
 * applyConfig passes settings into the stored config, logs what is enabled, and pushes occlusion
 * and capture settings into shared registries and feature flags.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.util.Log
import com.uxcam.datamodel.UXConfig
import com.uxcam.internals.EventDisposition
import com.uxcam.internals.InitResult
import com.uxcam.internals.ReasonCode
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenshot.ai.AITextOcclusionEngine
import com.uxcam.screenshot.model.ViewOcclusionStyle
import com.uxcam.screenshot.occlusion.Source
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class SessionController3(
    private val sessionState: AppConfig,
    private val appContext: Context?,
    private val configStore: ConfigHolder6,
    uxCamHelper: UXCamHelper,
    dataLimiter: DataLimiter,
    settingsSource: SettingsSource,
    private val sessionStore: FeatureFlags3,
    private val activityPhaseHandler: EndpointResolver,
    private val sessionStateMachine: SessionLifecycle,
    private val activityTracker: ProcessVisibilityObserver,
    private val startCallback: (ConfigOverride, Boolean) -> Unit,
) {

    private val mutex = Mutex()
    /**
     * Both lazies are created on first access to value and then cast at their use sites, so a
     * wrong type surfaces as a ClassCastException at the first call that reads them, not at
     * construction.
     */
    private val sessionEngine = lazy(SessionInitializer(this, 0))
    private val sessionGateway = lazy(SessionInitializer(this, 1))
    /**
     * Work launched here runs on the IO dispatcher and is not awaited by the launching call.
     */
    public val sessionScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    companion object {
        // Held in the companion, so it is shared by every controller instance. It is set only
        // after initialize returns without throwing, so a failed initialization is tried again on
        // the next applyConfig that carries an AI text occlusion.
        var textOcclusionInitialized : Boolean = false

        // Logs only when both verbose and debug logging are enabled.
        private fun debugLog(message: String, level: Verbose.LogLevel, tag: Verbose.LogTag) {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(message, level, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Logs whenever verbose logging is enabled.
        private fun verboseLog(message: String, level: Verbose.LogLevel, tag: Verbose.LogTag) {
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal(message, level, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Runs only if the state machine still allows this session id to proceed, and runs the
        // phase on the main dispatcher. A superseded result fails the stuck service start. A
        // failure first marks the SDK inactive, then runs cleanup and cancellation.
        private suspend fun runDeferredActivityStart(session: SessionContext, controller : SessionController3) {
            try {
                if (!controller.sessionStateMachine.canProceed(session.sessionId)) return
                when (val result = withContext(Dispatchers.Main, ActivityPhaseBlock(session, controller, null, 4))) {
                    null, PhaseDone -> Unit
                    PhaseSuperseded -> {
                        debugLog("[SESSION_START] Deferred activity phase superseded for " + session.sessionId, Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT)
                        controller.sessionStateMachine.failStuckServiceStart(session.sessionId)
                    }
                    is PhaseFailure -> {
                        controller.sessionState.isSdkActive.set(false)
                        controller.handleDeferredFailure(session, result)
                    }
                    else -> Unit
                }
            } catch (cancellation: CancellationException) {
                // Rethrown so that coroutine cancellation ends the caller instead of being treated
                // as an initialization failure.
                throw cancellation
            } catch (failure: Exception) {
                // Any other exception becomes a PhaseFailure, with a fixed fallback message when
                // the exception has none.
                controller.sessionState.isSdkActive.set(false)
                controller.handleDeferredFailure(
                    session,
                    PhaseFailure(
                        failure.message ?: "Deferred activity initialization failed",
                        failure,
                    ),
                )
            }
        }

        private suspend fun ensureActivityPhase(session: SessionContext, controller : SessionController3): PhaseResult? =
            controller.activityPhaseHandler.prepareActivityPhase(session)

        // Without a resumed activity, recording is deferred to the next resume.
        private suspend fun findResumedActivity(session: SessionContext, controller : SessionController3): PhaseResult? {
            // Stays null when there is no top activity, and also when runActivityPhase returns
            // null because the activity is gone by the time it checks again.
            var result: PhaseResult? = null
            if (controller.activityTracker.topActivity() != null) {
                result = controller.runActivityPhase(session)
            }
            if (result == null) {
                debugLog(
                    "[SESSION_START] No resumed activity for ${session.sessionId}; recording starts on the next resume",
                    Verbose.LogLevel.DEBUG,
                    Verbose.LogTag.SESSION,
                )
                // Builds a new collection with a listener for this session added and assigns it
                // back, instead of changing the existing one in place.
                controller.activityTracker.resumeCallbacks =
                    controller.activityTracker.resumeCallbacks + ResumeListener(0, controller, session)
            }
            return result
        }

        private fun notifyVerified(controller : SessionController3) {
            // Each listener is handled in its own try, so a throwing listener, or one that is not
            // a VerificationListenerWrapper, is logged and the rest are still notified.
            for (listener in controller.sessionState.verificationListeners) {
                try {
                    (listener as VerificationListenerWrapper).callback.onResult(true)
                } catch (e: Exception) {
                    debugLog("Failed to notify verification listener: ${e.message}", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT)
                }
            }
        }
    }

    /**
     * The state moves to failed before the listeners hear false, so a listener that reads the
     * state sees the failure.
     */
    internal suspend fun handleFailure(e: Exception) {
        sessionStateMachine.transitionToFailed(InitResult.INTERNAL_ERROR, e.message)
        this.notifyNotVerified(e.message)
    }

    /**
     * Always returns CONSUMED, whether the start succeeds, is rejected or throws. The outcome is
     * reported only through the state machine and the listeners.
     */
    suspend fun startSession(session: SessionTrigger, checkPreconditions: Boolean): EventDisposition {
        try {
            // The app key is checked only when the caller asks for preconditions; otherwise the
            // engine runs even with a blank key.
            if (checkPreconditions && !this.hasValidAppKey()) {
                sessionStateMachine.transitionToFailed(InitResult.PRECONDITION_FAILED, "Start preconditions failed")
                return EventDisposition.CONSUMED
            }

            val result = (sessionEngine.value as SessionManager).runSessionStart(session)
            this.handleStartResult(result)
            return EventDisposition.CONSUMED
        } catch (e: CancellationException) {
            // Cancellation is passed on. Every other exception is logged and turned into an
            // INTERNAL_ERROR failure.
            throw e
        } catch (e: Exception) {
            debugLog("Failed to start session through gateway: ${e.message}", Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT)
            handleFailure(e)
            return EventDisposition.CONSUMED
        }
    }

    /**
     * First runs a phase block on IO and ignores its result, then looks at the top activity again.
     * With no activity it returns null, which findResumedActivity treats as a reason to wait for
     * the next resume.
     */
    internal suspend fun runActivityPhase(session: SessionContext): PhaseResult? {
        withContext(Dispatchers.IO, ActivityPhaseBlock(session, this, null, 3))
        val activity = activityTracker.topActivity() ?: return null
        val result = runActivityPhaseOn(session, activity)
        // Any result other than PhaseDone, including null and failures, is returned unchanged to
        // the caller.
        if (result != PhaseDone) return result
        val actualSession = sessionStateMachine.stateFlow.value.sessionId()
        // Done only counts if the machine is in ActiveState for this same session. For example, if
        // session A was expected but the state is active for B, or not active at all, the result
        // is PhaseSuperseded.
        if (sessionStateMachine.stateFlow.value is ActiveState && actualSession == session.sessionId) {
            // Makes sure the session engine has been created.
            (sessionEngine.value as SessionManager)
            return PhaseDone
        }

        debugLog(
            "Session did not reach running state after activity phase. expected=${session.sessionId} actual=${actualSession} state=${sessionStateMachine.stateFlow.value}",
            Verbose.LogLevel.WARNING,
            Verbose.LogTag.DEFAULT,
        )
        return PhaseSuperseded
    }

    private suspend fun runActivityPhaseOn(session: SessionContext, activity: Activity?): PhaseResult? =
        activityPhaseHandler.startActivityPhase(session, activity)

    /**
     * The two steps are in separate try blocks, so a failure to discard the pre-session inputs
     * (any Throwable) still lets the cancellation run.
     */
    private suspend fun handleDeferredFailure(session: SessionContext, failure: PhaseFailure) {
        try {
            ConfigDefaults
            ConfigProvider.container().preSessionInputs().discard()
        } catch (cleanupError: Throwable) {
            debugLog("Failed to discard pre-session inputs for ${session.sessionId}: ${cleanupError.message}", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT)
        }
        try {
            ConfigDefaults
            val gateway = ConfigProvider.container().sessionGateway()
            // Only an UnknownErrorResult from the gateway leads on to cancelVerifiedSession; any
            // other result type ends the handling here.
            val result = gateway.cancelSession(TechFaultRequest(failure.cause), ReasonCode.TECH_FAULT, session.sessionId) as? UnknownErrorResult
            if (result != null) cancelVerifiedSession(session, failure, result.message)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A gateway exception is handled like an unknown-error result, with the exception's
            // message used in the log.
            cancelVerifiedSession(session, failure, e.message)
        }
    }

    private suspend fun cancelVerifiedSession(
        session: SessionContext,
        failure: PhaseFailure,
        message: String?,
    ) {
        // The message passed in is used only for the log. The failed transition uses the original
        // failure's message.
        debugLog("Failed to cancel verified session ${session.sessionId}: $message", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT)
        sessionStateMachine.transitionToFailed(InitResult.INTERNAL_ERROR, failure.message)
        // Reading value creates the engine if it does not exist yet. The cancel task is launched
        // on its scope and not awaited.
        val manager = sessionEngine.value as SessionManager
        manager.scope.launch(block = CancelLoopTask(CancelRequest(manager, null, 10), null, 4))
    }

    private suspend fun handleStartResult(result: PreconditionResult) {
        // A requested start launches the activity phase without waiting, a rejection tells
        // listeners false, and skipped or in-progress starts are only logged. Any other result
        // type is ignored.
        when (result) {
            is StartRequested -> {
                val session = result.session
                sessionScope.launch(block = ActivityPhaseBlock(session, this, null, 2))
            }

            is StartRejected -> this.notifyNotVerified(result.reason)
            is StartSkipped -> verboseLog("Session start skipped: ${result.reason}", Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
            is StartInProgress -> verboseLog("Session start already in progress", Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
            else -> Unit
        }
    }

    internal fun getSessionGateway(): SessionStopper = sessionGateway.value as SessionStopper

    fun applyConfig(config: UXConfig) {
        // If nothing is stored yet, a default built by UXConfig.Builder is stored first, so the
        // incoming settings always have a stored config to be applied to.
        val currentConfig: UXConfig =
            configStore.storedConfig ?: run {
                val defaultConfig = UXConfig.Builder("").build()
                configStore.storedConfig = defaultConfig
                defaultConfig
            }
        currentConfig.apply(config)
        Verbose.configure(config.isVerboseLogEnabled, config.isVerboseDebugModeEnabled)

        // This only ever sets the flag to true; a later config with the option off does not clear
        // it here.
        if (config.isExperimentalForceQuitVideoRecoveryEnabled) {
            ExperimentMap.flags["crash_safe_video"] = true
            verboseLog("Experimental force quit video recovery enabled", Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT)
        }

        // The feature log lines read the store's config, while the occlusion and flag settings
        // below read the incoming config directly.
        val updatedConfig = configStore.config()
        if (updatedConfig.isAutomaticScreenNameTaggingEnabled) {
            verboseLog("AutomaticScreenNameTagging has been enabled.", Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT)
        }
        if (updatedConfig.multiSessionRecordStatus == UXConfig.MultiSessionRecordStatus.ENABLED) {
            verboseLog("MultiSessionRecord has been enabled.", Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT)
        }
        if (updatedConfig.isCrashHandlingEnabled) {
            verboseLog("CrashHandling has been enabled.", Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT)
        }
        if (updatedConfig.honorFlagSecure()) {
            verboseLog("HonorFlagSecure has been enabled.", Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT)
        }
        if (updatedConfig.isImprovedScreenCaptureEnabled) {
            verboseLog("ImprovedScreenCapture has been enabled.", Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT)
        }
        if (updatedConfig.occlusions?.isNotEmpty() == true) {
            verboseLog("Occlusion has been enabled.", Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT)
        }
        if (updatedConfig.environment != null) {
            verboseLog("Environment: ${updatedConfig.environment}", Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT)
        }

        // Creates and publishes the shared registry on first use; later calls reuse the same
        // instance.
        val registry = RegistryHolder.instance ?: RegistryHolder(3).also { RegistryHolder.instance = it }
        registry.rectCache as RectCache

        config.isImprovedScreenCaptureEnabled

        // For each non-null occlusion, its CONFIG-sourced entries are posted to the configured
        // occlusion store and also added to ViewRegistry.
        for (occlusion in config.occlusions) {
            if (occlusion == null) continue
            val configuredOcclusions = registry.occlusions as ConfiguredOcclusions
            if (occlusion != null) {
                val entries = OcclusionMapper.toEntries(occlusion, Source.CONFIG)
                val store = configuredOcclusions.store as OcclusionStore
                store.post(OcclusionUpdate(entries, store, 1))
            }
            ViewRegistry.addOcclusions(OcclusionMapper.toEntries(occlusion, Source.CONFIG))
            // The match is on the exact class name, so a subclass of the AI text occlusion would
            // not turn on the flag or start the engine.
            if (occlusion.javaClass.name == "com.uxcam.screenshot.model.UXCamAITextOcclusion") {
                FeatureRegistry.flags["ai_text_occlusion"] = true

                if (!textOcclusionInitialized) {
                    try {
                        val textRegistry = RegistryHolder.instance ?: RegistryHolder(3).also { RegistryHolder.instance = it }
                        (textRegistry.textOcclusionEngine as AITextOcclusionEngine).initialize(this.appContext)
                        textOcclusionInitialized=true
                    } catch (e: Exception) {
                        debugLog("Failed to initialize Text Occlusion Engine: ${e.message}: ${e.message}", Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT)
                    }
                }
            }
        }

        // Unlike the flags set above, these two are overwritten on every call. The rect cache's
        // occlusion style falls back to OVERLAY when the config gives none.
        FeatureRegistry.flags["marker_based_occlusion"] = config.isFrameSyncOcclusionEnabled
        FeatureRegistry.flags["improved_webview_capture"] = config.isImprovedWebViewCaptureEnabled

        (registry.rectCache as RectCache).occlusionStyle = config.sensitiveViewOcclusionStyle ?: ViewOcclusionStyle.OVERLAY
        (registry.rectCache as RectCache).blurRadius = config.sensitiveViewBlurRadius
        config.honorFlagSecure()
    }

    private fun notifyNotVerified(reason: String?) {
        // Each listener is called in its own try, so one bad listener does not stop the others
        // from getting false.
        for (listener in sessionState.verificationListeners) {
            try {
                (listener as VerificationListenerWrapper).callback.onResult(false)
            } catch (e: Exception) {
                debugLog("Failed to notify verification listener: ${e.message}", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT)
            }
        }
    }

    /**
     * Does nothing while the SDK is already active. Otherwise the order is: apply the config,
     * cancel through SessionCanceller when a context exists, resolve the application, then call
     * the start callback with true. An exception at any step is logged and swallowed, and the
     * steps after it, including the callback, are skipped.
     */
    fun start(config: UXConfig) {
        try {
            if (!sessionState.isSdkActive.get()) {
                this.applyConfig(config)
                val event = ConfigOverride(config)
                appContext?.let { SessionCanceller.cancel(it) }
                this.activityTracker.resolveApplication()
                this.startCallback(event, true)
            } else {
                debugLog("SDK already active, ignoring startWithConfiguration call", Verbose.LogLevel.DEBUG, Verbose.LogTag.SESSION)
            }
        } catch (e: Exception) {
            debugLog("Failed to start with configuration: ${e.message}", Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT)
        }
    }

    private fun hasValidAppKey(): Boolean {
        // A null, empty or whitespace-only key fails the check. The error goes to the Android log
        // whatever the verbose settings are.
        val appKey = configStore.config().appKey
        if (appKey.isNullOrBlank()) {
            Log.e(
                Verbose.LogTag.SESSION.tag,
                "UXCam app key is missing or blank; session was not started. Pass a valid app key to UXCam.startWithConfiguration().",
            )
            return false
        }
        return true
    }
}

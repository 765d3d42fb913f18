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
import com.uxcam.internals.dh
import com.uxcam.internals.w_2
import com.uxcam.internals.xt
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenshot.ai.AITextOcclusionEngine
import com.uxcam.screenshot.occlusion.Source
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.locks.ReentrantLock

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
     * Built on first access; the value is cast to SessionStateMachine on each read, so a wrong
     * component fails there.
     */
    val sessionHolderLazy = lazy(SessionComponentFactory(this, 0))
    /**
     * Built on first access and cast to SessionStopController in getTracker.
     */
    val trackerLazy = lazy(SessionComponentFactory(this, 1))
    /**
     * All coroutines launched by this controller run on the IO dispatcher.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    val lock = ReentrantLock()

    companion object {

        // Shared by all controllers in the process, so the engine is initialized at most once
        // after it succeeds.
        @JvmField
        var textOcclusionReady = false
    }

    private fun sessionStateMachine(): SessionStateMachine = sessionHolderLazy.value as SessionStateMachine

    // Polls every 100 ms until the session leaves its active states or the timeout elapses.
    private suspend fun waitWhileSessionActive(timeoutMs: Long) {
        val startTime = System.currentTimeMillis()
        try {
            // Each pass re-reads the state, so the loop ends as soon as it leaves Running or
            // Active; with timeoutMs = 1000 it makes at most about ten 100 ms polls.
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

    private suspend fun onSessionStarted(sessionContext: SessionContext, activity: Activity?): Boolean {
        // This suspends until the upload handlers are started, so they exist before the first
        // screen is recorded.
        withContext(Dispatchers.IO) {
            sessionRecorder.startUploadHandlers(application, sessionContext)
        }
        sessionInitializer.recordFirstScreen(sessionContext, activity)
        val sessionId = stateMachine.state.value.sessionId()
        // Success requires both a RunningState and a matching id, so a state machine that has
        // already moved on to a newer session counts as a failure for this context.
        if (stateMachine.state.value is RunningState && sessionId == sessionContext.localSessionId) {
            sessionState.appRunning = true
            return true
        }
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(
                    "Session did not reach running state after activity phase. expected=" +
                        sessionContext.localSessionId + " actual=" + sessionId + " state=" +
                        stateMachine.state.value,
                    Verbose.LogLevel.WARNING,
                    tag
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    private suspend fun onStartFailed(sessionContext: SessionContext, error: Exception) {
        try {
            // The recorder is stopped before the session is cancelled as a technical fault.
            SdkComponents.get().recorder().stop()
            SdkComponents.get().sessionCanceller()
                .cancel(ExceptionCause(error), dh.TECH_FAULT, sessionContext.localSessionId)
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
            // The state is marked failed only when cancelling itself throws, and it records the
            // original start error's message, not the cancel error's.
            stateMachine.markFailed(xt.INTERNAL_ERROR, error.message)
            (sessionStateMachine() as SessionStateMachineImpl).markStartFailed()
        }
    }

    private suspend fun onVerificationError(error: Exception) {
        stateMachine.markFailed(xt.INTERNAL_ERROR, error.message)
        notifyListenersFailed()
    }

    fun getTracker(): SessionStopController = trackerLazy.value as SessionStopController

    private fun notifyListenersSucceeded() {
        for (listener in sessionState.verificationListeners) {
            // Each listener is wrapped on its own, so one throwing, or not being a
            // ListenerAdapter, does not stop the rest from being called.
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

    fun notifyListenersFailed() {
        for (listener in sessionState.verificationListeners) {
            // Each listener is wrapped on its own, so one throwing, or not being a
            // ListenerAdapter, does not stop the rest from being called.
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

    private fun hasAppKey(): Boolean {
        val appKey = configSource.config.appKey
        // A null or empty key counts as missing; the error is logged whenever verbose logging is
        // on, without needing debug.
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

    fun startVerification(trigger: SessionTrigger, newVerification: Boolean) {
        application?.let { app ->
            UxCamSdkUtils.initScheduler(app)
        }
        // Ensure ForegroundStateTracker is registered before verification begins.
        val app = application ?: (application?.applicationContext as? Application)
        // Registration runs synchronously before the coroutine is launched, so foreground tracking
        // is in place when requestStart runs.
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
        // The app key check and requestStart run off the calling thread; any exception from them
        // or from dispatching the outcome marks the session failed and notifies listeners.
        scope.launch {
            try {
                if (!hasAppKey()) {
                    notifyListenersFailed()
                    return@launch
                }
                handleStartRequest(sessionStateMachine().requestStart(trigger, newVerification))
            } catch (e: Exception) {
                onVerificationError(e)
            }
        }
    }

    fun applyConfiguration(config: UXConfig) {
        configSource.config.apply(config)

        // Log opt-in feature notifications
        if (config.isExperimentalForceQuitVideoRecoveryEnabled) {
            // This flag is only ever set to true here; a later config without recovery does not
            // clear it.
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
        // The checks below read the merged configuration, unlike the recovery check above, which
        // reads the incoming one.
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

        // Created on first use and shared by every later configure call.
        if (ScreenshotComponents.instance == null) {
            ScreenshotComponents.instance = ScreenshotComponents(3)
        }
        val components = ScreenshotComponents.instance!!

        // This iterates the incoming config, not the merged one; each occlusion is both queued as
        // a task and applied at once through OcclusionUtils.
        config.occlusions.forEach { occlusion ->
            val occlusionGroup = components.occlusionGroup as OcclusionGroup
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
                FeatureFlags.flags["ai_text_occlusion"] = true
                // The flag is set only after a successful initialize, so a failed warm-up is
                // retried on the next matching occlusion or the next configure call.
                if (!textOcclusionReady) {
                    try {
                        if (ScreenshotComponents.instance == null) {
                            ScreenshotComponents.instance = ScreenshotComponents(3)
                        }
                        val engineComponents = ScreenshotComponents.instance!!
                        (engineComponents.textOcclusionEngine as AITextOcclusionEngine)
                            .initialize(application)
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

        // This is overwritten on every call, so a later configuration without frame sync turns it
        // off; the ai_text_occlusion flag above is only ever set to true here.
        FeatureFlags.flags["marker_based_occlusion"] = config.isFrameSyncOcclusionEnabled
    }

    fun startWithConfiguration(config: UXConfig, activity: Activity?) {
        try {
            val alreadyStarted = sessionState.started.get()
            // A repeated call while started returns before applying the new configuration, so its
            // settings are ignored.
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
            // The configuration is applied before the state is reset, so occlusions and flags are
            // in place when verification starts.
            applyConfiguration(config)

            sessionState.started.set(false)
            sessionState.appRunning = false
            sessionState.pendingStart = null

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

    fun initOptOutStatus() {
        try {
            val optOutStore = SdkComponents.get().optOutStore
            when (optOutStore.optOutState) {
                0 -> {
                    // Reset opt-out status to false
                    application?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
                        ?.edit()?.putBoolean("opt_out", false)?.apply()
                    // Setting -1 marks the pending value as consumed, so a repeated call does not
                    // rewrite the preference; values other than 0 and 1 are left untouched.
                    optOutStore.optOutState = -1
                }

                1 -> {
                    // Store opt-out status
                    application?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
                        ?.edit()?.putBoolean("opt_out", true)?.apply()
                    optOutStore.optOutState = -1
                }
            }
        } catch (e: Exception) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Failed to initialize opt-out status: " + e.message,
                        Verbose.LogLevel.WARNING,
                        tag
                    )
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
    }

    fun isAppKeyKilled(): Boolean {
        val sharedPref = application?.getSharedPreferences(
            "UXCamPreferences", Context.MODE_PRIVATE
        )

        // Read the killed app key; empty when preferences are unavailable.
        val killedAppKey = if (sharedPref == null) "" else sharedPref.getString("killed_app_key", null)

        // Compare the configured app key with the killed app key.
        val appKey = configSource.config.appKey
        // A null or empty app key is never treated as killed; the comparison ignores case, and a
        // missing stored key never matches.
        return if (!appKey.isNullOrEmpty() && appKey.equals(killedAppKey, ignoreCase = true)) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal("App key is killed", Verbose.LogLevel.DEBUG, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            true
        } else false
    }

    private fun handleStartRequest(outcome: SessionStartOutcome) {
        when (outcome) {
            is SessionStarted -> {
                val sessionContext = outcome.sessionContext
                // The activity is passed only for StartWithConfiguration triggers; other triggers
                // record the first screen with null.
                val activity = (outcome.trigger as? StartWithConfiguration)?.activity
                // Starting runs in its own coroutine, so handleStartRequest returns before the
                // first screen is recorded.
                scope.launch {
                    try {
                        if (onSessionStarted(sessionContext, activity)) {
                            notifyListenersSucceeded()
                        } else {
                            notifyListenersFailed()
                        }
                    } catch (e: Exception) {
                        // A throw from either the start steps or a success callback ends up here;
                        // each listener's own exception is caught earlier and does not reach this
                        // handler.
                        onStartFailed(sessionContext, e)
                    }
                }
            }

            is Failure3 -> {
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
                // Only a background skip with a known context cancels the session; other skip
                // reasons just log, and no listener is notified for any skip.
                if (outcome.reason == w_2.APP_IN_BACKGROUND) {
                    outcome.sessionContext?.let { ctx ->
                        scope.launch { stateMachine.cancelSession(ctx) }
                    }
                }
            }

            is AlreadyInProgress2 -> {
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

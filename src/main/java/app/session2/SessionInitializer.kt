/*
 * Drives a session through two ordered initialization phases, each gated by the shared
 * SessionController state. runContextPhase sets up logging, the upload config and error handling,
 * then reports completion to the controller. runActivityPhase only proceeds once that state shows
 * the ACTIVITY phase for the same session. It hands the activity to the adapters, obtains a
 * service-start lease, may bootstrap the service on the IO dispatcher, and acknowledges the lease.
 * Most abort paths in the activity phase discard the pre-session data, but the ack-failure path
 * instead rolls back and reports a timeout.
 */
package app.session2

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import app.bridge.dispatch.ServiceAdapter
import app.log.ErrorSink
import app.log.PreSessionLog
import com.uxcam.internals.ScreenContextType
import com.uxcam.screenaction.log.Verbose
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap

/**
 * Orchestrates two-phase session initialization:
 * - Context phase: debug logger, upload config, error handling
 * - Activity phase: activity hand-off, service start
 */
class SessionInitializer(
    application: Application,
    val activityObserver: ServiceAdapter,
    val screenTracker: ErrorSink,
    val sessionController: SessionController
) {
    /**
     * Logs only when both the verbose and debug flags are on, and any exception from the logger is
     * printed and swallowed, so diagnostics can never break initialization.
     */
    private fun alwaysVerboseInit(message: String) {
        if (!Verbose.verboseEnabled || !Verbose.debugEnabled) return
        try {
            Verbose.logInternal(message, Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same gating and exception swallowing as alwaysVerboseInit, at warning level.
     */
    private fun alwaysVerboseInitWarn(message: String) {
        if (!Verbose.verboseEnabled || !Verbose.debugEnabled) return
        try {
            Verbose.logInternal(message, Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same gating and exception swallowing as alwaysVerboseInit, at error level.
     */
    private fun alwaysVerboseInitError(message: String) {
        if (!Verbose.verboseEnabled || !Verbose.debugEnabled) return
        try {
            Verbose.logInternal(message, Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks for cancellation both before and after the setup steps, so a session cancelled in
     * between never reports context completion; refusal paths return quietly and discard nothing.
     */
    suspend fun runContextPhase(params: SessionParams) {
        val localSessionId = params.localSessionId
        // The placeholder is only used in log text and event metadata; a null backend id does not
        // by itself change the offline flag, which comes from backendSessionMissing.
        val backendSessionId = params.backendSessionId ?: "N/A (offline)"

        if (!sessionController.shouldProceed2(localSessionId)) {
            alwaysVerboseInit("[SESSION_INIT_CONTEXT] Session $localSessionId was cancelled, skipping context phase")
            return
        }

        // Takes one snapshot of the state and proceeds only if it is Initializing, for this exact
        // localSessionId, in the CONTEXT phase; a state still at CONTEXT for another session also
        // returns here.
        val currentCommand = sessionController.state.value
        if (currentCommand !is SessionState.Initializing ||
            currentCommand.session.localSessionId != localSessionId ||
            currentCommand.phase != ScreenContextType.CONTEXT
        ) {
            alwaysVerboseInit("[SESSION_INIT_CONTEXT] Context phase not allowed for session: $localSessionId")
            return
        }

        try {
            alwaysVerboseInit(
                "[SESSION_INIT_CONTEXT] Starting context phase: " +
                        "local=$localSessionId backend=$backendSessionId offline=${params.backendSessionMissing}"
            )

            // 1. Initialize debug logger.
            // Wrapped in try-catch independently so failures here don't prevent startUXCam
            // from being logged.
            try {
                // Wrapped in its own try, so a debug-log failure is logged as an error while the
                // flush, event, upload config and error-handling steps still run.
                ServiceRegistry.getInstance()
                    .debugLog()
                    .initialize(params)

                EventReporter.uxCamLog = ServiceRegistry.getInstance().uxCamLog()
                alwaysVerboseInit("[SESSION_INIT_CONTEXT] Debug log initialized for session: $localSessionId")
            } catch (e: Exception) {
                alwaysVerboseInitError("[SESSION_INIT_CONTEXT] Failed to initialize debug log: ${e.message}")
            }

            // 2. Flush pre-session log buffer.
            PreSessionLog.flush()

            // 3. Log startUXCam event.
            val message = "[ #event# ]".replace("#event#", "startUXCam")
            // All metadata values are strings; for example, a null backend id with
            // backendSessionMissing true yields backendSessionId "N/A (offline)" and
            // isOfflineSession "true".
            val metadata = HashMap<String, String>()
            metadata["phase"] = "context"
            metadata["localSessionId"] = localSessionId
            metadata["backendSessionId"] = backendSessionId
            metadata["isOfflineSession"] = params.backendSessionMissing.toString()
            EventReporter.logInfo(message, metadata)

            // 4. Initialize upload config
            DependencyFactory.uploadConfig().initialize(null)

            // 5. Initialize error handling
            ErrorSink.initialize()

            if (!sessionController.shouldProceed2(localSessionId)) {
                alwaysVerboseInit("[SESSION_INIT_CONTEXT] Session $localSessionId was cancelled during context init, aborting")
                return
            }

            // A false result means the controller refused the transition; this only logs a warning
            // and returns without throwing or undoing the setup above.
            if (!sessionController.contextPhaseCompleted(params)) {
                alwaysVerboseInitWarn("[SESSION_INIT_CONTEXT] Lifecycle rejected context completion for session: $localSessionId")
                return
            }

            alwaysVerboseInit("[SESSION_INIT_CONTEXT] Context phase completed for session: $localSessionId")
        } catch (e: Exception) {
            // The outer catch logs and rethrows, so callers see the failure while earlier setup
            // stays in place.
            alwaysVerboseInitError("[SESSION_INIT_CONTEXT] Failed to complete context phase for session: $localSessionId: ${e.message}")
            throw e
        }
    }

    /**
     * Three points re-check cancellation: before touching the activity, before the lease result is
     * used, and before bootstrap, each discarding pre-session data on abort.
     */
    suspend fun runActivityPhase(params: SessionParams, activity: Activity) {
        val localSessionId = params.localSessionId

        if (!sessionController.shouldProceed2(localSessionId)) {
            alwaysVerboseInit("[SESSION_INIT_ACTIVITY] Session $localSessionId was cancelled, skipping activity phase")
            discardPreSession()
            return
        }

        // Requires the Initializing state for this session in the ACTIVITY phase, which the
        // controller is expected to enter after contextPhaseCompleted succeeds.
        val currentCommand = sessionController.state.value
        if (currentCommand !is SessionState.Initializing ||
            currentCommand.session.localSessionId != localSessionId ||
            currentCommand.phase != ScreenContextType.ACTIVITY
        ) {
            alwaysVerboseInit("[SESSION_INIT_ACTIVITY] Activity phase not allowed for session: $localSessionId")
            discardPreSession()
            return
        }

        try {
            alwaysVerboseInit("[ACTIVITY_PHASE] activity=${activity.javaClass.simpleName} thread=${Thread.currentThread().name}")

            // 1. Set current activity for app bridging.
            DependencyFactory.uploadConfig().initialize(activity)
            // Upload config and both adapters receive the activity before any lease exists, and
            // none of the abort paths below reset them.
            activityObserver.setActivity(activity)
            screenTracker.setActivity(activity)
            if (!sessionController.shouldProceed2(localSessionId)) {
                alwaysVerboseInit("[SESSION_INIT_ACTIVITY] Session $localSessionId was cancelled before service start, aborting")
                discardPreSession()
                return
            }

            // The controller answers with either a Granted lease or a Rejected result carrying a
            // reason; both cases are handled below.
            when (val leaseResult = sessionController.requestServiceStart(params)) {
                is ServiceStartLeaseResult.Granted -> {
                    val startLease = leaseResult.lease
                    // A lease issued for a different session id is treated like a refusal rather
                    // than used.
                    if (startLease.localSessionId != localSessionId) {
                        alwaysVerboseInitWarn("[SESSION_INIT_ACTIVITY] Session $localSessionId cannot enter service-starting state, aborting")
                        discardPreSession()
                        return
                    }

                    if (!sessionController.shouldProceed2(localSessionId)) {
                        alwaysVerboseInit("[SESSION_INIT_ACTIVITY] Session $localSessionId was cancelled before service bootstrap, aborting")
                        discardPreSession()
                        return
                    }

                    // The lease can go stale between being granted and being used, so validity is
                    // checked right before the expensive bootstrap.
                    if (!sessionController.isServiceStartValid(startLease)) {
                        alwaysVerboseInit("[SESSION_INIT_ACTIVITY] Session $localSessionId lease became stale before service bootstrap, aborting")
                        discardPreSession()
                        return
                    }

                    // If the session is already Running, bootstrap is skipped but the lease is
                    // still acknowledged below, and this flag later limits rollback to starts made
                    // here.
                    val attemptServiceBootstrap = sessionController.state.value !is SessionState.Running
                    if (attemptServiceBootstrap) {
                        // The anchor is taken from the monotonic elapsedRealtimeNanos clock, which
                        // is unaffected by wall-clock changes; a null anchor is reported to the
                        // controller as a service-start timeout.
                        val anchor = sessionController.resolveSession(
                            rotationStartNs = SystemClock.elapsedRealtimeNanos(),
                            sessionId = localSessionId
                        )
                        if (anchor == null) {
                            alwaysVerboseInitWarn("[SESSION_INIT_ACTIVITY] Session $localSessionId could not open recording anchor, aborting")
                            sessionController.serviceStartTimedOut(localSessionId)
                            discardPreSession()
                            return
                        }

                        // withContext suspends this coroutine until SessionStartTask finishes on
                        // the IO dispatcher, so the ack below only runs after bootstrap returns or
                        // throws.
                        alwaysVerboseInit("[SESSION_INIT_ACTIVITY] Starting service with context: $localSessionId anchorNs=${anchor.monotonicNs}")

                        // Bootstrap the service on the IO dispatcher.
                        withContext(Dispatchers.IO, SessionStartTask(this, params, activity, anchor))
                    }

                    // The ack is what commits the start; a false result means the controller no
                    // longer accepts this lease.
                    val accepted = sessionController.ackServiceStarted(startLease)
                    if (!accepted) {
                        alwaysVerboseInitWarn("[SESSION_INIT_ACTIVITY] Session $localSessionId service-start ack failed for lease=$startLease")
                        if (attemptServiceBootstrap) {
                            // Rollback is skipped when this session is already stopping, so the
                            // stop path is not disturbed by a second teardown.
                            val terminalingState = sessionController.state.value
                            val alreadyStopping =
                                terminalingState is SessionState.SessionStopping &&
                                    terminalingState.sessionId == localSessionId
                            // Roll back the started service unless this session is already stopping.
                            if (!alreadyStopping) {
                                // The inner runCatching turns a failed lookup into null, which
                                // means no rollback call, while the outer one captures a failing
                                // rollback call so it is only logged and never thrown.
                                val rollbackResult = runCatching {
                                    val rollbackRequest = runCatching {
                                        ServiceRegistry.getInstance().rollbackStore().latest()
                                    }.getOrNull()
                                    rollbackRequest?.callWithDefaults(params, rollback = true)
                                }
                                rollbackResult.exceptionOrNull()?.let { error ->
                                    alwaysVerboseInitError("[SESSION_INIT_ACTIVITY] Failed to rollback stale service start for $localSessionId: ${error.message}")
                                }
                            }
                        }
                        // Reached whether or not rollback ran; this path reports a timeout instead
                        // of discarding pre-session data.
                        sessionController.serviceStartTimedOut(localSessionId)
                        return
                    }

                    alwaysVerboseInit("Activity phase completed for session: $localSessionId")
                }
                is ServiceStartLeaseResult.Rejected -> {
                    // A rejected lease leaves the controller state untouched here; only the
                    // pre-session data is discarded.
                    alwaysVerboseInitWarn("[SESSION_INIT_ACTIVITY] Session $localSessionId cannot enter service-starting state, aborting: ${leaseResult.reason}")
                    discardPreSession()
                }
            }
        } catch (e: Exception) {
            // Logs and rethrows, including failures from the IO bootstrap, without discarding
            // pre-session data or acknowledging the lease.
            alwaysVerboseInitError("Failed to complete activity phase: ${e.message}")
            throw e
        }
    }

    /**
     * Any exception from the discard is downgraded to a warning, so calling it from abort paths
     * never turns an abort into a thrown failure.
     */
    fun discardPreSession() {
        try {
            ServiceRegistry.getInstance()
                .preSession()
                .discard()
        } catch (e: Exception) {
            alwaysVerboseInitWarn("discardPreSession failed: ${e.message}")
        }
    }
}

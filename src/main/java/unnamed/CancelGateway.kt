/*
 * Cancels a recording session by local id. cancelSession picks a path while holding that session's
 * mutex and records the CANCELLING state, then releases the mutex and runs the chosen path.
 * resolveSession either asks the lifecycle to begin cancelling the current session or builds an
 * OfflineCancel for any other id, reading its backend id from on-disk metadata.
 * handleCancelOutcome records the cancel with the file uploader and stops a running session where
 * needed. It ends in markCancelled or markFailed, and either one stores a terminal state in the
 * shared per-session map, which starts the background loop job if it is not already active.
 */
package unnamed

import android.content.Context
import app.session2.Success
import com.uxcam.internals.ReasonCode as ed
import com.uxcam.internals.CancelState as eo
import com.uxcam.internals.SessionStopResult as x4
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * The stopper is fetched from stopGatewayProvider and cast each time it is needed. A null stopper
 * therefore turns a stop or a stop check into a failed cancel instead of an exception.
 */
internal class CancelGateway(context: Context, config: AppConfig, private val orchestrator: UploadManager?, private val stopGatewayProvider: SessionHolder3, private val eventLogger: UXCamHelper, private val sessionHolder: SessionHolder3) {
    /**
     * Read and replaced only under jobLock in ensureLoopRunning.
     */
    @Volatile
    private var loopJob: Job2? = null
    /**
     * Holds one entry per local session id with its state, its mutex, its state holder and, for
     * terminal states, the time that state was reached.
     */
    private val sessionStates = ConcurrentHashMap<String, SessionCancelEntry>()
    /**
     * Serializes the read-and-replace of entries in updateSessionState.
     */
    private val stateLock = ReentrantLock()
    /**
     * Makes the check-then-start in ensureLoopRunning atomic, so two terminal updates at once
     * start only one loop.
     */
    private val jobLock = ReentrantLock()
    private val gatewayScope = ScopeFactory.create(AppHelpers.mergeContext(DispatcherProvider.baseContext(), CoroutineDefaults.dispatcher))

    /**
     * Exceptions from logging are swallowed, so a logging failure can never abort a cancel.
     */
    private fun logVerbose(message: String, level: Verbose.LogLevel) {
        if (Verbose.verboseEnabled) {
            try {
                Verbose.logInternal(message=message, level=level, tag=Verbose.LogTag.SESSION)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
    }

    /**
     * putIfAbsent makes concurrent callers for the same id share one entry, and with it one mutex.
     */
    private fun entryFor(id: String): SessionCancelEntry {
        val current = sessionStates[id]
        if (current != null) {
            return current
        }
        val fresh = SessionCancelEntry()
        return sessionStates.putIfAbsent(id, fresh) ?: fresh
    }

    /**
     * An id with no entry counts as IDLE.
     */
    private fun stateOf(id: String): eo {
        return sessionStates[id]?.state ?: eo.IDLE
    }

    /**
     * A result type that has no label is reported as unexpected, and nothing is logged for it.
     */
    private fun logCancelOutcome(outcome: BeginResult) {
        val label = when (outcome) {
            is OfflineCancel -> "OfflineSession"
            is BeginVerifying -> "PreServiceSession"
            is BeginStarting -> "ActiveSession"
            is BeginExisting -> "JoinExistingStop"
            is BeginRejected -> "AlreadyCancelled"
            is NoOpNotFound -> "NotFound"
            else -> {
                ErrorReporter.unexpectedCase()
                return
            }
        }
        logVerbose("[CANCEL_GATEWAY] Cancel path: $label (local=${outcome.localId()}, backend=${outcome.backendId()})", Verbose.LogLevel.INFO)
    }

    // Decides the cancel path while holding the session's mutex, then runs it after releasing the mutex.
    suspend fun cancelSession(request: CancelRequest, reason: ed?, sessionId: String?): Any? {
        // Uses the explicit id first, then the lifecycle's current local id. If both are missing
        // the id is empty, and the first check below turns that into NO_ACTIVE_SESSION.
        val targetLocalId = sessionId ?: sessionHolder.core.lifecycle().sessionState.value.localId() ?: ""
        val entry = entryFor(targetLocalId)
        val step: Any?
        entry.mutex.lock()
        try {
            // Checks run in this order: empty id, then a cancel already in progress, then an
            // already cancelled current session. A non-current session in CANCELLED state is not
            // rejected here and goes on to resolveSession as an OfflineCancel.
            step = when {
                targetLocalId.isEmpty() -> CancelResponse(ErrorResult(x4.NO_ACTIVE_SESSION))
                stateOf(targetLocalId) == eo.CANCELLING -> CancelInProgress(targetLocalId)
                sessionHolder.core.lifecycle().sessionState.value.localId() == targetLocalId && stateOf(targetLocalId) == eo.CANCELLED -> CancelResponse(ErrorResult(x4.ALREADY_CANCELLED))
                else -> {
                    // An explicit reason wins over the request type. An unknown request type
                    // throws while the mutex is held, and the finally below still unlocks it.
                    val reasonCode = reason ?: when (request) {
                        is ApiCallRequest -> ed.API_CALL
                        is DataFilterRequest -> ed.DATA_FILTER
                        is NoopDelegateB -> ed.ALREADY_IN_BACKGROUND
                        is TechFaultRequest -> ed.TECH_FAULT
                        else -> throw UnknownRequestException()
                    }
                    when (val beginResult = resolveSession(targetLocalId, reasonCode)) {
                        is BeginRejected -> CancelResponse(ErrorResult(x4.ALREADY_CANCELLED))
                        is NoOpNotFound -> CancelResponse(ErrorResult(x4.NO_ACTIVE_SESSION))
                        else -> {
                            // The state is set before the mutex is released, so a second
                            // concurrent call for this id takes the CancelInProgress branch.
                            updateSessionState(targetLocalId, eo.CANCELLING)
                            CancellingSession(targetLocalId, reasonCode, beginResult, System.currentTimeMillis())
                        }
                    }
                }
            }
        } finally {
            // markCancelled and markFailed lock this same mutex, so the slow path below has to run
            // after it is released.
            entry.mutex.unlock(null)
        }

        return when (step) {
            is CancelInProgress -> {
                logVerbose("[CANCEL_GATEWAY] Cancel already in progress for session ${step.localId}", Verbose.LogLevel.WARNING)
                try {
                    // A failure to report the event does not change the InProgressResult returned.
                    eventLogger.handleCancelEvent(CancelInProgressEvent(step.localId))
                } catch (ignored: Exception) {

                }
                InProgressResult(step.localId)
            }

            is CancelResponse -> {
                logVerbose("[CANCEL_GATEWAY] Cancel skipped: ${step.result.code}", Verbose.LogLevel.INFO)
                // The skip is still reported as an event carrying the result code's name before
                // the error result is returned.
                eventLogger.handleCancelEvent(CancelStartedEvent(step.result.code.name))
                step.result
            }

            is CancellingSession -> {
                try {
                    logVerbose("[CANCEL_GATEWAY] Cancelling session: local=${step.localId}, backend=${step.outcome.backendId()}, reason=${step.reason}", Verbose.LogLevel.INFO)
                    eventLogger.handleCancelEvent(CancelingEvent(step.reason, request, step.localId))
                    handleCancelOutcome(step.localId, step.reason, step.outcome, step.startedAt)
                    // handleCancelOutcome reports a failed stop through state, not through an
                    // exception. When finishStop ends in markFailed, the state reads FAILED here
                    // and an error result is returned.
                    if (stateOf(step.localId) == eo.FAILED) UnknownErrorResult("Stop did not complete for cancelled session")
                    else Success(step.localId, step.reason)
                } catch (error: Exception) {
                    val failureMessage = error.message ?: "Unknown error"
                    // Any thrown error, including a recordCancel failure rethrown by getOrThrow,
                    // marks the session FAILED.
                    markFailed(step.localId, step.outcome.backendId(), step.reason, failureMessage, true)
                    UnknownErrorResult(failureMessage)
                }
            }

            else -> {
                ErrorReporter.unexpectedCase()
                null
            }
        }
    }

    /**
     * For the current session the lifecycle decides the outcome, which may be rejected, not found,
     * verifying, starting or joining an existing stop. Every other id is cancelled offline.
     */
    private suspend fun resolveSession(localId: String, reason: ed): BeginResult {
        val lifecycle = sessionHolder.core.lifecycle()
        return if (sessionHolder.core.lifecycle().sessionState.value.localId() == localId) {
            lifecycle.beginSession(localId = localId, reasonCode = reason.a)
        } else {
            var backendId: String? = null
            // Any failure while reading the metadata file leaves the backend id null, and the
            // offline cancel goes ahead without it.
            try {
                backendId = (if (sessionHolder.core.lifecycle().sessionState.value.localId() == localId) {
                    FileUtils.backendIdOf(sessionHolder.core.lifecycle().currentStatus()?.metadata)
                } else {
                    null
                }) ?: FileUtils.backendIdOf(FileUtils.readMetadata(File(PathResolver.sessionsDir(true), localId)))
            } catch (ignored: Exception) {

            }
            OfflineCancel(localId = localId, backendSessionId = backendId)
        }
    }

    private suspend fun handleCancelOutcome(localId: String, reason: ed, outcome: BeginResult, startTime: Long) {
        // The cancel is recorded first for every outcome, and any failure is held rather than
        // thrown. Each branch rethrows it with getOrThrow, and for running sessions that happens
        // after the stop, so the session is still stopped before cancelSession marks it FAILED. A
        // null orchestrator yields a successful null result.
        val finalizeResult = runCatching { orchestrator?.fileUploader?.recordCancel(reason.a, localId, outcome.backendId()) }
        when (outcome) {
            is OfflineCancel -> {
                finalizeResult.getOrThrow()
                notifyOrchestrator(localId, reason)
                markCancelled(localId, outcome.backendSessionId, reason, startTime)
                logCancelOutcome(outcome)
            }

            is BeginVerifying -> {
                finalizeResult.getOrThrow()
                // A non-null return is the id of a pending session promoted into the freed slot.
                // It is only logged.
                sessionHolder.core.lifecycle().completeCancel(localId)?.let { promotedId ->
                    logVerbose("[CANCEL_GATEWAY] Pre-service cancel freed slot, pending session $promotedId promoted to Verifying", Verbose.LogLevel.INFO)
                }
                notifyOrchestrator(localId, reason)
                markCancelled(localId, outcome.backendId(), reason, startTime)
                logCancelOutcome(outcome)
            }

            is BeginStarting -> {
                val stopped = stopActiveGateway(outcome)
                finalizeResult.getOrThrow()
                finishStop(stopped, localId, outcome.backendId(), reason, startTime, outcome)
            }

            is BeginExisting -> {
                // Joining an existing stop only asks whether the session is already stopped. A
                // missing stopper counts as not stopped.
                val success = (stopGatewayProvider.invoke() as SessionStopper?)?.isSessionStopped(localId) == true
                finalizeResult.getOrThrow()
                finishStop(success, localId, outcome.backendId(), reason, startTime, outcome)
            }

            else -> Unit
        }
    }

    /**
     * The duration in the event is the current time minus startTime. For example, a start at 1000
     * ms and a mark at 1450 ms gives 450.
     */
    private suspend fun markCancelled(localId: String, backendId: String?, reason: ed, startTime: Long) {
        val entry = entryFor(localId)
        entry.mutex.lock()
        try {
            updateSessionState(localId, eo.CANCELLED)
        } finally {
            entry.mutex.unlock(null)
        }
        eventLogger.handleCancelEvent(CancelStoppedEvent(localId, backendId, reason, System.currentTimeMillis() - startTime))
    }

    private suspend fun markFailed(localId: String, backendId: String?, reason: ed, errorMessage: String, shouldEncrypt: Boolean) {
        val entry = entryFor(localId)
        entry.mutex.lock()
        try {
            updateSessionState(localId, eo.FAILED)
        } finally {
            entry.mutex.unlock(null)
        }
        eventLogger.handleCancelEvent(CancelFailedEvent(localId, backendId, reason, errorMessage, shouldEncrypt))
    }

    private suspend fun stopActiveGateway(outcome: BeginStarting): Boolean {
        // Without a stopper the stop counts as failed, and finishStop then marks the session
        // FAILED.
        val stopper = stopGatewayProvider.invoke() as SessionStopper? ?: run {
            logVerbose("[CANCEL_GATEWAY] stopGateway unavailable for ${outcome.localSessionId}", Verbose.LogLevel.WARNING)
            return false
        }
        return try {
            // An exception from the stop is logged and turned into false rather than propagated.
            val stopSuccess = StopCaller.stop(stopper, StopRequest(outcome.session, StopDefaults.cancelSource)) as Boolean
            logVerbose("[CANCEL_GATEWAY] Stop completed for session ${outcome.localSessionId}, success=$stopSuccess (no upload)", Verbose.LogLevel.INFO)
            stopSuccess
        } catch (error: Exception) {
            logVerbose("[CANCEL_GATEWAY] Failed to execute cancel-stop: ${error.message}", Verbose.LogLevel.WARNING)
            false
        }
    }

    /**
     * On success the orchestrator is notified before the state becomes CANCELLED. The outcome is
     * logged on both paths.
     */
    private suspend fun finishStop(success: Boolean, localId: String, backendId: String?, reason: ed, startTime: Long, outcome: BeginResult) {
        if (success) {
            logVerbose("[CANCEL_GATEWAY] Stop completed successfully for session $localId", Verbose.LogLevel.INFO)
            notifyOrchestrator(localId, reason)
            markCancelled(localId, backendId, reason, startTime)
        } else {
            markFailed(localId, backendId, reason, "Stop did not complete for cancelled session", true)
        }
        logCancelOutcome(outcome)
    }

    /**
     * A new job is started only when there is no job or the previous one is no longer active.
     */
    private fun ensureLoopRunning() {
        jobLock.lock()
        try {
            if (loopJob?.isActive == true) {
                return
            }
            loopJob = AppHelpers2.startJob(gatewayScope, block = CancelLoopTask(this, null, 0))
        } finally {
            jobLock.unlock()
        }
    }

    private fun notifyOrchestrator(localId: String, reason: ed) {
        if (orchestrator != null) {
            // The notice runs later on the orchestrator's scheduler. With no orchestrator nothing
            // is posted, but the debug line is still written.
            orchestrator.scheduler.execute(OrchestratorNotice(reason.a, 3, orchestrator, localId, null))
        }
        logVerbose("[CANCEL_GATEWAY] Notified orchestrator of cancel for local=$localId", Verbose.LogLevel.DEBUG)
    }

    // Terminal states are stored with a timestamp and make sure the background loop is running.
    private fun updateSessionState(localId: String, state: eo) {
        // Errors are logged and never thrown, so callers cannot tell whether the update stored.
        try {
            val isTerminal = state == eo.CANCELLED || state == eo.FAILED
            stateLock.lock()
            try {
                val entry = sessionStates[localId] ?: SessionCancelEntry()
                (entry.stateFlow as MutableStateHolder).setState(state)
                // The replacement entry keeps the same mutex and state holder, so current lock
                // holders and observers are unaffected. A timestamp is kept only for CANCELLED and
                // FAILED and is cleared for any other state.
                sessionStates[localId] = SessionCancelEntry(state, entry.mutex, entry.stateFlow, if (isTerminal) System.currentTimeMillis() else null)
            } finally {
                stateLock.unlock()
            }
            // The loop is started after stateLock is released, so jobLock is never taken while
            // stateLock is held.
            if (isTerminal) {
                ensureLoopRunning()
            }
        } catch (error: Exception) {
            logVerbose("[CANCEL_GATEWAY] Error updating state for session $localId: ${error.message}", Verbose.LogLevel.ERROR)
        }
    }
}

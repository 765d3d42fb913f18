/*
 * Cancels a session and tracks each session's cancel state, so that repeated or overlapping
 * requests get an answer without redoing the work. cancelSession picks a local id and takes that
 * id's own mutex. Under the lock it sorts the request into skip, already in progress or execute,
 * and marks executed requests CANCELLING before unlocking. resolveSession then turns the id into
 * an execution plan. performCancel persists the reason, follows the plan's path and ends in
 * recordCancelled or recordFailure. Each terminal state starts the shared watcher coroutine, and
 * the event sink receives an event for each outcome.
 */
package app.session2

import android.app.Application
import com.uxcam.internals.ReasonCode
import com.uxcam.internals.CancelState
import com.uxcam.internals.SessionStopResult
import com.uxcam.screenaction.log.Verbose
import events.SessionCleaner
import files.FileIdentifier
import mapping.SessionConfigHolder
import orchestration.OrchestratorTask
import rpc.ComponentRegistry
import storage.FileNameMatcher
import store.PendingSessionStore
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * Keeps one SessionCancelEntry per local session id, and has separate locks for the state map and
 * for the watcher job.
 */
class SessionCancelGateway(
    application: Application,
    deviceInfoCollector: SdkConfig,
    val cancelMappingSource: SessionConfigHolder,
    val cancelRpcClient: ComponentRegistry,
    val orchestrator: SessionManager2?,
    val cancelMappingStore: PendingSessionStore,
    val verificationProvider: Provider3,
    val stopGatewayProvider: Provider3,
    val eventSink: SessionCleaner,
    val sessionStateStore: SessionLifecycle
) {

    /**
     * Keyed by local session id. Each state change replaces the entry, but the mutex and stateFlow
     * objects are carried over, so a caller holding or observing an entry keeps working with the
     * same lock and flow.
     */
    val sessionStates = ConcurrentHashMap<String, SessionCancelEntry>()
    /**
     * Serialises the read-copy-replace step in setSessionState. Per-session decisions in
     * cancelSession use the entry's own mutex instead.
     */
    val stateLock = ReentrantLock()
    @Volatile
    var cancelJob: hg.t0_2? = null
    val jobLock = ReentrantLock()
    /**
     * Passed as the launch scope when startCancelWatcher creates cancelJob.
     */
    val scope = hg.B_2.b(T5.B_2.O(hg.B_2.e(), hg.M_2.a))

    suspend fun cancelSession(
        request: SessionStatus,
        reason: ReasonCode?,
        sessionId: String?
    ): StateNode {
        // With no explicit id, the current session's id is used, and an empty string when that is
        // null. For example, cancelSession(status, null, null) with no current session yields "",
        // which becomes a NO_ACTIVE_SESSION skip.
        val localSessionId = sessionId
            ?: (sessionStateStore.state.value as SessionInfo).sessionId
            ?: ""

        // The entry is fetched before locking, so concurrent callers for the same id share the one
        // mutex that putIfAbsent settled on.
        val entry = entryFor(localSessionId)
        val prepared: CancelPrepared
        // The lock only covers the decision and the switch to CANCELLING. The slow work runs after
        // unlock, so a second call for the same id arriving meanwhile sees CANCELLING and returns
        // AlreadyInProgress.
        entry.mutex.lock()
        try {
            prepared = when {
                localSessionId.isEmpty() ->
                    CancelPrepared.Skip(Skipped(SessionStopResult.NO_ACTIVE_SESSION))

                // In-progress is checked before cancelled. The ALREADY_CANCELLED shortcut applies
                // only when the id is also the current session; other ids go on to resolveSession.
                currentState(localSessionId) == CancelState.CANCELLING ->
                    CancelPrepared.AlreadyInProgress(localSessionId)

                (sessionStateStore.state.value as SessionInfo).sessionId == localSessionId &&
                    currentState(localSessionId) == CancelState.CANCELLED ->
                    CancelPrepared.Skip(Skipped(SessionStopResult.ALREADY_CANCELLED))

                else -> {
                    // Derive the reason from the status when none was given.
                    val cancelReason = reason ?: when (request) {
                        is PausedState -> ReasonCode.API_CALL
                        is DataFilteredState -> ReasonCode.DATA_FILTER
                        is StoppedState -> ReasonCode.ALREADY_IN_BACKGROUND
                        is ErrorWrapper -> ReasonCode.TECH_FAULT
                    }

                    // Both NoOp results become skips and leave the stored state unchanged. Every
                    // other plan is marked CANCELLING while the mutex is still held.
                    val resolution = resolveSession(localSessionId, cancelReason)
                    when (resolution) {
                        is NoOpAlreadyCancelled ->
                            CancelPrepared.Skip(Skipped(SessionStopResult.ALREADY_CANCELLED))

                        is NoOpNotFound ->
                            CancelPrepared.Skip(Skipped(SessionStopResult.NO_ACTIVE_SESSION))

                        else -> {
                            // Offline, pre-service, active or join-existing-stop session.
                            setSessionState(localSessionId, CancelState.CANCELLING)
                            // startTime is taken after resolution, so the reported duration covers
                            // performCancel. For example, a start of 1000 and a recordCancelled at
                            // 1450 gives 450 ms.
                            CancelPrepared.Execute(
                                localId = localSessionId,
                                resolution = resolution,
                                cancelReason = cancelReason,
                                startTime = System.currentTimeMillis()
                            )
                        }
                    }
                }
            }
        } finally {
            entry.mutex.unlock()
        }

        // Acting on the decision happens outside the mutex, so events, RPCs and stops never block
        // other ids or later callers.
        when (prepared) {
            is CancelPrepared.AlreadyInProgress -> {
                logCancel(
                    "[CANCEL_GATEWAY] Cancel already in progress for session ${prepared.localId}",
                    Verbose.LogLevel.WARNING
                )
                // A failing event sink is ignored here so the caller still receives
                // AlreadyInProgress.
                try {
                    eventSink.handleSessionEvent(
                        AlreadyInProgress4(prepared.localId)
                    )
                } catch (e: Exception) {
                }
                return AlreadyInProgress(prepared.localId)
            }

            is CancelPrepared.Skip -> {
                logCancel(
                    "[CANCEL_GATEWAY] Cancel skipped: ${prepared.result.reason}",
                    Verbose.LogLevel.INFO
                )
                eventSink.handleSessionEvent(SkippedResult(prepared.result.reason.name))
                return prepared.result
            }

            is CancelPrepared.Execute -> {
                logCancel(
                    "[CANCEL_GATEWAY] Cancelling session: local=${prepared.localId}, " +
                        "backend=${prepared.resolution.backendSessionId}, reason=${prepared.cancelReason}",
                    Verbose.LogLevel.INFO
                )
                try {
                    eventSink.handleSessionEvent(
                        Requested(
                            prepared.cancelReason,
                            request,
                            prepared.localId
                        )
                    )
                    // performCancel reports a failed stop by setting FAILED rather than by
                    // throwing, so the state must be read afterwards.
                    performCancel(
                        prepared.localId,
                        prepared.cancelReason,
                        prepared.resolution,
                        prepared.startTime
                    )
                    // This turns a FAILED state left by handleStopOutcome into a Failure result
                    // instead of Success.
                    if (currentState(prepared.localId) == CancelState.FAILED) {
                        return Failure("Stop did not complete for cancelled session")
                    }
                    return Success(prepared.localId, prepared.cancelReason)
                } catch (e: Exception) {
                    // Record a retryable failed cancel and report the error.
                    val error = e.message ?: "Unknown error"
                    // Setting FAILED also moves the session out of CANCELLING, so a later call is
                    // no longer answered with AlreadyInProgress.
                    recordFailure(prepared.localId, prepared.resolution.backendSessionId, prepared.cancelReason, error, retryable = true)
                    return Failure(error)
                }
            }
        }
    }

    /**
     * Resolves the session without committing to a path.
     */
    suspend fun resolveSession(
        localSessionId: String,
        reason: ReasonCode
    ): ExecutionPlan {
        // For the current session, the lifecycle's lease decides the plan, which may be any
        // ExecutionPlan, including the NoOp ones.
        val currentSessionId = (sessionStateStore.state.value as SessionInfo).sessionId
        if (currentSessionId != null && currentSessionId == localSessionId) {
            // Passes the reason's a value, the same value stored in the cancel mapping.
            val plan = sessionStateStore.acquireLease(localSessionId, reason.a)
            return plan
        }

        // Resolve the backend id from the current session or from the session file (offline).
        var backendSessionId: String? = null
        try {
            val activeSessionId = (sessionStateStore.state.value as SessionInfo).sessionId
            val backendFromState = if (activeSessionId == localSessionId) {
                sessionStateStore.currentSessionRecord()?.backendSessionId?.takeIf { it.isNotEmpty() }
            } else {
                null
            }
            // When state gives no backend id, the file named after the local id in
            // directoryPath(true) is read for one.
            if (backendFromState == null) {
                val path = FileNameMatcher.directoryPath(true)
                val backendFromFile = FileIdentifier.identify(File(path, localSessionId))
                // An empty identifier counts as unknown, leaving backendSessionId null.
                if (backendFromFile != null && backendFromFile.isNotEmpty()) {
                    backendSessionId = backendFromFile
                }
            } else {
                backendSessionId = backendFromState
            }
        } catch (e: Exception) {
        }

        // Every non-current session ends up on the offline path, possibly with a null backend id.
        return OfflineCancel(
            localSessionId = localSessionId,
            backendSessionId = backendSessionId
        )
    }

    /**
     * Executes the chosen cancel path and records its outcome.
     */
    suspend fun performCancel(
        localSessionId: String,
        reason: ReasonCode,
        plan: ExecutionPlan,
        startTime: Long
    ) {
        // Persist the cancel mapping locally.
        try {
            // The mapping is keyed by local id and written before any path runs. A failure to load
            // or save does not stop the cancel.
            val mapping = cancelMappingStore.load()
            mapping[localSessionId] = reason.a
            cancelMappingStore.save(mapping)
        } catch (e: Exception) {
        }
        // When an orchestrator is present, the reason is also recorded in its cache against the
        // local id.
        orchestrator?.cache?.setSessionRetry(reason.a, localSessionId)

        logCancel(
            "[CANCEL_GATEWAY] Marked session as cancelled locally: " +
                "local=$localSessionId, reason=$reason",
            Verbose.LogLevel.INFO
        )

        when (plan) {
            is OfflineCancel -> {
                // Enqueue the cancel mapping for the backend id, then wind down locally.
                val backendForFlush = plan.backendSessionId
                // With no backend id nothing is queued for the backend, but local notification and
                // recording still run.
                backendForFlush?.let { enqueueCancelMapping(it, reason) }
                notifyOrchestrator(localSessionId, reason)
                recordCancelled(localSessionId, plan.backendSessionId, reason, startTime)
                logCancelPath(plan)
            }
            is PreServiceCancel -> {
                // The verification abort is only attempted when the plan asks for it and the
                // provider yields a manager.
                if (plan.requiresVerificationAbort) {
                    verificationProvider.invoke()?.let { verification ->
                        val manager = verification as SessionManager
                        // Only a session that is still verifying has a chain to cancel.
                        if (manager.lifecycle.state.value is Verifying) {
                            hg.B_2.z(
                                manager.asyncScope,
                                null,
                                null,
                                LabeledBlock(CancelVerificationBlock(manager, null, 0), "cancel verification", null),
                                3
                            )
                        }
                    }
                    logCancel(
                        "[CANCEL_GATEWAY] Cancelled verification",
                        Verbose.LogLevel.DEBUG
                    )
                }

                if (plan.backendSessionId != null) {
                    // sendCancelRpc handles its own failures by queueing the mapping, so this path
                    // does not throw on RPC errors.
                    sendCancelRpc(plan.backendSessionId, reason)
                }

                // Returns the id of a pending session promoted by the freed slot, or null when
                // none was.
                val promotedId = sessionStateStore.cancelCompleted2(localSessionId)
                if (promotedId != null) {
                    logCancel(
                        "[CANCEL_GATEWAY] Pre-service cancel freed slot, pending session $promotedId promoted to Verifying",
                        Verbose.LogLevel.INFO
                    )
                }

                // Pre-service and offline paths always record CANCELLED. Only the stop-based paths
                // below can end in FAILED.
                notifyOrchestrator(localSessionId, reason)
                recordCancelled(localSessionId, plan.backendSessionId, reason, startTime)
                logCancelPath(plan)
            }
            is StartOrRunningCancel -> {
                // The mapping is queued before the stop, so it is queued even if the stop then
                // fails.
                plan.backendSessionId?.let {
                    enqueueCancelMapping(it, reason)
                }
                val stopSuccess = stopGatewaySession(plan)
                handleStopOutcome(
                    stopSuccess,
                    localSessionId,
                    plan.backendSessionId,
                    reason,
                    startTime,
                    plan
                )
            }
            is JoinExistingStop -> {
                plan.backendSessionId?.let {
                    enqueueCancelMapping(it, reason)
                }
                // Joins a stop already under way for this local id. A missing gateway counts as an
                // unsuccessful stop.
                val stopGateway = stopGatewayProvider.invoke() as StopGateway?
                val stopSuccess = stopGateway != null && stopGateway.awaitStopped(localSessionId)
                handleStopOutcome(
                    stopSuccess,
                    localSessionId,
                    plan.backendSessionId,
                    reason,
                    startTime,
                    plan
                )
            }
            is NoOpAlreadyCancelled, is NoOpNotFound -> Unit
        }
    }

    /**
     * Sets CANCELLED under the per-session mutex, then emits the success event outside the lock,
     * with the duration measured from the given start time.
     */
    suspend fun recordCancelled(
        localSessionId: String,
        backendSessionId: String?,
        reason: ReasonCode,
        startTime: Long
    ) {
        // Per-session mutex, not stateLock.
        val entry = entryFor(localSessionId)
        entry.mutex.lock()
        try {
            setSessionState(localSessionId, CancelState.CANCELLED)
        } finally {
            entry.mutex.unlock()
        }
        val cancelDurationMs = System.currentTimeMillis() - startTime
        eventSink.handleSessionEvent(
            SessionSucceeded(
                localSessionId,
                backendSessionId,
                reason,
                cancelDurationMs
            )
        )
    }

    /**
     * Like recordCancelled but sets FAILED. The retryable flag is passed through to the event
     * unchanged.
     */
    suspend fun recordFailure(
        localSessionId: String,
        backendSessionId: String?,
        reason: ReasonCode,
        error: String,
        retryable: Boolean
    ) {
        val entry = entryFor(localSessionId)
        entry.mutex.lock()
        try {
            setSessionState(localSessionId, CancelState.FAILED)
        } finally {
            entry.mutex.unlock()
        }
        eventSink.handleSessionEvent(
            Failed2(
                localSessionId,
                backendSessionId,
                reason,
                error,
                retryable
            )
        )
    }

    /**
     * Records the cancel outcome after the stop has settled; a failed stop
     * is recorded as a failure.
     */
    suspend fun handleStopOutcome(
        stopSuccess: Boolean,
        localSessionId: String,
        backendSessionId: String?,
        reason: ReasonCode,
        startTime: Long,
        plan: ExecutionPlan
    ) {
        // The orchestrator is notified only when the stop succeeded. A failed stop records FAILED,
        // which cancelSession reports as Failure.
        if (stopSuccess) {
            logCancel(
                "[CANCEL_GATEWAY] Stop completed successfully for session $localSessionId",
                Verbose.LogLevel.INFO
            )
            notifyOrchestrator(localSessionId, reason)
            recordCancelled(localSessionId, backendSessionId, reason, startTime)
        } else {
            recordFailure(
                localSessionId,
                backendSessionId,
                reason,
                "Stop did not complete for cancelled session",
                retryable = true
            )
        }
        // The path is logged on both outcomes.
        logCancelPath(plan)
    }

    /**
     * Under jobLock, keeps the current job when its c() check is true, otherwise launches a new
     * SessionCoroutine and stores it in cancelJob.
     */
    fun startCancelWatcher() {
        jobLock.lock()
        try {
            if (cancelJob?.c() == true) return
            cancelJob = hg.B_2.z(scope, null, null, SessionCoroutine(this, null, 3), 3)
        } finally {
            jobLock.unlock()
        }
    }

    /**
     * A failed Result is queued for retry only when its error is a ProcessingException; other
     * failures are just logged. A thrown exception always queues the mapping, so this method does
     * not throw.
     */
    suspend fun sendCancelRpc(backendSessionId: String, reason: ReasonCode) {
        logCancel(
            "[CANCEL_GATEWAY] Executing immediate cancel RPC for backend=$backendSessionId, reason=$reason",
            Verbose.LogLevel.INFO
        )
        try {
            val result = cancelRpcClient.cancelSession(backendSessionId, reason)
            if (result.isSuccess) {
                logCancel(
                    "[CANCEL_GATEWAY] Cancel RPC succeeded for backend=$backendSessionId",
                    Verbose.LogLevel.INFO
                )
            } else {
                val error = result.exceptionOrNull()
                logCancel(
                    "[CANCEL_GATEWAY] Cancel RPC failed for backend=$backendSessionId: ${error?.message}",
                    Verbose.LogLevel.WARNING
                )
                if (error is ProcessingException) {
                    logCancel(
                        "[CANCEL_GATEWAY] Enqueueing for retry via upload flow",
                        Verbose.LogLevel.INFO
                    )
                    enqueueCancelMapping(backendSessionId, reason)
                }
            }
        } catch (e: Exception) {
            logCancel(
                "[CANCEL_GATEWAY] Exception during cancel RPC: ${e.message}",
                Verbose.LogLevel.ERROR
            )
            enqueueCancelMapping(backendSessionId, reason)
        }
    }

    /**
     * Returns false without trying when the provider yields no StopGateway.
     */
    suspend fun stopGatewaySession(plan: StartOrRunningCancel): Boolean {
        val stopGateway = stopGatewayProvider.invoke() as StopGateway? ?: run {
            logCancel(
                "[CANCEL_GATEWAY] stopGateway unavailable for ${plan.localSessionId}",
                Verbose.LogLevel.WARNING
            )
            return false
        }
        return try {
            // cancelOnly is set and startSessionTime is empty; the log below records this stop as
            // one without upload.
            val stopPlan = StopService(
                session = plan.sessionContext,
                appInitiated = true,
                startSessionTime = "",
                cancelOnly = true
            )
            // The plan's result is cast to Boolean. Any exception, including a failed cast, is
            // caught below and becomes false.
            val success = DiagnosticsUtils.executePrebuiltPlan(stopGateway, stopPlan) as Boolean
            logCancel(
                "[CANCEL_GATEWAY] Stop completed for session ${plan.localSessionId}, success=$success (no upload)",
                Verbose.LogLevel.INFO
            )
            success
        } catch (e: Exception) {
            logCancel(
                "[CANCEL_GATEWAY] Failed to execute cancel-stop: ${e.message}",
                Verbose.LogLevel.WARNING
            )
            false
        }
    }

    fun enqueueCancelMapping(backendSessionId: String, reason: ReasonCode) {
        // This store comes from cancelMappingSource.target, not from the cancelMappingStore field
        // that performCancel writes the local mapping to.
        val mappingStore = cancelMappingSource.target as PendingSessionStore
        mappingStore.enqueue(reason.a, backendSessionId)
        logCancel(
            "[CANCEL_GATEWAY] Enqueued cancel mapping for backend=$backendSessionId, reason=$reason",
            Verbose.LogLevel.DEBUG
        )
    }

    fun setSessionState(sessionId: String, state: CancelState) {
        try {
            // Only CANCELLED and FAILED are terminal; they stamp terminalAt and trigger the
            // watcher.
            val isTerminal = state == CancelState.CANCELLED || state == CancelState.FAILED
            stateLock.lock()
            try {
                // A missing entry gets a fresh one here. Normally entryFor has already created it,
                // so the existing mutex is reused.
                val existingEntry = sessionStates[sessionId] ?: SessionCancelEntry()
                // The shared flow is updated before the map entry is replaced, so observers of
                // stateFlow see the new state at once.
                existingEntry.stateFlow.value = state
                val terminalAt = if (isTerminal) System.currentTimeMillis() else null
                sessionStates[sessionId] = SessionCancelEntry(
                    state = state,
                    mutex = existingEntry.mutex,
                    stateFlow = existingEntry.stateFlow,
                    terminalAt = terminalAt
                )
            } finally {
                stateLock.unlock()
            }
            if (isTerminal) {
                // The watcher is started after stateLock is released, so the two locks are never
                // held together.
                startCancelWatcher()
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so a failed state update never propagates to
            // callers.
            logCancel(
                "[CANCEL_GATEWAY] Error updating state for session $sessionId: ${e.message}",
                Verbose.LogLevel.ERROR
            )
        }
    }

    fun notifyOrchestrator(sessionId: String, reason: ReasonCode) {
        if (orchestrator != null) {
            // The task is handed to the orchestrator's scheduler rather than run inline.
            orchestrator.scheduler.execute(
                OrchestratorTask(orchestrator, sessionId, reason.a)
            )
        }

        logCancel(
            "[CANCEL_GATEWAY] Notified orchestrator of cancel for local=$sessionId",
            Verbose.LogLevel.DEBUG
        )
    }

    /**
     * The fast path is a plain lookup. Under a race, putIfAbsent keeps the first entry stored, and
     * every caller gets that same entry.
     */
    private fun entryFor(sessionId: String): SessionCancelEntry =
        sessionStates[sessionId] ?: SessionCancelEntry().let { fresh ->
            sessionStates.putIfAbsent(sessionId, fresh) ?: fresh
        }

    /**
     * An id with no entry reads as IDLE, so it passes the CANCELLING and CANCELLED checks in
     * cancelSession.
     */
    private fun currentState(sessionId: String): CancelState =
        sessionStates[sessionId]?.state ?: CancelState.IDLE

    companion object {
        /**
         * Writes only when verbose logging is on, always with the SESSION tag.
         */
        private fun logCancel(message: String, level: Verbose.LogLevel) {
            val tag = Verbose.LogTag.SESSION
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal(message, level, tag)
                } catch (e: Exception) {
                    // Logging must not affect the main flow
                    e.printStackTrace()
                }
            }
        }

        /**
         * Logs which cancel path a session took.
         */
        fun logCancelPath(plan: ExecutionPlan) {
            // StartOrRunningCancel is labelled ActiveSession, while the other plan types keep
            // labels close to their names.
            val path = when (plan) {
                is OfflineCancel -> "OfflineSession"
                is PreServiceCancel -> "PreServiceSession"
                is StartOrRunningCancel -> "ActiveSession"
                is JoinExistingStop -> "JoinExistingStop"
                is NoOpAlreadyCancelled -> "AlreadyCancelled"
                is NoOpNotFound -> "NotFound"
            }
            logCancel(
                "[CANCEL_GATEWAY] Cancel path: $path (local=${plan.localSessionId}, backend=${plan.backendSessionId})",
                Verbose.LogLevel.INFO
            )
        }
    }
}

/*
 * Decides how to stop a recording session and then carries that decision out, reporting the result
 * to listeners and to anyone awaiting the stop. stopSession reads the lifecycle state under the
 * shared mutex and turns it into one of three plans. The plan is one of: join a stop already in
 * flight, skip because nothing is running, or execute a concrete stop decision. The plan is acted
 * on after the mutex is released, so slow stop work runs on the default dispatcher without holding
 * the lock. Callbacks and one CompletableDeferred per session id are kept in concurrent maps: the
 * deferred is completed once, callbacks are taken once, and the deferred entry is dropped when
 * execution ends.
 */
package app.session2

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.uxcam.internals.InitResult
import com.uxcam.screenaction.log.Verbose
import unnamed.ActiveState
import unnamed.AlreadyStopping
import unnamed.AppState
import unnamed.ErrorState
import unnamed.FailedState
import unnamed.IdleState
import unnamed.InitializingState
import unnamed.NotRunningStop
import unnamed.PendingStop
import unnamed.SessionContext
import unnamed.SessionLifecycle
import unnamed.StartingState
import unnamed.StopInProgress
import unnamed.StopRequested
import unnamed.StoppedState
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * Coordinates stopping of sessions.
 *
 * Responsibilities:
 * - Moves [SessionLifecycle] into stopping while holding the state mutex.
 * - Runs the resolved stop plan on the stop dispatcher.
 * - Delivers per-session callbacks and completion results.
 */
class SessionStopController(
    private val application: Application,
    private val stateMutex: Mutex,
    private val lifecycle: SessionLifecycle,
) {
    /**
     * Taken from the singleton; every stop, rollback and verification cancel below goes through
     * this coordinator.
     */
    private val sessionStore = ScreenRecorderConstants.getInstance().sessionStopCoordinator
    /**
     * Stop work runs here so the caller's thread, possibly the main thread, is not blocked by the
     * coordinator calls.
     */
    private val stopDispatcher = Dispatchers.Default

    // Per-session callback map.
    private val callbacksBySession = ConcurrentHashMap<String, CopyOnWriteArrayList<StateListener>>()

    // Per-session deferred completed with the stop result.
    private val stateFlows = ConcurrentHashMap<String, CompletableDeferred<Boolean>>()

    /**
     * Stops or cancels the session identified by [sessionContext].
     *
     * The caller's [callback] is invoked once the stop is fully processed.
     *
     * @param sessionContext   The caller's snapshot of the active [SessionContext].
     * @param isManual         True if initiated by an explicit user action.
     * @param crashLog         Crash stack trace, empty for non-crash stops.
     * @param isCancelled      True if the session should be discarded, not uploaded.
     * @param callback         Optional listener for the stop result.
     */
    suspend fun stopSession(
        sessionContext: SessionContext?,
        isManual: Boolean,
        crashLog: String,
        isCancelled: Boolean,
        callback: StateListener?,
    ): Boolean {
        // Assigned inside the locked block and acted on only after unlock, so no callback or
        // coordinator call runs while the mutex is held.
        val plan: SessionEvent2
        // Plain lock/unlock instead of withLock; the finally below is what guarantees release on
        // every path, including exceptions from resolveStop.
        stateMutex.lock()
        try {
            val info = lifecycle.stateView.value
            plan = if (sessionContext != null) {
                val callerId = sessionContext.sessionId
                val engineId = info.sessionId()
                // Detailed request logs need both verbose and debug flags; a failure inside the
                // logger is printed and swallowed so it never aborts the stop.
                val logRed = Verbose.verboseEnabled && Verbose.debugEnabled

                if (logRed) {
                    try {
                        Verbose.logInternal(
                            "[SESSION_STOP_REQUEST] Target=$callerId Current=$engineId LifecycleState=$info " +
                                    "IsManual=$isManual IsCrashed=${crashLog.isNotEmpty()} SkipUpload=$isCancelled",
                            Verbose.LogLevel.INFO,
                            Verbose.LogTag.SESSION,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Only a caller whose snapshot matches the lifecycle's current session id may
                // drive the lifecycle; a mismatch is routed to a rollback plan that
                // executeStopService keeps away from the lifecycle.
                if (callerId == engineId) {
                    resolveStop(callerId, info, isManual, crashLog, isCancelled, callback)
                } else {
                    // The caller's session is no longer the current one: roll back its service start.
                    if (logRed) {
                        try {
                            Verbose.logInternal(
                                "[SESSION_STOP_ROLLBACK] Target=$callerId Current=$engineId — stale session rollback",
                                Verbose.LogLevel.INFO,
                                Verbose.LogTag.SESSION,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The callback is stored under the caller's own id, which is also the id the
                    // rollback execution later completes and takes callbacks for.
                    registerCallback(callerId, callback)
                    Execute2(callerId, RollbackServiceStart(sessionContext))
                }
            } else {
                // With no caller snapshot the current session is targeted; an empty id makes
                // registerCallback report false at once instead of storing the callback.
                val engineId = lifecycle.stateView.value.sessionId() ?: ""
                val logRed = Verbose.verboseEnabled && Verbose.debugEnabled

                if (logRed) {
                    try {
                        Verbose.logInternal(
                            "[SESSION_STOP_REQUEST] LifecycleState=$info IsManual=$isManual " +
                                    "IsCrashed=${crashLog.isNotEmpty()} SkipUpload=$isCancelled",
                            Verbose.LogLevel.INFO,
                            Verbose.LogTag.SESSION,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                resolveStop(engineId, info, isManual, crashLog, isCancelled, callback)
            }
        } finally {
            stateMutex.unlock()
        }

        // Join and Skip2 never run stop work here; only Execute2 reaches the coordinator.
        return when (plan) {
            is Join -> if (plan.awaitCompletion) {
                // A joined stop waits for the in-flight stop's deferred; resolveStop sets
                // awaitCompletion only when a crash log is present, so non-crash joins return
                // false immediately while their callback stays registered.
                awaitStopped(plan.localSessionId)
            } else {
                false
            }
            is Skip2 -> {
                // No work was started — notify callbacks immediately and return false.
                takeCallbacks(plan.localSessionId).forEach { it.onStateChanged(plan.localSessionId, false) }
                // Callbacks registered by resolveStop for the skipped id have already been
                // delivered false by the line above.
                false
            }
            is Execute2 -> executeStopService(plan.localSessionId, plan.stopPlan)
        }
    }

    /**
     * Awaits the completion of any in-flight stop for [sessionId].
     *
     * If no stop is tracked for it, returns whether the lifecycle is not in [FailedState].
     */
    suspend fun awaitStopped(sessionId: String?): Boolean {
        // The lookup is done under the mutex so the PendingStop check and the deferred creation
        // see the same state.
        val flow = stateMutex.lock().let {
            try {
                val state = lifecycle.stateView.value
                // A null id falls back to the id of the stop currently pending, if any.
                val resolvedId = sessionId ?: (state as? PendingStop)?.sessionId
                when {
                    // While the lifecycle is PendingStop for this id, getStateFlow creates the
                    // deferred if needed, so an early waiter shares the instance
                    // executeStopService later completes; otherwise only an existing entry is
                    // used.
                    resolvedId == null -> null
                    (state as? PendingStop)?.sessionId == resolvedId -> getStateFlow(resolvedId)
                    else -> stateFlows[resolvedId]
                }
            } finally {
                stateMutex.unlock()
            }
        } ?: return lifecycle.stateView.value !is FailedState
        return flow.await()
    }

    // ------------------------------------------------------------------
    // Execution
    // ------------------------------------------------------------------

    private suspend fun executeStopService(
        sessionId: String,
        stopPlan: SdkStopDecision,
    ): Boolean {
        // A rollback never touches the lifecycle: no stopCompleted and no transitionToFailed.
        val shouldLifecycle = stopPlan !is RollbackServiceStart
        // True only for a StopRequest whose skipUpload is set; rollback and verification plans
        // report false here.
        val isCancelled = (stopPlan as? StopRequest)?.skipUpload == true

        // Log state-to-stopping.
        val logRed = Verbose.verboseEnabled && Verbose.debugEnabled
        if (logRed) {
            try {
                Verbose.logInternal(
                    "[SESSION_STOPPING] State=ACTIVE Stopping=true IsManual=${(stopPlan as? StopRequest)?.isManual == true} " +
                            "SkipUpload=$isCancelled TriggeringUpload=${!isCancelled}",
                    Verbose.LogLevel.INFO,
                    Verbose.LogTag.SESSION,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try {
            try {
                // Every branch below sets true, so success is false only when an exception reaches
                // the catch.
                var result = true
                withContext<Unit>(stopDispatcher) {
                    when (stopPlan) {
                        is StopRequest -> {
                            // Falls back to the executing id when the lifecycle no longer reports
                            // a session.
                            val prev = lifecycle.stateView.value.sessionId() ?: sessionId
                            sessionStore.stopSessionAndStartService(
                                failedId = prev,
                                previousId = stopPlan.session.sessionId,
                                isManualExit = stopPlan.isManual,
                                uxCamExtras = stopPlan.crashLog,
                                isCancelled = stopPlan.skipUpload,
                            )
                            result = true
                        }
                        is RollbackServiceStart -> {
                            // Rollback always passes isCancelled true, isManualExit false and
                            // empty extras, with failedId taken from the lifecycle or an empty
                            // string.
                            sessionStore.stopSessionAndStartService(
                                failedId = lifecycle.stateView.value.sessionId() ?: "",
                                previousId = stopPlan.label,
                                isManualExit = false,
                                uxCamExtras = "",
                                isCancelled = true,
                            )
                            result = true
                        }
                        is CancelVerification -> {
                            // StopInProgress produced this plan, so only the verification step for
                            // that id is cancelled.
                            sessionStore.cancelVerify(stopPlan.label)
                            result = true
                        }
                        is NoOpSession -> result = true
                    }
                }

                // Logged on every non-throwing path, including NoOpSession, and needs only the
                // verbose flag.
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal(
                            "[SESSION_STOPPED] State=STOPPED SessionEnded=true",
                            Verbose.LogLevel.INFO,
                            Verbose.LogTag.SESSION,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Post-stop lifecycle handling.
                val success = result
                // Lifecycle-driven plans update state, complete the deferred and take callbacks in
                // one locked step, so an awaitStopped call cannot observe the new state without
                // the completed result.
                if (shouldLifecycle) {
                    var pendingStart: String? = null
                    stateMutex.lock()
                    val callbacks = try {
                        // stopCompleted moves the lifecycle out of stopping and may hand back the
                        // id of a start queued meanwhile.
                        pendingStart = lifecycle.stopCompleted()
                        getStateFlow(sessionId).complete(success)
                        takeCallbacks(sessionId)
                    } finally {
                        stateMutex.unlock()
                    }

                    // Listeners are invoked after unlock so their work never runs while the state
                    // mutex is held.
                    callbacks.forEach { it.onStateChanged(sessionId, success) }

                    // The queued start returned by stopCompleted is only logged here.
                    if (pendingStart != null) {
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.logInternal(
                                    "[SESSION_PENDING_START] Starting queued session: $pendingStart",
                                    Verbose.LogLevel.INFO,
                                    Verbose.LogTag.SESSION,
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    // Rollbacks complete without the mutex, since the lifecycle is not read or
                    // changed on this path.
                    getStateFlow(sessionId).complete(success)
                    takeCallbacks(sessionId).forEach { it.onStateChanged(sessionId, success) }
                }
                return success
            } catch (e: Exception) {
                // Any failure while stopping completes the stop as unsuccessful.
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal(
                            "[SESSION_STOP_ERROR] Error=${e::class.java.simpleName} Message=${e.message} Stack=${e.stackTraceToString()}",
                            Verbose.LogLevel.ERROR,
                            Verbose.LogTag.SESSION,
                        )
                    } catch (e4: Exception) {
                        e4.printStackTrace()
                    }
                }
                if (shouldLifecycle) {
                    stateMutex.lock()
                    val callbacks = try {
                        // Moves the lifecycle to FailedState with the exception message, so later
                        // awaitStopped calls without a tracked deferred return false.
                        lifecycle.transitionToFailed(InitResult.INTERNAL_ERROR, e.message ?: "")
                        getStateFlow(sessionId).complete(false)
                        takeCallbacks(sessionId)
                    } finally {
                        stateMutex.unlock()
                    }
                    callbacks.forEach { it.onStateChanged(sessionId, false) }
                } else {
                    getStateFlow(sessionId).complete(false)
                    takeCallbacks(sessionId).forEach { it.onStateChanged(sessionId, false) }
                }
                // Cancellation is rethrown after listeners and waiters have been told false, so
                // the coroutine still cancels but nobody is left waiting.
                if (e is CancellationException) throw e
                return false
            }
        } finally {
            // Removal runs on every exit; awaiters already hold the completed instance, and a
            // later stop for the same id starts with a fresh deferred.
            stateFlows.remove(sessionId)
        }
    }

    // ------------------------------------------------------------------
    // Stop Resolution
    // ------------------------------------------------------------------

    private suspend fun resolveStop(
        callerTargetId: String,
        info: AppState,
        isManual: Boolean,
        crashLog: String,
        isCancelled: Boolean,
        callback: StateListener?,
    ): SessionEvent2 {
        // Terminal states are answered at once, PendingStop joins the running stop, and the
        // remaining four states fall through to the lifecycle transition.
        when (info) {
            ErrorState, StoppedState, is FailedState -> {
                registerCallback(callerTargetId, callback)
                logSkippedStop(info, "AlreadyStopped")
                // stopSession delivers false to the callback just registered and returns false.
                return Skip2(callerTargetId)
            }
            is IdleState, is ActiveState, is InitializingState, is StartingState -> {}
            is PendingStop -> {
                registerCallback(callerTargetId, callback)
                val logRed = Verbose.verboseEnabled && Verbose.debugEnabled
                if (logRed) {
                    try {
                        Verbose.logInternal(
                            "[SESSION_STOP_JOIN] Joining in-flight stop for $callerTargetId",
                            Verbose.LogLevel.INFO,
                            Verbose.LogTag.SESSION,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Example: a crash stop arriving while another stop is pending gets
                // awaitCompletion true and waits for that stop's result.
                return Join(callerTargetId, crashLog.isNotEmpty())
            }
        }

        // Move the lifecycle into stopping.
        val stopResult = lifecycle.stopSession(null)
        // Only StopRequested and StopInProgress start stop work. Any other outcome means another stop is
        // already under way, and this request is skipped.
        if (stopResult !is StopRequested && stopResult !is StopInProgress) {
            logSkippedStop(lifecycle.stateView.value, "AlreadyStopping")
            return Skip2(callerTargetId)
        }

        // Stops from ServiceStarting / Running keep the caller's ID; the other states follow
        // the ID reported by the stop transition, falling back to the caller's ID.
        val tracksResultId = info !is IdleState && info !is ActiveState
        // Example: from StartingState with the caller targeting "A" and StopRequested reporting
        // session "B", the callback and execution use "B".
        val targetId = if (tracksResultId) {
            when (stopResult) {
                is StopRequested -> stopResult.session.sessionId
                is StopInProgress -> stopResult.sessionId
                else -> null
            } ?: callerTargetId
        } else {
            callerTargetId
        }

        // Registered under the id executeStopService will use, so this callback is delivered when
        // that execution completes.
        registerCallback(targetId, callback)

        // A fresh stop becomes a full StopRequest carrying the caller's flags; a stop already in
        // progress only cancels its verification.
        val plan: SdkStopDecision = when (stopResult) {
            is StopRequested -> StopRequest(
                session = stopResult.session,
                isManual = isManual,
                crashLog = crashLog,
                skipUpload = isCancelled,
            )
            is StopInProgress -> CancelVerification(localSessionId = stopResult.sessionId)
            // Carries the caller's id rather than the transition's id.
            AlreadyStopping, NotRunningStop -> NoOpSession(callerTargetId)
        }

        if (tracksResultId) {
            val logRed = Verbose.verboseEnabled && Verbose.debugEnabled
            if (logRed) {
                try {
                    Verbose.logInternal(
                        "[SESSION_STOP_PRE_SERVICE] State=$info Transitioned=Stopping Plan=${plan::class.simpleName}",
                        Verbose.LogLevel.INFO,
                        Verbose.LogTag.SESSION,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return Execute2(targetId, plan)
    }

    // ------------------------------------------------------------------
    // Callback / Flow Management
    // ------------------------------------------------------------------

    private fun registerCallback(sessionId: String, callback: StateListener?) {
        // No listener means nothing is stored, and the call has no effect at all.
        if (callback == null) return
        // Each listener is wrapped with a Handler on the main Looper before it is stored or
        // called.
        val dispatcher = LooperDispatcher(
            Handler(Looper.getMainLooper()),
            callback,
        )
        // An empty id can never be completed by takeCallbacks, so the listener gets false right
        // away instead of waiting forever.
        if (sessionId.isEmpty()) {
            dispatcher.onStateChanged("", false)
            return
        }
        // Several requests for one id accumulate in the same list and are all delivered together
        // when that id's stop finishes.
        val list = callbacksBySession.getOrPut(sessionId) { CopyOnWriteArrayList() }
        list.add(dispatcher)
    }

    /**
     * Removing the list means each registered listener is delivered at most once per stop.
     */
    private fun takeCallbacks(sessionId: String): List<StateListener> {
        if (sessionId.isEmpty()) return emptyList()
        return callbacksBySession.remove(sessionId) ?: emptyList()
    }

    /**
     * getOrPut makes the waiter and the completer share a single deferred, whichever of them asks
     * first.
     */
    private fun getStateFlow(sessionId: String): CompletableDeferred<Boolean> =
        stateFlows.getOrPut(sessionId) { CompletableDeferred() }

    // ------------------------------------------------------------------
    // Logging
    // ------------------------------------------------------------------

    private fun logSkippedStop(currentState: AppState, reason: String) {
        // Skip logs need only the verbose flag, unlike request logs, which also require debug.
        if (Verbose.verboseEnabled) {
            try {
                Verbose.logInternal(
                    "[SESSION_STOP_SKIP] State=$currentState Reason=$reason Result=false",
                    Verbose.LogLevel.WARNING,
                    Verbose.LogTag.SESSION,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

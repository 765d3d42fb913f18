/*
 * Stops sessions: stopSession decides under stopLock what kind of stop applies, then acts on that
 * decision after releasing the lock. resolveStop maps the lifecycle state read from stateMachine
 * to a StopOutcome and files the caller's listener under a session id. applyStopOutcome then runs
 * performStop, waits on a stop already in flight, or reports false. performStop asks stateCache to
 * stop, then completes the session's job in stopJobs and hands the result to each listener drained
 * from stopListeners. isSessionStopped lets other callers wait on that same job.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.uxcam.internals.InitResult as o0
import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/**
 * Holds no session state of its own beyond the two maps below; the lifecycle is read fresh from
 * stateMachine.sessionStateFlow on each call.
 */
internal class SessionStopper(
    private val context: Context,
    stopLock: MutexQueue,
    private val stateMachine: SessionLifecycle,
) {
    /**
     * Reuses the helper's shared StateCache, creating and storing one on first use so later
     * instances see the same cache.
     */
    private val stateCache: StateCache = UXCamHelperProvider.getInstance().let { helper ->
        helper.stateCache ?: StateCache(16, helper.getStorage(), helper.getSettings()).also { helper.stateCache = it }
    }
    private val stopLock: SessionMutex = stopLock
    private val mainDispatcher = CoroutineDefaults.dispatcher
    /**
     * Listeners waiting for a stop result, keyed by session id; drainListeners removes a whole
     * list at once, so each registration is notified at most once.
     */
    private val stopListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<StopListener>>()
    /**
     * One stop job per session id; callers await it, performStop completes it and then removes the
     * entry in its finally block.
     */
    private val stopJobs = ConcurrentHashMap<String, ListenerMap>()

    suspend fun stopSession(
        target: StopOrigin?,
        targetSession: SessionContext?,
        listener: StopListener?
    ): Boolean {
        // For a gain origin, the current restartEpoch is copied into restartEpochMarker before the
        // lock is taken.
        if (target?.isGain() == true) {
            stateMachine.restartEpochMarker = stateMachine.restartEpoch.get()
        }

        // Only the decision is made under the lock; the stop itself runs after unlock, because
        // performStop takes stopLock again.
        stopLock.lock()
        val outcome = try {
            val lifecycle = stateMachine.sessionStateFlow.value
            if (targetSession != null) {
                val targetId = targetSession.sessionId
                val currentId = lifecycle.currentSessionId()
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "[SESSION_STOP_REQUEST] Target=$targetId Current=$currentId LifecycleState=$lifecycle Origin=$target",
                            Verbose.LogLevel.INFO,
                            Verbose.LogTag.SESSION
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Example: target "a" while the lifecycle reports "a" goes through resolveStop;
                // target "a" while the current id is "b" or null is treated as a stop of a session
                // that is no longer current.
                if (currentId == targetId) {
                    resolveStop(targetId, lifecycle, target, listener)
                } else {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal(
                                "[SESSION_STOP_ROLLBACK] Target=$targetId Current=$currentId — stale session rollback",
                                Verbose.LogLevel.INFO,
                                Verbose.LogTag.SESSION
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The listener is filed under the stale id, and the plan is an ExternalStop,
                    // which performStop runs without touching the lifecycle.
                    addStopListener(targetId, listener)
                    StopResult(targetId, ExternalStop(targetSession))
                }
            } else {
                // With no target, the current id is used, or an empty id when there is none; an
                // empty id makes addStopListener answer false at once and drainListeners return
                // nothing.
                val currentId = stateMachine.sessionStateFlow.value.currentSessionId() ?: ""
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "[SESSION_STOP_REQUEST] LifecycleState=$lifecycle Origin=$target",
                            Verbose.LogLevel.INFO,
                            Verbose.LogTag.SESSION
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                resolveStop(currentId, lifecycle, target, listener)
            }
        } finally {
            stopLock.unlock(null)
        }
        // Runs outside the lock, so neither a full stop nor a waiting join holds stopLock while it
        // suspends.
        return applyStopOutcome(outcome)
    }

    /**
     * Suspends until the stop of sessionId (or of the pending session when sessionId is null)
     * finishes, and returns that stop's result.
     */
    suspend fun isSessionStopped(
        sessionId: String?
    ): Boolean {
        stopLock.lock()
        val stopJob: ListenerMap? = try {
            val currentState = stateMachine.sessionStateFlow.value
            // A null id falls back to the session of a PendingStop state.
            val targetSessionId = sessionId
                ?: (currentState as? LifecycleState.PendingStop)?.sessionId

            if (targetSessionId == null) {
                null
            } else if (currentState is LifecycleState.PendingStop &&
                currentState.sessionId == targetSessionId) {
                // Only for the session currently pending stop is a job created when absent, so the
                // caller waits for performStop to complete it; other ids use an existing job or
                // none.
                getStopJob(targetSessionId)
            } else {
                stopJobs[targetSessionId]
            }
        } finally {
            stopLock.unlock(null)
        }

        // With no job to wait on, the answer comes from the state alone: true unless the lifecycle
        // is Failed. Example: a null id while Active gives true.
        if (stopJob == null) {
            return stateMachine.sessionStateFlow.value !is LifecycleState.Failed
        }
        return stopJob.awaitStopped()
    }

    /**
     * Runs the stop described by [plan] and reports the result to the stop job
     * and the listeners registered for [sessionId].
     */
    suspend fun performStop(sessionId: String, plan: StopPlan): Boolean {
        // ExternalStop plans come only from the stale-session path; for them the lifecycle is not
        // timed, completed or failed here.
        val isExternalStop = plan is ExternalStop
        val shouldManageServiceState = !isExternalStop
        val stopOrigin = plan.stopOrigin()
        val skipsUpload = stopOrigin != null && stopOrigin.skipsUpload()
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(
                    "[SESSION_STOPPING] State=ACTIVE Stopping=true " +
                        "Origin=$stopOrigin TriggeringUpload=${!skipsUpload}",
                    Verbose.LogLevel.INFO,
                    Verbose.LogTag.SESSION
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (shouldManageServiceState) {
            // A failure here is ignored so the stop still goes ahead.
            try { stateMachine.startTimingIfNeeded() } catch (e: Exception) { }
        }

        try {
            try {
                var stopResult = true
                // The cache's stop runs on the default dispatcher; any exception it throws goes to
                // the catch below, which reports false.
                withContext(mainDispatcher) {
                    stopResult = stateCache.stopSessionForStateMachine(plan)
                }
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal(
                            "[SESSION_STOPPED] State=STOPPED SessionEnded=true",
                            Verbose.LogLevel.INFO,
                            Verbose.LogTag.SESSION
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                if (shouldManageServiceState) {
                    var startId: String? = null
                    // Lifecycle completion, job completion and draining happen together under the
                    // lock, so a caller holding the lock never sees the lifecycle completed while
                    // the job is still open.
                    stopLock.lock()
                    val listeners = try {
                        // stopCompleted returns the id of a session queued to start, or null; here
                        // that id is only logged.
                        startId = stateMachine.stopCompleted()
                        getStopJob(sessionId).complete(stopResult)
                        drainListeners(sessionId)
                    } finally {
                        stopLock.unlock(null)
                    }
                    // Listeners are notified after the lock has been released.
                    listeners.forEach { it.onStopResult(sessionId, stopResult) }

                    if (startId != null) {
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.logInternal(
                                    "[SESSION_PENDING_START] Starting queued session: $startId",
                                    Verbose.LogLevel.INFO,
                                    Verbose.LogTag.SESSION
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    // The external path completes the job and notifies listeners without taking
                    // the lock.
                    getStopJob(sessionId).complete(stopResult)
                    drainListeners(sessionId).forEach { it.onStopResult(sessionId, stopResult) }
                }
                return stopResult
            } catch (e: Exception) {
                // Any failure, including cancellation, still completes the job and notifies
                // listeners with false, so no waiter is left suspended.
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal(
                            "[SESSION_STOP_ERROR] " +
                                "Error=${e.javaClass.simpleName} " +
                                "Message=${e.message} " +
                                "Stack=${stackTraceString(e)}",
                            Verbose.LogLevel.ERROR,
                            Verbose.LogTag.SESSION
                        )
                    } catch (logError: Exception) {
                        logError.printStackTrace()
                    }
                }

                if (shouldManageServiceState) {
                    stopLock.lock()
                    val listeners = try {
                        // The lifecycle moves to Failed with INTERNAL_ERROR, so a later
                        // isSessionStopped that finds no job returns false.
                        stateMachine.transitionToFailed(o0.INTERNAL_ERROR, e.message)
                        getStopJob(sessionId).complete(false)
                        drainListeners(sessionId)
                    } finally {
                        stopLock.unlock(null)
                    }
                    listeners.forEach { it.onStopResult(sessionId, false) }
                } else {
                    getStopJob(sessionId).complete(false)
                    drainListeners(sessionId).forEach { it.onStopResult(sessionId, false) }
                }
                // Cancellation is rethrown after cleanup so the calling coroutine still sees it;
                // other errors become false.
                if (e is CancellationException) throw e
                return false
            }
        } finally {
            // The job entry is dropped on every exit; callers arriving later find no job and fall
            // back to the state check or to false.
            stopJobs.remove(sessionId)
        }
    }

    /**
     * Called while stopLock is held. Branches that call origin!! need a non-null origin, or they
     * throw NullPointerException.
     */
    private suspend fun resolveStop(
        sessionId: String,
        currentState: LifecycleState,
        origin: StopOrigin?,
        listener: StopListener?
    ): StopOutcome {
        return when (currentState) {
            is LifecycleState.NotStarted,
            is LifecycleState.Active -> {
                // stopSession both moves the lifecycle and reports the transition; only Requested
                // or InProgress lead to a real stop.
                val transition = stateMachine.stopSession(origin!!.reason().code)
                if (transition !is SessionLifecycle.StopTransition.Requested &&
                    transition !is SessionLifecycle.StopTransition.InProgress) {
                    logStopSkip(stateMachine.sessionStateFlow.value, "AlreadyStopping")
                    return AlreadyStopped(sessionId)
                }
                addStopListener(sessionId, listener)
                // Requested carries a full request; InProgress carries only a session id, which is
                // paired with the origin.
                val plan: StopPlan = when (transition) {
                    is SessionLifecycle.StopTransition.Requested -> StopWithRequest(transition.request, origin)
                    is SessionLifecycle.StopTransition.InProgress -> StopWithOrigin(transition.sessionId, origin)
                    is SessionLifecycle.StopTransition.AlreadyStopping,
                    is SessionLifecycle.StopTransition.NotRunning -> StopAlreadyInProgress(sessionId)
                }
                StopResult(sessionId, plan)
            }
            is LifecycleState.PendingStop -> {
                // The listener joins the list that the in-flight performStop will drain, so it
                // hears that stop's result.
                addStopListener(sessionId, listener)
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "[SESSION_STOP_JOIN] Joining in-flight stop for $sessionId",
                            Verbose.LogLevel.INFO,
                            Verbose.LogTag.SESSION
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Joins the stop already in flight. awaitsCompletion decides whether this caller
                // waits for its result or returns false at once. The job is created here, under
                // the lock, so a waiting caller has something to await.
                getStopJob(sessionId)
                StopJoin(sessionId, origin!!.awaitsCompletion())
            }
            is LifecycleState.Starting,
            is LifecycleState.Initializing -> {
                val transition = stateMachine.stopSession(origin!!.reason().code)
                if (transition !is SessionLifecycle.StopTransition.Requested &&
                    transition !is SessionLifecycle.StopTransition.InProgress) {
                    logStopSkip(stateMachine.sessionStateFlow.value, "AlreadyStopping")
                    return AlreadyStopped(sessionId)
                }
                // The stop is tracked under the id reported by the lifecycle, if any.
                val stopSessionId = when (transition) {
                    is SessionLifecycle.StopTransition.Requested -> transition.request.sessionId
                    is SessionLifecycle.StopTransition.InProgress -> transition.sessionId
                    else -> null
                } ?: sessionId
                // Listener and plan are keyed by stopSessionId, so performStop completes the job
                // and drains listeners under that id. Example: a requested id "s2" with an empty
                // current id files the listener under "s2".
                addStopListener(stopSessionId, listener)
                val plan: StopPlan = when (transition) {
                    is SessionLifecycle.StopTransition.Requested -> StopWithRequest(transition.request, origin)
                    is SessionLifecycle.StopTransition.InProgress -> StopWithOrigin(transition.sessionId, origin)
                    is SessionLifecycle.StopTransition.AlreadyStopping,
                    is SessionLifecycle.StopTransition.NotRunning -> StopAlreadyInProgress(sessionId)
                }
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "[SESSION_STOP_PRE_SERVICE] State=$currentState Transitioned=Stopping Plan=${plan::class.simpleName}",
                            Verbose.LogLevel.INFO,
                            Verbose.LogTag.SESSION
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                StopResult(stopSessionId, plan)
            }
            is LifecycleState.Stopping,
            is LifecycleState.NotStopping,
            is LifecycleState.Failed -> {
                // The listener is kept only until applyStopOutcome drains it, which reports false
                // to it and to any other listeners filed under this id.
                addStopListener(sessionId, listener)
                logStopSkip(currentState, "AlreadyStopped")
                AlreadyStopped(sessionId)
            }
        }
    }

    /**
     * Runs the decided outcome after stopLock has been released.
     */
    private suspend fun applyStopOutcome(outcome: StopOutcome): Boolean {
        return when (outcome) {
            is StopResult -> performStop(outcome.sessionId, outcome.plan)
            is StopJoin -> {
                // A join that does not await completion returns false at once.
                if (!outcome.awaitCompletion) {
                    false
                } else {
                    withContext(CoroutineDefaults.dispatcher) {
                        // If performStop already finished and removed the job, there is nothing to
                        // await and the result is false.
                        stopJobs[outcome.sessionId]?.awaitStopped()
                    } ?: false
                }
            }
            is AlreadyStopped -> {
                // Every listener filed under this id, including ones from earlier calls, is told
                // false.
                drainListeners(outcome.sessionId).forEach { it.onStopResult(outcome.sessionId, false) }
                false
            }
        }
    }

    /**
     * Logs a skipped stop at WARNING when verbose logging is on; exceptions from the log call are
     * printed, not thrown.
     */
    private fun logStopSkip(currentState: LifecycleState, reason: String) {
        if (Verbose.verboseEnabled) {
            try {
                Verbose.logInternal(
                    "[SESSION_STOP_SKIP] State=$currentState Reason=$reason Result=false",
                    Verbose.LogLevel.WARNING,
                    Verbose.LogTag.SESSION
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Removes and returns the listeners of sessionId so each is notified once; an empty id never
     * holds listeners.
     */
    private fun drainListeners(sessionId: String): List<StopListener> {
        if (sessionId.isEmpty()) return emptyList()
        return stopListeners.remove(sessionId) ?: emptyList()
    }

    private fun addStopListener(sessionId: String, listener: StopListener?) {
        if (listener == null) return
        // Each listener is stored wrapped in a ListenerHandler built with a Handler on the main
        // Looper.
        val handler = Handler(Looper.getMainLooper())
        val listenerHandler = ListenerHandler(handler, listener)
        // An empty id can never be drained, so the listener is answered with false immediately
        // instead of being stored.
        if (sessionId.isEmpty()) {
            listenerHandler.onStopResult("", false)
            return
        }
        // getOrPut on the concurrent map returns the stored list, so concurrent adds for a new id
        // end up in the same list.
        stopListeners.getOrPut(sessionId) { CopyOnWriteArrayList() }.add(listenerHandler)
    }

    /**
     * Returns the session's job, creating it when absent; it is called under stopLock except on
     * the ExternalStop path.
     */
    private fun getStopJob(sessionId: String): ListenerMap =
        stopJobs.getOrPut(sessionId) { ListenerMap() }
}

/*
 * Coordinates session start, stop and restart around the app moving between foreground and
 * background. Events are sent through enqueue into an unbounded channel, and two coroutines are
 * launched on scope when the controller is built. Start requests wait in a single pendingStart
 * slot. Only drainPendingStart launches them, and only when the app is foreground, no start is in
 * flight, and the lifecycle is in ErrorState, FailedState2 or FailedState. Each launch takes a
 * fresh sequence number, held in pendingSequence until onTransitionResult reports that sequence.
 * Stops go through awaitStopBarrier, whose result decides whether foreground handling drains the
 * next start.
 */
package unnamed

import com.uxcam.internals.AppVisibility
import com.uxcam.internals.EventDisposition
import com.uxcam.internals.ScheduleDecision
import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Only activeRequest and the channel send are guarded by lock; the other mutable fields below are
 * read and written without it.
 */
internal class SessionLifecycleController(
    val lifecycle: SessionLifecycle,
    val stopGateway: SessionHolder3,
    val config: SessionConfig
) {

    /**
     * Runs the two init jobs and every task started by launchStart on Dispatchers.Default.
     */
    val scope = CoroutineScope(Dispatchers.Default)

    val pauseRecorder = LazyServiceProvider.PAUSE_RECORDER

    val reschedulePendingUploads = LazyServiceProvider.RESCHEDULE_PENDING_UPLOADS

    /**
     * Receives the background gap of a continued session, but only when that gap is positive.
     */
    val backgroundDurationListener = Transformer2.BACKGROUND_DURATION_LISTENER

    /**
     * Invoked and cast to Number to stamp analytics events and RestartCompleted requests.
     */
    val timeSource = CurrentTimeMillisFunction

    /**
     * Bounds the withTimeoutOrNull wait in awaitStopBarrier; when it expires, the barrier is
     * reported as blocked.
     */
    val stopBarrierTimeoutMs = 30_000L

    /**
     * With unlimited capacity, trySend never fails for lack of space, so a failed send means the
     * channel no longer accepts events.
     */
    val eventChannel = Channel<Event>(Channel.UNLIMITED)
    val lock = ReentrantLock()
    /**
     * Starts as UNKNOWN, and decideStart, ensureForegroundSession and drainPendingStart act only
     * when it is FOREGROUND.
     */
    var visibility = AppVisibility.UNKNOWN
    /**
     * Holds at most one queued start; setPendingStart decides which request wins when one is
     * already held.
     */
    var pendingStart: StartRequest? = null
    /**
     * Asks for a restart once the lifecycle reaches a terminal state with no queued request;
     * launchStart clears it when a start consumes it.
     */
    var restartPending = false
    /**
     * Sequence of the start in flight; while it is non-null, drainPendingStart does nothing and
     * decideStart rejects or defers.
     */
    var pendingSequence: Long? = null
    /**
     * Only ever grows; launchStart increments it before use, so the first sequence is 1.
     */
    var sequenceCounter = 0L
    var activeRequest: ResetEvent? = null

    init {
        scope.launch(block = CancelLoopTask(this, null, 2))
        scope.launch(block = LifecycleEventJob(this, null, 1))
    }

    /**
     * Clears activeRequest and sends under the same lock, so a later completeRequest for an
     * earlier ResetEvent no longer matches.
     */
    fun enqueue(request: Event): ChannelResult<Unit> = lock.withLock {
        activeRequest = null
        eventChannel.trySend(request)
    }

    suspend fun onBackgroundEvents(timeInput: Long) {
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal("[LIFECYCLE_BACKGROUND] Event=onBackground WillStopSession=true Source=ProcessVisibility", Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
            } catch (e: Exception) { e.printStackTrace() }
        }

        val request = LeaseRequest(currentTime = timeInput)

        // The lifecycle turns the background timestamp into intents, which are applied in order
        // below.
        val result = lifecycle.applyTimingRequest(request) as LifecycleResult

        // A StopEvent runs the stop barrier, but its BarrierReached or BarrierBlocked result is
        // discarded on this path.
        for (intent in result.intents) {
            when (intent) {
                is DelayEvent -> {
                    val recorder = pauseRecorder.invoke() as RegistryHolder
                    recorder.settings.allowShortBreak = intent.allowShortBreak
                    // Only an allowed short break starts timing and logs
                    // allowShortBreak.background; pauseDelay comes from a PendingDelay state,
                    // otherwise 0, and is converted with toInt.
                    if (intent.allowShortBreak) {
                        lifecycle.startTimingIfNeeded()
                        val eventMap = HashMap<String, String>()
                        val eventId = "[ #event# ]"
                            .replace("#event#", "allowShortBreak.background")
                        val stateVal = lifecycle.delayState
                        val pauseDuration = if (stateVal is PendingDelay) stateVal.pauseDelay else 0L
                        eventMap["pauseDelay"] = "" + pauseDuration.toInt()
                        eventMap["timestamp"] = (timeSource.invoke() as Number).toLong().toString()
                        AnalyticsLogger.logEvent(eventId, eventMap)
                    }
                }
                is StopEvent -> awaitStopBarrier()
            }
        }
    }

    suspend fun ensureForegroundSession() {
        // When foreground, an unsettled delay state is passed to handleForegroundEvent as a
        // RestartCompleted stamped with the current time, which may run the stop barrier;
        // otherwise only the queued start is drained.
        if (visibility != AppVisibility.FOREGROUND) return
        if (!lifecycle.delayState.isSettled()) {
            handleForegroundEvent(RestartCompleted((timeSource.invoke() as Number).toLong()))
        } else {
            drainPendingStart()
        }
    }

    suspend fun stopSessionViaGateway(event: StopEvent2) {
        val gateway: SessionStopper
        try {
            gateway = stopGateway.invoke() as SessionStopper
        } catch (e: Exception) {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal("Session stop gateway unavailable: ${e.message}", Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT)
                } catch (ex: Exception) { ex.printStackTrace() }
            }
            // If the gateway lookup throws, the error is logged and any callback is still handed
            // to NextFrameCapture on Dispatchers.Main; with no callback the method just returns.
            val callback = event.callback ?: return
            withContext(Dispatchers.Main, NextFrameCapture(callback, null, 1))
            return
        }
        gateway.stopSession(RequestedStopReason, callback = event.callback)
    }

    fun completeRequest(request: ResetEvent): StartRequest = lock.withLock {
        // The identity check clears the slot only if no newer request replaced it; the request's
        // startRequest is returned either way.
        if (activeRequest === request) activeRequest = null
        request.startRequest
    }

    fun rescheduleUploadsOnForeground() {
        try {
            // Failures are logged at WARNING and swallowed, so the caller carries on.
            reschedulePendingUploads.invoke()
        } catch (e: Exception) {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal("Failed to re-schedule pending uploads on foreground: ${e.message}", Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT)
                } catch (ex: Exception) { ex.printStackTrace() }
            }
        }
    }

    fun onTransitionResult(transition: FlushEvent) {
        val current = pendingSequence
        val sequence = transition.sequence
        val restartRequested = transition.restartRequested
        // Results for any other sequence are ignored: with pendingSequence 5, a result for 4
        // changes nothing.
        if (current == null || current != sequence) return

        // Cleared first so the drain below, and later decideStart calls, are no longer blocked by
        // this sequence.
        pendingSequence = null

        // CONSUMED settles any restart this start asked for, and the next queued start may launch
        // at once.
        if (transition.disposition == EventDisposition.CONSUMED) {
            if (restartRequested) restartPending = false
            drainPendingStart()
            return
        }

        val started = transition.started
        // Any other disposition: a start that ran, or a requested restart, leaves a restart
        // pending. An unstarted request goes back into the slot under setPendingStart's priority,
        // with no drain here.
        if (started || restartRequested) restartPending = true
        if (!started) setPendingStart(transition.startRequest)
    }

    fun decideStart(request: StartRequest) {
        val stateVal = lifecycle.stateFlow.value

        val decision: ScheduleDecision
        // The rules are checked in order. An in-flight start rejects all but a SessionTrigger, and
        // PendingStop or a non-foreground app defers. Otherwise a terminal state with nothing in
        // flight executes, a SessionTrigger defers, and anything else is rejected. For example,
        // foreground, FailedState and a SessionTrigger while sequence 3 is in flight gives DEFER,
        // because EXECUTE needs pendingSequence to be null.
        if (pendingSequence != null && request.trigger !is SessionTrigger) decision = ScheduleDecision.REJECT
        else if (stateVal is PendingStop) decision = ScheduleDecision.DEFER
        else if (visibility != AppVisibility.FOREGROUND) decision = ScheduleDecision.DEFER
        else decision = when {
            (stateVal is ErrorState || stateVal is FailedState2 || stateVal is FailedState) &&
                pendingSequence == null -> ScheduleDecision.EXECUTE
            request.trigger is SessionTrigger                                -> ScheduleDecision.DEFER
            else                                                              -> ScheduleDecision.REJECT
        }
        when (decision) {
            ScheduleDecision.EXECUTE -> {
                // EXECUTE still goes through the slot, so the priority rule applies, and then
                // drains at once.
                setPendingStart(request)
                drainPendingStart()
            }
            ScheduleDecision.DEFER -> setPendingStart(request)
            // A rejected request is dropped and only logged.
            ScheduleDecision.REJECT -> if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Ignoring stale session start ${request.trigger}; " +
                            "visibility=${visibility} state=${lifecycle.stateFlow.value}",
                        Verbose.LogLevel.WARNING,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) { e.printStackTrace() }
            }
        }
    }

    suspend fun awaitStopBarrier(): Any {
        try {
            val gateway = stopGateway.invoke() as SessionStopper
            // stoppedCleanly only decides the warning below; the outcome depends on the lifecycle
            // state afterwards.
            val stoppedCleanly = gateway.stopSession(BarrierStopReason)

            // Only a state still in PendingStop waits; withTimeoutOrNull returns null after 30 000
            // ms, and the barrier is then blocked with whatever state remains.
            if (lifecycle.stateFlow.value is PendingStop) {
                val barrierResult = withTimeoutOrNull(
                    stopBarrierTimeoutMs,
                    CancelLoopTask(gateway, null, 3)
                ) as Boolean?

                if (barrierResult == null) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal(
                                "Timed out after ${stopBarrierTimeoutMs}ms waiting for stop barrier; " +
                                    "lifecycle remains ${lifecycle.stateFlow.value}",
                                Verbose.LogLevel.ERROR,
                                Verbose.LogTag.DEFAULT
                            )
                        } catch (e: Exception) { e.printStackTrace() }
                    }
                    return BarrierBlocked(lifecycle.stateFlow.value as LifecycleState2)
                }
            }

            val value = lifecycle.stateFlow.value as LifecycleState2
            // Only ErrorState and FailedState2 count as reached; any other state, FailedState
            // included, returns BarrierBlocked.
            if (value is ErrorState || value is FailedState2) {
                if (!stoppedCleanly && Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal("Session stop reported errors after reaching a safe terminal state",
                            Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT)
                    } catch (e: Exception) { e.printStackTrace() }
                }
                return BarrierReached
            }

            return BarrierBlocked(value)
        } catch (e: Exception) {
            // Any exception, including a failed gateway cast, is logged and reported as blocked
            // with the current state rather than thrown.
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal("Error reaching foreground stop barrier: ${e.message}", Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT)
                } catch (ex: Exception) { ex.printStackTrace() }
            }
            return BarrierBlocked(lifecycle.stateFlow.value as LifecycleState2)
        }
    }

    suspend fun handleForegroundEvent(event: TimingRequest) {
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal("[LIFECYCLE_FOREGROUND] Event=${event::class.simpleName} LifecycleState=${lifecycle.stateFlow.value} Source=ProcessVisibility", Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
            } catch (e: Exception) { e.printStackTrace() }
        }

        val lifecycleResult = lifecycle.applyTimingRequest(event) as LifecycleResult
        val intents = lifecycleResult.intents

        // Any resume intent marks a restart as pending.
        if (intents.any { it is ResumeEvent })
            restartPending = true

        // Stays BarrierReached unless a StopEvent runs the barrier, so intents without a stop go
        // straight to draining; with several StopEvents, the last result wins.
        var result: Any = BarrierReached
        var continuedSession = false

        for (intent in intents) {
            when (intent) {
                is DelayEvent -> {
                    val recorder = pauseRecorder.invoke() as RegistryHolder
                    recorder.settings.allowShortBreak = intent.allowShortBreak
                }
                is ContinueSessionEvent -> {
                    val eventMap = HashMap<String, String>()
                    val eventId = "[ #event# ]"
                        .replace("#event#", "allowShortBreak.foreground")
                    eventMap["pauseDelay"] = "" + intent.pauseDelay.toInt()
                    eventMap["backgroundDuration"] = intent.backgroundDuration.toString()
                    eventMap["action"] = "continue_session"
                    AnalyticsLogger.logEvent(eventId, eventMap)

                    // The background gap is always added to running time, but it is passed to the
                    // listener only when positive.
                    lifecycle.accumulateRunningTime(intent.backgroundDuration)
                    val backgroundDuration = intent.backgroundDuration
                    if (backgroundDuration > 0L) backgroundDurationListener.invoke(backgroundDuration)
                    // Records the continuation so the paused-state branch below does not call
                    // accumulateRunningTime a second time.
                    continuedSession = true
                }
                is StopEvent -> {
                    result = awaitStopBarrier()
                }
            }
        }

        if (result is BarrierReached) {
            drainPendingStart()
        } else {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    val blocked = result
                    Verbose.logInternal("Foreground restart deferred; stop barrier state=${(blocked as BarrierBlocked).state}",
                        Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT)
                } catch (ex: Exception) { ex.printStackTrace() }
            }
            // When the barrier is blocked, no start is drained, and a paused session that did not
            // continue gets accumulateRunningTime(0L).
            if (!continuedSession && lifecycle.stateFlow.value is PausedState) {
                lifecycle.accumulateRunningTime(0L)
            }
        }
    }

    fun drainPendingStart() {
        // All three must hold: the app is foreground, no start is in flight, and the state is
        // ErrorState, FailedState2 or FailedState.
        if (visibility == AppVisibility.FOREGROUND && pendingSequence == null) {
            val stateVal = lifecycle.stateFlow.value
            if (stateVal is ErrorState || stateVal is FailedState2
                || stateVal is FailedState
            ) {
                val pending = pendingStart
                // A queued request takes precedence over a pending restart and is launched as a
                // non-restart.
                if (pending != null) {
                    pendingStart = null
                    launchStart(pending, false)
                } else if (restartPending) {
                    val marker = lifecycle.epochMarker
                    val count = lifecycle.restartCount.get()
                    // A restart launches only if epochMarker is null or differs from restartCount;
                    // marker 2 with count 2 skips it and leaves restartPending set.
                    if (marker == null || marker != count) {
                        restartPending = false
                        launchStart(StartRequest(RestartTrigger, false), true)
                    }
                }
            }
        }
    }

    fun postVisibilityTransition(newVisibility: AppVisibility, timestamp: Long) {
        // Fails only when the channel rejects the send; the visibility change is then lost and
        // only logged.
        if (enqueue(CadenceEvent(newVisibility, timestamp)).isFailure) {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Failed to enqueue process visibility transition: $newVisibility",
                        Verbose.LogLevel.ERROR,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) { e.printStackTrace() }
            }
        }
    }

    fun setPendingStart(request: StartRequest) {
        val current = pendingStart
        if (current != null) {
            val currentTrigger = current.trigger
            val kept: StartRequest
            val newTrigger = request.trigger

            // A queued explicit or session trigger is kept against any other trigger; otherwise
            // the newer request replaces it. A queued ExplicitStartTrigger survives an incoming
            // RestartTrigger but is replaced by an incoming SessionTrigger.
            kept = if ((currentTrigger is ExplicitStartTrigger || currentTrigger is SessionTrigger)
                && !(newTrigger is ExplicitStartTrigger) && !(newTrigger is SessionTrigger)) current else request

            if (kept === current) {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "Keeping explicit pending start ${current.trigger}; ignoring lower-priority ${request.trigger}",
                            Verbose.LogLevel.INFO,
                            Verbose.LogTag.SESSION
                        )
                    } catch (e: Exception) { e.printStackTrace() }
                }
                return
            }
        }
        pendingStart = request
    }

    fun launchStart(request: StartRequest, restart: Boolean) {
        // With the counter at 4, this start gets sequence 5, and only onTransitionResult for 5
        // clears pendingSequence.
        sequenceCounter++
        val sequence = sequenceCounter
        // A normal start also consumes a restart that is already pending, so one launch serves
        // both; the flag is passed on to the task.
        val consumesRestart = restart || restartPending
        if (consumesRestart) restartPending = false
        pendingSequence = sequence

        scope.launch(block = SessionStartTask(this, request, sequence, restart, consumesRestart, null))
    }
}

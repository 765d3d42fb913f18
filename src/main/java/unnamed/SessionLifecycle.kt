package unnamed

import android.os.SystemClock
import app.bridge.dispatch.EventRecorder
import com.uxcam.internals.InitResult
import com.uxcam.internals.ScreenContextType
import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Owns all lifecycle state. Single entry point for state + timing.
 * Thread-safe via a coroutine Mutex.
 *
 * Two sources of truth:
 * - stateFlow: what state we're in (single source of truth)
 * - leaseMap: who owns cancel leases
 */
class SessionLifecycle(
    private val timing: TimingState
) {
    /**
     * Set by recordTiming requests, turned into BackgroundEnteredState by pauseDelay on every
     * accepted stop, and reset to NoDelay on a fresh start or a failure.
     */
    @Volatile
    private var delayState: DelayState = NoDelay

    /**
     * Context of the session being stopped, kept so currentSessionInfo and activeHandle still
     * resolve it during PendingStop; it stays null when the stopped session was still in
     * StartingState and had no context.
     */
    @Volatile
    private var stoppingSession: SessionContext? = null

    /**
     * Guards every suspend transition; the non-suspend readers below read the volatile fields
     * without it and may see a state that is about to change.
     */
    private val mutex = Mutex()

    /**
     * Starts as ErrorState, which startSession treats like a terminal state, so the first start is
     * accepted.
     */
    private val stateFlow = MutableStateFlow(ErrorState as AppState)

    /**
     * Issued only by requestServiceStart; any stop, restart or failure nulls it, so a ServiceLease
     * held by a caller from before that no longer matches in ackServiceStarted.
     */
    @Volatile private var activeLease: ServiceLease? = null
    /**
     * Session for which recordTouch cached an anchor; isCurrentSessionActive compares against it,
     * and resetTiming clears it.
     */
    @Volatile private var pendingSessionId: String? = null
    /**
     * Reused by recordTouch for as long as it belongs to the current session, so createSnapshot
     * runs at most once per session between resets.
     */
    @Volatile private var cachedSnapshot: RecordingAnchor? = null
    @Volatile var lastEventMs: Long? = null
    /**
     * A single slot, read and written only under the mutex; a later start for yet another session
     * overwrites it.
     */
    private var queuedSessionId: String? = null

    /**
     * Delay length from the last DelayRequest, with negative input clamped to 0; delayEvents uses
     * it to open a PendingDelay.
     */
    @Volatile
    private var delayMs: Long = 0L
    /**
     * Generation counter that ServiceLease and SessionReference capture when created;
     * ackServiceStarted rejects a lease whose stamped epoch differs from the current value.
     */
    private val epoch = AtomicLong(0L)

    /**
     * The only cancel lease in force; a SessionReference here names the session whose cancel is
     * underway.
     */
    @Volatile
    private var leaseState: LeaseState = NoLease
    /**
     * Per-session lease record: startSession writes NoLease, and the later replace calls swap in a
     * SessionReference only while the entry still holds NoLease, so an absent entry stays absent.
     */
    private val leaseMap = ConcurrentHashMap<String, LeaseState>()
    /**
     * Incremented once for each RestartRequest handled by recordTiming.
     */
    private val restartCount = AtomicLong(0L)

    // lock for the recording anchor cache
    private val stateLock = ReentrantLock()

    // publish immutable snapshot for untracked/fast reads outside mutex
    private val snapshotFlow = MutableStateFlow(
        StateSnapshot(stateFlow.value, delayState, leaseState, epoch.get())
    )

    // Read-only views, observed from outside without holding the mutex
    val stateView: StateFlow<AppState> = stateFlow.asStateFlow()
    /**
     * Carries the same four values publishSnapshot writes, in one immutable object, so a reader
     * never mixes a new state with an old epoch.
     */
    val snapshotView: StateFlow<StateSnapshot> = snapshotFlow.asStateFlow()

    /**
     * SupervisorJob keeps one failing dispatchTiming coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * The message lambda is evaluated only when both verbose and debug logging are on, so building
     * the string costs nothing otherwise; a failure while logging is printed and swallowed.
     */
    private inline fun log(level: Verbose.LogLevel = Verbose.LogLevel.DEBUG, message: () -> String) {
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(message(), level, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // ===== State Management =====

    suspend fun startSession(sessionId: String): PhaseTag = mutex.withLock {
        // The tag values are compared by equality after the when block to decide whether the
        // session gets a lease entry.
        val accepted = VerifyingTag
        val alreadyRunning = AlreadyRunning
        val pending = QueuedTag
        val starting = StartingTag

        // Outcome by current state: a terminal state accepts the start; the same session already
        // in progress returns StartingTag, or AlreadyRunning if it is active; a different session
        // is stopped and the new ID queued.
        val current = stateFlow.value

        log { "[LIFECYCLE] startSession($sessionId) current=$current" }

        val out = when (current) {
            is ErrorState,
            is StoppedState,
            is FailedState -> {
                // Bumping epoch and dropping both leases cuts off any service start or cancel left
                // over from the previous run before the new one begins.
                epoch.incrementAndGet()
                activeLease = null
                releaseLease()
                delayState = NoDelay
                stoppingSession = null

                // Logged as Verifying; the caller proceeds to verification and later reports
                // verificationCompleted or verificationFailed.
                stateFlow.value = StartingState(sessionId)
                publishSnapshot()
                log { "[LIFECYCLE] State -> Verifying($sessionId)" }
                accepted
            }
            is StartingState -> {
                if (current.sessionId == sessionId) {
                    log { "[LIFECYCLE] Same session already verifying, ignoring" }
                    starting
                } else {
                    // Without a context yet, PendingStop carries a null token and stoppingSession
                    // stays null; the new ID waits in queuedSessionId until finishStop starts it.
                    log { "[LIFECYCLE] Different session verifying, auto-cancelling and queueing" }
                    epoch.incrementAndGet()
                    activeLease = null
                    queuedSessionId = sessionId
                    stoppingSession = null
                    stateFlow.value = PendingStop(current.sessionId, null)
                    publishSnapshot()
                    pending
                }
            }
            is InitializingState -> {
                if (current.session.sessionId == sessionId) {
                    log { "[LIFECYCLE] Same session already initializing, ignoring" }
                    starting
                } else {
                    log { "[LIFECYCLE] Different session initializing, auto-cancelling and queueing" }
                    epoch.incrementAndGet()
                    activeLease = null
                    queuedSessionId = sessionId
                    // The context is kept so the stopping session still resolves through
                    // currentSessionInfo while the cancel runs.
                    stoppingSession = current.session
                    stateFlow.value = PendingStop(current.session.sessionId, current.session.token)
                    publishSnapshot()
                    pending
                }
            }
            is IdleState -> {
                if (current.session.sessionId == sessionId) {
                    log { "[LIFECYCLE] Same session already service-starting, ignoring" }
                    starting
                } else {
                    log { "[LIFECYCLE] Different session service-starting, auto-stopping and queueing" }
                    // Same stop-and-queue path as for initialization; the delay is left untouched
                    // here, unlike stopSession, which pauses it.
                    epoch.incrementAndGet()
                    activeLease = null
                    queuedSessionId = sessionId
                    stoppingSession = current.session
                    stateFlow.value = PendingStop(current.session.sessionId, current.session.token)
                    publishSnapshot()
                    pending
                }
            }
            is ActiveState -> {
                // Only this branch reports AlreadyRunning; the earlier in-progress states report
                // StartingTag.
                if (current.session.sessionId == sessionId) {
                    log { "[LIFECYCLE] Same session already running, ignoring" }
                    alreadyRunning
                } else {
                    log { "[LIFECYCLE] Different session running, auto-stopping and queueing" }
                    epoch.incrementAndGet()
                    activeLease = null
                    queuedSessionId = sessionId
                    stoppingSession = current.session
                    stateFlow.value = PendingStop(current.session.sessionId, current.session.token)
                    publishSnapshot()
                    pending
                }
            }
            is PendingStop -> {
                // A session being torn down cannot be restarted under the same ID. A different ID
                // replaces whatever is queued: with A stopping and B queued, startSession(C)
                // queues C and B is dropped.
                if (current.sessionId == sessionId) {
                    log(Verbose.LogLevel.WARNING) { "[LIFECYCLE] REJECTING restart of session being stopped: $sessionId" }
                    RejectedRestart()
                } else if (queuedSessionId == sessionId) {
                    log { "[LIFECYCLE] Same session already queued, ignoring" }
                    AlreadyQueued
                } else {
                    log { "[LIFECYCLE] Queueing different session: $sessionId" }
                    queuedSessionId = sessionId
                    pending
                }
            }
        }

        // Auto-register lease if accepted or queued
        if (out == accepted || out == pending) {
            // Clear any old active lease for this session
            leaseMap[sessionId] = NoLease
        }

        out
    }

    /**
     * Closes the open running span and adds it to runningTimeMs, only while Active, without taking
     * the mutex or stateLock. Example: runStartMs 1000, now 5000 and excludedMs 500 add 3500; a
     * negative span or a negative result after exclusion adds 0.
     */
    fun accumulateRunningTime(excludedMs: Long) {
        val state = stateFlow.value
        if (state !is ActiveState) return

        val now = SystemClock.elapsedRealtime()
        // runStartMs 0 means no span is open; startTimingIfNeeded opens the next one.
        if (!timing.enabled || timing.runStartMs == 0L) return

        val delta = now - timing.runStartMs
        val normalized = if (delta < 0) 0L else delta
        val adjusted = normalized - excludedMs
        val slice = if (adjusted < 0) 0L else adjusted

        timing.runningTimeMs += slice
        timing.runStartMs = 0L
    }

    /**
     * Moves IdleState to FailedState only when it belongs to the given session; any other state
     * returns false unchanged. The queued session is dropped along with the leases, delay and
     * timing.
     */
    suspend fun failStuckServiceStart(sessionId: String): Boolean = mutex.withLock {
        val current = stateFlow.value

        when {
            current is IdleState && current.session.sessionId == sessionId -> {
                // State is stuck in ServiceStarting, force transition to Failed
                log(Verbose.LogLevel.WARNING) {
                    "[LIFECYCLE] State stuck in ServiceStarting for $sessionId, transitioning to Failed"
                }

                queuedSessionId = null
                stoppingSession = null
                activeLease = null
                releaseLease()
                delayState = NoDelay
                resetTiming()

                stateFlow.value = FailedState(InitResult.INTERNAL_ERROR, "ServiceStarting not resolved for session $sessionId")
                publishSnapshot()
                true
            }
            else -> false
        }
    }

    /**
     * Lock-free read used by activeHandle. During PendingStop it returns stoppingSession only when
     * that context belongs to the session being stopped, and null when the stop began in
     * StartingState.
     */
    private fun currentSessionInfo(): SessionContext? {
        val state = stateFlow.value
        val session = when (state) {
            is InitializingState -> state.session
            is IdleState -> state.session
            is ActiveState -> state.session
            else -> null
        }

        if (session != null) return session

        return if (state is PendingStop && stoppingSession?.sessionId == state.sessionId) {
            stoppingSession
        } else {
            null
        }
    }

    /**
     * True only while the session is current in a pre-stop state and no cancel lease names it;
     * PendingStop, Stopped and Failed always give false.
     */
    suspend fun canProceed(sessionId: String): Boolean = mutex.withLock {
        val current = stateFlow.value
        val matches = when (current) {
            is StartingState -> current.sessionId == sessionId
            is InitializingState -> current.session.sessionId == sessionId
            is IdleState -> current.session.sessionId == sessionId
            is ActiveState -> current.session.sessionId == sessionId
            else -> false
        } && (leaseState as? SessionReference)?.sessionId != sessionId

        if (!matches) {
            log(Verbose.LogLevel.DEBUG) {
                "[LIFECYCLE] shouldProceed($sessionId) = false, current=$current"
            }
        }

        matches
    }

    /**
     * Lock-free read that returns null when state.sessionId() yields none. The token comes from
     * the context, or from PendingStop, and is null for StartingState.
     */
    fun currentStatus(): SessionInfo? {
        val state = stateFlow.value
        val sessionId = state.sessionId() ?: return null
        val token = when (state) {
            is InitializingState -> state.session.token
            is IdleState -> state.session.token
            is ActiveState -> state.session.token
            is PendingStop -> state.token
            else -> null
        }
        return SessionInfo(sessionId, token, state)
    }

    /**
     * True only for a PendingDelay whose pending flag is still set; ConsumeDelayRequest clears
     * that flag but keeps the delay.
     */
    fun isDelayPending(): Boolean {
        val state = delayState as? PendingDelay ?: return false
        return state.pending
    }

    /**
     * Requires that recordTouch cached an anchor for the session that is now in IdleState or
     * ActiveState.
     */
    fun isCurrentSessionActive(): Boolean {
        val sessionId = pendingSessionId ?: return false
        return when (val state = stateFlow.value) {
            is IdleState -> state.session.sessionId == sessionId
            is ActiveState -> state.session.sessionId == sessionId
            else -> false
        }
    }

    /**
     * Opens a running span while Active and also during PendingStop, if timing is enabled and no
     * span is open (runStartMs <= 0).
     */
    fun startTimingIfNeeded() {
        val stateSnapshot = stateFlow.value
        when (stateSnapshot) {
            is ActiveState, is PendingStop -> {
                val now = SystemClock.elapsedRealtime()
                if (timing.enabled && timing.runStartMs <= 0L) {
                    timing.runStartMs = now
                }
            }
            else -> {}
        }
    }

    /**
     * Every accepted stop bumps epoch, drops the service lease, pauses the delay and moves to
     * PendingStop; completion arrives through stopCompleted or completeCancel. Active and Idle
     * sessions return StopRequested with their context; Starting and Initializing return
     * StopInProgress. queuedSessionId is left as it is.
     */
    suspend fun stopSession(deadline: Int?): StopPhase = mutex.withLock {
        val stopping = AlreadyStopping
        val notRunning = NotRunningStop

        val current = stateFlow.value

        log { "[LIFECYCLE] stopSession() current=$current" }

        val out = when (current) {
            is ActiveState -> {
                val session = current.session
                epoch.incrementAndGet()
                activeLease = null
                pauseDelay()
                stoppingSession = session
                stateFlow.value = PendingStop(session.sessionId, session.token)
                publishSnapshot()
                log { "[LIFECYCLE] State -> Stopping(${session.sessionId})" }
                StopRequested(session)
            }
            is StartingState -> {
                val session = current.sessionId
                epoch.incrementAndGet()
                activeLease = null
                pauseDelay()
                // With a deadline, a cancel lease stamped with the new epoch is recorded; leaseMap
                // changes only if startSession left this session at NoLease.
                if (deadline != null) {
                    leaseState = SessionReference(deadline, session, epoch.get())
                    leaseMap.replace(session, NoLease, leaseState)
                }
                stoppingSession = null
                stateFlow.value = PendingStop(session, null)
                publishSnapshot()
                log { "[LIFECYCLE] State -> Stopping($session) [cancelling verification]" }
                StopInProgress(session, null)
            }
            is InitializingState -> {
                val session = current.session
                epoch.incrementAndGet()
                activeLease = null
                pauseDelay()
                if (deadline != null) {
                    leaseState = SessionReference(deadline, session.sessionId, epoch.get())
                    leaseMap.replace(session.sessionId, NoLease, leaseState)
                }
                stoppingSession = session
                stateFlow.value = PendingStop(session.sessionId, session.token)
                publishSnapshot()
                log { "[LIFECYCLE] State -> Stopping(${session.sessionId}) [cancelling init]" }
                StopInProgress(session.sessionId, session)
            }
            is IdleState -> {
                val session = current.session
                epoch.incrementAndGet()
                activeLease = null
                pauseDelay()
                stoppingSession = session
                stateFlow.value = PendingStop(session.sessionId, session.token)
                publishSnapshot()
                log { "[LIFECYCLE] State -> Stopping(${session.sessionId}) [service starting]" }
                StopRequested(session)
            }
            is PendingStop -> {
                log { "[LIFECYCLE] Already stopping, ignoring" }
                stopping
            }
            else -> {
                log { "[LIFECYCLE] Not running, nothing to stop" }
                notRunning
            }
        }

        out
    }

    /**
     * Allowed only from the ACTIVITY phase of the same session. It issues a ServiceLease stamped
     * with the current epoch and moves to IdleState; the caller must hand that lease to
     * ackServiceStarted. Every other case returns an error and leaves state unchanged.
     */
    suspend fun requestServiceStart(session: SessionContext): ServiceStartResult = mutex.withLock {
        val current = stateFlow.value
        when {
            current is InitializingState &&
                    current.session.sessionId == session.sessionId &&
                    current.phase == ScreenContextType.ACTIVITY -> {
                val lease = ServiceLease(epoch.get(), session.sessionId)
                activeLease = lease
                stateFlow.value = IdleState(session)
                publishSnapshot()
                log { "[LIFECYCLE] State -> ServiceStarting(${session.sessionId})" }
                ServiceStartingResult(lease)
            }
            current is InitializingState -> {
                log(Verbose.LogLevel.WARNING) { "[LIFECYCLE] serviceStartRequested ignored - state=$current" }
                ServiceStartError("Invalid initialization phase for service start")
            }
            current is IdleState && current.session.sessionId == session.sessionId -> {
                log(Verbose.LogLevel.WARNING) { "[LIFECYCLE] serviceStartRequested ignored - state=$current" }
                ServiceStartError("Service start already in progress")
            }
            current is IdleState -> {
                log(Verbose.LogLevel.WARNING) { "[LIFECYCLE] serviceStartRequested ignored - state=$current" }
                ServiceStartError("Different session is already service-starting")
            }
            else -> {
                log(Verbose.LogLevel.WARNING) { "[LIFECYCLE] serviceStartRequested ignored - state=$current" }
                ServiceStartError("Lifecycle state does not allow service start")
            }
        }
    }

    /**
     * An already Active session with the lease's ID returns true at once. Otherwise the lease must
     * be the exact one issued, epoch unchanged since then, and no cancel lease on the session.
     * Example: a lease stamped at epoch 4 fails once stopSession raises epoch to 5.
     */
    suspend fun ackServiceStarted(lease: ServiceLease): Boolean = mutex.withLock {
        val current = stateFlow.value
        when {
            current is ActiveState && current.session.sessionId == lease.sessionId -> true
            current is IdleState &&
                    current.session.sessionId == lease.sessionId &&
                    activeLease == lease &&
                    lease.epoch == epoch.get() &&
                    !hasLease(lease.sessionId) -> {
                stateFlow.value = ActiveState(current.session)
                publishSnapshot()
                activeLease = null
                log { "[LIFECYCLE] ackServiceStarted -> Running(${lease.sessionId})" }
                true
            }
            else -> {
                log(Verbose.LogLevel.WARNING) { "[LIFECYCLE] ackServiceStarted ignored - lease=$lease state=$current activeLease=$activeLease epoch=${epoch.get()}" }
                false
            }
        }
    }.also { running ->
        // The session start's steps for a running session (its timeline, the screen in front, ANR detection) run as
        // it reaches Running, outside the mutex, for the process's state machine.
        if (running && instance === this) EventRecorder.runningSession()
    }

    /**
     * The same test as the acknowledging branch of ackServiceStarted, without changing state, so a
     * service start in progress can check whether it is still wanted.
     */
    suspend fun isLeaseCurrent(lease: ServiceLease): Boolean = mutex.withLock {
        val current = stateFlow.value
        current is IdleState &&
                current.session.sessionId == lease.sessionId &&
                activeLease == lease &&
                lease.epoch == epoch.get() &&
                !hasLease(lease.sessionId)
    }

    /**
     * Applies from any state; the queued session, both leases, the delay and all timing are
     * dropped.
     */
    suspend fun transitionToFailed(error: InitResult, message: String) = mutex.withLock {
        log(Verbose.LogLevel.WARNING) { "[LIFECYCLE] Transition to Failed($error) from ${stateFlow.value}" }

        queuedSessionId = null
        stoppingSession = null
        activeLease = null
        releaseLease()
        delayState = NoDelay
        resetTiming()

        stateFlow.value = FailedState(error, message)
        publishSnapshot()
    }

    /**
     * Completes only a stop of the named session, whereas stopCompleted completes whatever is
     * stopping; both return the queued ID the caller must start next, or null.
     */
    suspend fun completeCancel(sessionId: String): String? = mutex.withLock {
        val current = stateFlow.value
        log { "[LIFECYCLE] cancelCompleted($sessionId) current=$current" }

        if (current is PendingStop && current.sessionId == sessionId) {
            finishStop(sessionId, "cancel completed")
        } else {
            log(Verbose.LogLevel.WARNING) { "[LIFECYCLE] cancelCompleted($sessionId) called but state is $current" }
            null
        }
    }

    suspend fun stopCompleted(): String? = mutex.withLock {
        val current = stateFlow.value
        log { "[LIFECYCLE] stopCompleted() current=$current" }

        if (current is PendingStop) {
            finishStop(current.sessionId, "stop completed")
        } else {
            log(Verbose.LogLevel.WARNING) { "[LIFECYCLE] stopCompleted called but not in Stopping state" }
            null
        }
    }

    /**
     * Caller holds the mutex. The cancel lease is released only if it belongs to the finished
     * session. A queued session gets a fresh epoch and StartingState, and its ID is returned for
     * the caller to verify; otherwise the state becomes StoppedState.
     */
    private fun finishStop(finishedSessionId: String, reason: String): String? {
        val queued = queuedSessionId
        queuedSessionId = null
        stoppingSession = null
        activeLease = null
        releaseLease(finishedSessionId)
        resetTiming()

        return if (queued != null) {
            epoch.incrementAndGet()
            stateFlow.value = StartingState(queued)
            publishSnapshot()
            log { "[LIFECYCLE] State -> Verifying($queued) [$reason]" }
            queued
        } else {
            stateFlow.value = StoppedState
            publishSnapshot()
            log { "[LIFECYCLE] State -> Stopped [$reason]" }
            null
        }
    }

    /**
     * With no expected ID, any SessionReference is cleared; with one, only a lease naming that
     * session is cleared.
     */
    private fun releaseLease(expectedSessionId: String? = null) {
        val lease = leaseState as? SessionReference ?: return
        if (expectedSessionId == null || lease.sessionId == expectedSessionId) {
            leaseState = NoLease
        }
    }

    /**
     * Caller holds the mutex. The epoch bump makes any issued ServiceLease stale before the cancel
     * lease is stamped with the new value, and the token is null when there is no context.
     */
    private fun openLease(sessionId: String, deadline: Int, session: SessionContext?) {
        epoch.incrementAndGet()
        activeLease = null
        leaseState = SessionReference(deadline, sessionId, epoch.get())
        leaseMap.replace(sessionId, NoLease, leaseState)

        stoppingSession = session
        stateFlow.value = PendingStop(sessionId, session?.token)
        publishSnapshot()
    }

    private fun hasLease(sessionId: String): Boolean {
        val lease = leaseState
        return lease is SessionReference && lease.sessionId == sessionId
    }

    /**
     * Entry point for a cancel. If this session already holds the cancel lease, the caller joins
     * the stop in progress, or gets AlreadyCancelled when that lease outlived its stop. Otherwise
     * a matching pre-service state gives PreServiceCancel and a matching Idle or Active state
     * gives ActiveCancel, both through openLease; a mismatch gives NoOpNotFound.
     */
    suspend fun beginSession(sessionId: String, deadline: Int): CancelOutcome2 = mutex.withLock {
        val current = stateFlow.value

        if (hasLease(sessionId)) {
            return@withLock when (current) {
                is PendingStop -> {
                    if (current.sessionId == sessionId) {
                        JoinExistingStop(sessionId, current.token)
                    } else {
                        AlreadyCancelled(sessionId)
                    }
                }
                else -> AlreadyCancelled(sessionId)
            }
        }

        when (current) {
            is StartingState -> {
                if (current.sessionId != sessionId) {
                    NoOpNotFound(sessionId)
                } else {
                    openLease(sessionId, deadline, session = null)
                    PreServiceCancel(sessionId, null, null)
                }
            }

            is InitializingState -> {
                val session = current.session
                if (session.sessionId != sessionId) {
                    NoOpNotFound(sessionId)
                } else {
                    openLease(sessionId, deadline, session)
                    PreServiceCancel(sessionId, session, session.token)
                }
            }

            is IdleState -> {
                val session = current.session
                if (session.sessionId != sessionId) {
                    NoOpNotFound(sessionId)
                } else {
                    openLease(sessionId, deadline, session)
                    ActiveCancel(sessionId, session, session.token)
                }
            }

            is ActiveState -> {
                val session = current.session
                if (session.sessionId != sessionId) {
                    NoOpNotFound(sessionId)
                } else {
                    openLease(sessionId, deadline, session)
                    ActiveCancel(sessionId, session, session.token)
                }
            }

            is PendingStop -> {
                if (current.sessionId != sessionId) {
                    NoOpNotFound(sessionId)
                } else {
                    // No epoch bump here, because the stop already invalidated earlier leases; the
                    // cancel lease reuses the current epoch so the caller can join that stop.
                    leaseState = SessionReference(deadline, sessionId, epoch.get())
                    leaseMap.replace(sessionId, NoLease, leaseState)
                    publishSnapshot()
                    JoinExistingStop(sessionId, current.token)
                }
            }

            else -> NoOpNotFound(sessionId)
        }
    }

    /**
     * Only the same session in StartingState is affected; it skips PendingStop and goes straight
     * through finishStop, so a queued session starts at once.
     */
    suspend fun abandonVerification(sessionId: String): Unit = mutex.withLock {
        val current = stateFlow.value
        if (current is StartingState && current.sessionId == sessionId) {
            epoch.incrementAndGet()
            activeLease = null
            pauseDelay()
            finishStop(sessionId, "verification abandoned")
        } else {
            log(Verbose.LogLevel.DEBUG) { "[LIFECYCLE] abandonVerification($sessionId) ignored - state=$current" }
        }
    }

    /**
     * Only the same session in StartingState moves to FailedState; in any other state the call is
     * logged and ignored.
     */
    suspend fun verificationFailed(sessionId: String, error: InitResult, message: String) = mutex.withLock {
        val current = stateFlow.value
        if (current is StartingState && current.sessionId == sessionId) {
            stateFlow.value = FailedState(error, message)
            publishSnapshot()
            log { "[LIFECYCLE] State -> Failed($error, $message)" }
        } else {
            log(Verbose.LogLevel.WARNING) { "[LIFECYCLE] verificationFailed ignored - state=$current" }
        }
    }

    /**
     * StartingState moves to InitializingState in the CONTEXT phase with the full context; false
     * tells the caller that its verification no longer matches the current state.
     */
    suspend fun verificationCompleted(session: SessionContext): Boolean = mutex.withLock {
        val current = stateFlow.value
        val matches =
            current is StartingState && current.sessionId == session.sessionId

        if (!matches) {
            log(Verbose.LogLevel.WARNING) {
                "[LIFECYCLE] verificationCompleted ignored - state=$current, expected Verifying(${session.sessionId})"
            }
            return@withLock false
        }

        stoppingSession = null
        activeLease = null

        stateFlow.value = InitializingState(session, ScreenContextType.CONTEXT)
        publishSnapshot()
        log { "[LIFECYCLE] State -> Initializing(${session.sessionId}, CONTEXT)" }
        true
    }

    /**
     * Advancing to the ACTIVITY phase is what requestServiceStart requires.
     */
    suspend fun contextPhaseCompleted(session: SessionContext): Boolean = mutex.withLock {
        val current = stateFlow.value
        val matches =
            current is InitializingState &&
                    current.session.sessionId == session.sessionId &&
                    current.phase == ScreenContextType.CONTEXT

        if (!matches) {
            log(Verbose.LogLevel.WARNING) {
                "[LIFECYCLE] contextPhaseCompleted ignored - state=$current"
            }
            return@withLock false
        }

        stateFlow.value = InitializingState(session, ScreenContextType.ACTIVITY)
        publishSnapshot()
        log { "[LIFECYCLE] State -> Initializing(${session.sessionId}, ACTIVITY)" }
        true
    }

    /**
     * Clears the queued ID only when it matches, so at most one caller can claim a given restart;
     * it returns false if none is queued or a different ID is.
     */
    suspend fun consumeRestartRequest(sessionId: String): Boolean = mutex.withLock {
        if (queuedSessionId == sessionId) {
            queuedSessionId = null
            true
        } else {
            false
        }
    }

    // ===== Timing =====

    fun recordTouch(now: Long, sessionId: String?): RecordingAnchor? = stateLock.withLock {
        // Under stateLock, returns an anchor only for an Idle or Active session, and only for the
        // ID given when one is given. Repeated calls for the same session get the cached anchor;
        // it also installs a provider that reads runningTimeMs, and any failure doing so is
        // ignored.
        val current = stateFlow.value
        val activeId = when (current) {
            is IdleState -> current.session.sessionId
            is ActiveState -> current.session.sessionId
            else -> return@withLock null
        }

        if (sessionId != null && sessionId != activeId) return@withLock null
        val existing = cachedSnapshot
        if (existing != null && existing.localSessionId == activeId) return@withLock existing

        val snapshot = timing.createSnapshot(now, activeId)

        try {
            Callbacks.timingProvider = { timing.runningTimeMs }
        } catch (e: Throwable) {
        }
        // Setting this makes isCurrentSessionActive report true for this session.
        pendingSessionId = activeId
        cachedSnapshot = snapshot
        snapshot
    }

    /**
     * Runs on every failure and at the end of every stop. It disables timing, zeroes the counters,
     * sets lastMarkMs back to Long.MIN_VALUE and removes the provider, so the next recordTouch
     * builds a fresh anchor.
     */
    private fun resetTiming() {
        stateLock.withLock {
            pendingSessionId = null
            cachedSnapshot = null
            timing.enabled = false
            timing.sessionStartMs = 0L
            timing.sessionStartWallMs = 0L
            timing.pausedTotalMs = 0L
            timing.runStartMs = 0L
            timing.runningTimeMs = 0L
            timing.lastMarkMs.set(Long.MIN_VALUE)
            try {
                Callbacks.timingProvider = null
            } catch (e: Throwable) {
            }
        }
    }

    // ===== State Snapshot =====

    private fun publishSnapshot() {
        // Must follow every change to state, delay, lease or epoch made under the mutex; otherwise
        // snapshotView lags behind stateView.
        snapshotFlow.value = StateSnapshot(stateFlow.value, delayState, leaseState, epoch.get())
    }

    // ===== Delay Management =====

    suspend fun recordTiming(request: TimingRequest): LifecycleResult = mutex.withLock {
        // Applies a timing request under the mutex and returns the events the caller should act
        // on, together with the state and epoch at that moment; the snapshot is published even
        // when nothing changed.
        val schedule = mutableListOf<LifecycleEvent>()

        when (request) {
            is DelayRequest -> {
                // A positive delay resets delayState to NoDelay until a LeaseRequest opens a
                // PendingDelay; a zero delay leaves delayState as it is.
                val safeDelay = if (request.delayMs < 0) 0L else request.delayMs
                delayMs = safeDelay
                if (safeDelay > 0) {
                    delayState = NoDelay // Set to NoDelay initially, will be set to PendingDelay when routed
                }
            }
            is ClearDelayRequest -> {
                delayMs = 0L
                delayState = NoDelay
            }
            is ConsumeDelayRequest -> {
                val state = delayState
                if (state is PendingDelay) {
                    // Keeps the start time and length but clears the pending flag, so
                    // isDelayPending turns false.
                    delayState = PendingDelay(state.startMs, state.delayMs, false)
                }
            }
            is LeaseRequest -> schedule += delayEvents(request.timestampMs)
            is RestartRequest -> {
                // Restart and resume both resolve the delay; only a restart is counted.
                restartCount.incrementAndGet()
                schedule += resolveDelay(request.timestampMs)
            }

            is ResumeRequest -> schedule += resolveDelay(request.timestampMs)
        }

        publishSnapshot()

        LifecycleResult(stateFlow.value, schedule, epoch.get())
    }

    /**
     * Returns nothing, and keeps delayState, only when isActive() is false and the state is
     * PendingStop; in every other case delayState is cleared and the stored state decides the
     * events.
     */
    private fun resolveDelay(now: Long): List<LifecycleEvent> {
        val current = delayState
        val isDownload = current.isActive() || stateFlow.value !is PendingStop

        if (!isDownload) {
            return emptyList()
        }
        delayState = NoDelay

        return when (current) {
            is NoDelay -> emptyList()

            is PendingDelay -> {
                // Elapsed time is clamped at 0 if the clock reads before the start. Example: start
                // 1000, delay 5000, now 3000 gives [DelayEvent(false), DelayDurationEvent(2000,
                // 5000)], and now 7000 gives [DelayEvent(false), StopEvent, ResumeEvent].
                val elapsed = (now - current.startMs).let { if (it < 0) 0L else it }
                val allowed = current.delayMs
                val event = DelayEvent(false)
                // Once the session is no longer running, only the end state's failure events
                // follow the DelayEvent.
                if (!stateFlow.value.isRunning()) {
                    return listOf(event) + failureEvents()
                }
                if (elapsed < allowed) {
                    listOf(event, DelayDurationEvent(elapsed, allowed))
                } else listOf(event, StopEvent, ResumeEvent)
            }

            else -> failureEvents() // BackgroundEnteredState
        }
    }

    /**
     * StoppedState gives a ResumeEvent. FailedState gives one for error ordinals 0, 3, 4 and 6,
     * and none for 1, 2 and 5; any other ordinal throws.
     */
    private fun failureEvents(): List<LifecycleEvent> {
        return when (val state = stateFlow.value) {
            is StoppedState -> listOf(ResumeEvent)
            is FailedState -> when (state.error.ordinal) {
                0, 3, 4, 6 -> listOf(ResumeEvent)
                1, 2, 5 -> emptyList()
                else -> throw NoWhenBranchMatchedException()
            }
            else -> emptyList()
        }
    }

    /**
     * A pending delay becomes BackgroundEnteredState with its start time kept; any other delay
     * state is left unchanged.
     */
    private fun pauseDelay() {
        val state = delayState
        if (state is PendingDelay) {
            delayState = BackgroundEnteredState(state.startMs)
        }
    }

    /**
     * Called for a LeaseRequest and does nothing when isActive() is false. A positive delayMs
     * opens a PendingDelay at now and emits DelayEvent(true); a zero delay records
     * BackgroundEnteredState and emits StopEvent only if the session is running.
     */
    private fun delayEvents(now: Long): List<LifecycleEvent> {
        val current = delayState
        if (!current.isActive()) return emptyList()
        if (delayMs > 0) {
            delayState = PendingDelay(now, delayMs)
            return listOf(DelayEvent(true))
        }
        delayState = BackgroundEnteredState(now)
        return if (stateFlow.value.isRunning()) listOf(StopEvent) else emptyList()
    }

    /**
     * Fire-and-forget: the result is discarded, and separately dispatched requests compete for the
     * mutex in no guaranteed order.
     */
    fun dispatchTiming(request: TimingRequest) {
        scope.launch {
            recordTiming(request)
        }
    }

    companion object {
        /**
         * Must be assigned from outside; activeHandle and the post-acknowledge EventRecorder call
         * both act only through it.
         */
        @Volatile
        @JvmField
        var instance: SessionLifecycle? = null

        // Hot path: no locks, just reads instance
        @JvmStatic
        fun activeHandle(expectedSessionId: String): SessionHandle? {
            // Without locking, returns the handle of the context whose ID matches, including a
            // stopping session during PendingStop; the answer can be overtaken by a concurrent
            // transition.
            val lifecycle = instance ?: return null
            // Reads stateFlow.value, no mutex
            val matchingContext = lifecycle.currentSessionInfo()?.takeIf {
                it.sessionId == expectedSessionId
            } ?: return null

            return matchingContext.handle
        }
    }
}

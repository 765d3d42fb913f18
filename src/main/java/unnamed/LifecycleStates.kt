package unnamed

import android.os.SystemClock
import com.uxcam.internals.InitResult
import com.uxcam.internals.ScreenContextType
import java.util.concurrent.atomic.AtomicLong

/*
 * The states, leases, delays and results of SessionLifecycle, the session state machine, written
 * from what it reads of them.
 */

/** A state of the session state machine. */
sealed class AppState {
    /** The session this state is about, null in the states without one. */
    fun sessionId(): String? = when (this) {
        is StartingState -> sessionId
        is InitializingState -> session.sessionId
        is IdleState -> session.sessionId
        is ActiveState -> session.sessionId
        is PendingStop -> sessionId
        else -> null
    }

    /** Whether a session records now. */
    fun isRunning(): Boolean = this is ActiveState
}

/** No session yet; the first start leaves it as from a stop or a failure. */
object ErrorState : AppState() {
    override fun toString() = "Idle"
}

object StoppedState : AppState() {
    override fun toString() = "Stopped"
}

data class FailedState(val error: InitResult, val message: String?) : AppState()

/** The session is being verified. */
data class StartingState(val sessionId: String) : AppState() {
    override fun toString() = "Verifying($sessionId)"
}

/** Verified; its context, then its activity, are being set up. */
data class InitializingState(val session: SessionContext, val phase: ScreenContextType) : AppState() {
    override fun toString() = "Initializing(${session.sessionId}, $phase)"
}

/** The recording service is starting under a lease. */
data class IdleState(val session: SessionContext) : AppState() {
    override fun toString() = "ServiceStarting(${session.sessionId})"
}

data class ActiveState(val session: SessionContext) : AppState() {
    override fun toString() = "Running(${session.sessionId})"
}

data class PendingStop(val sessionId: String, val token: String?) : AppState() {
    override fun toString() = "Stopping($sessionId)"
}

/** A verified session: its local id, its backend id (token) and its recording handle. */
data class SessionContext(val sessionId: String, val token: String?, val handle: SessionHandle? = null)

/**
 * A session's handle; the Intercom overlays read the messenger's session through it too: result is
 * the session's answer once known, completion completes when its start has finished either way.
 */
class SessionHandle {
    @JvmField @Volatile var result: Any? = null
    @JvmField val completion = OneShotCompletion()
}

data class SessionInfo(val sessionId: String, val token: String?, val state: AppState)

/** What startSession did. */
sealed class PhaseTag

object VerifyingTag : PhaseTag() {
    override fun toString() = "Accepted"
}

object StartingTag : PhaseTag() {
    override fun toString() = "AlreadyStarting"
}

object QueuedTag : PhaseTag() {
    override fun toString() = "Queued"
}

object AlreadyRunning : PhaseTag() {
    override fun toString() = "AlreadyRunning"
}

object AlreadyQueued : PhaseTag() {
    override fun toString() = "AlreadyQueued"
}

class RejectedRestart : PhaseTag() {
    override fun toString() = "RejectedRestart"
}

/** What stopSession did. */
sealed class StopPhase

object AlreadyStopping : StopPhase() {
    override fun toString() = "AlreadyStopping"
}

object NotRunningStop : StopPhase() {
    override fun toString() = "NotRunning"
}

data class StopRequested(val session: SessionContext) : StopPhase()

data class StopInProgress(val sessionId: String, val session: SessionContext?) : StopPhase()

/** The lease under which the recording service starts; a later epoch voids it. */
data class ServiceLease(val epoch: Long, val sessionId: String)

sealed class ServiceStartResult

data class ServiceStartingResult(val lease: ServiceLease) : ServiceStartResult()

data class ServiceStartError(val message: String) : ServiceStartResult()

/** The cancel lease of a session: none, or the one a cancel holds until its deadline. */
sealed class LeaseState

object NoLease : LeaseState() {
    override fun toString() = "NoLease"
}

data class SessionReference(val deadline: Int, val sessionId: String, val epoch: Long) : LeaseState()

/** What beginSession (a cancel) found. */
abstract class CancelOutcome2 {
    abstract val localSessionId: String
    abstract val backendSessionId: String?
}

data class JoinExistingStop(override val localSessionId: String, override val backendSessionId: String?) : CancelOutcome2()

data class AlreadyCancelled(override val localSessionId: String) : CancelOutcome2() {
    override val backendSessionId: String? get() = null
}

data class PreServiceCancel(
    override val localSessionId: String,
    val session: SessionContext?,
    override val backendSessionId: String?,
) : CancelOutcome2()

data class ActiveCancel(
    override val localSessionId: String,
    val session: SessionContext,
    override val backendSessionId: String?,
) : CancelOutcome2()

/** The short break: how long the app may stay in the background before the session stops. */
interface DelayState {
    /** Whether a pending break holds the session back. */
    fun isBlocking(): Boolean
}

/** True while no break is counted, so that a new one may be armed. */
fun DelayState.isActive(): Boolean = this is NoDelay

object NoDelay : DelayState {
    override fun isBlocking() = false

    override fun toString() = "NoDelay"
}

data class PendingDelay(val startMs: Long, val delayMs: Long, val pending: Boolean = true) : DelayState {
    override fun isBlocking() = pending
}

data class StateSnapshot(val state: AppState, val delay: DelayState, val lease: LeaseState, val epoch: Long)

/** A timing input of the state machine. */
sealed class TimingRequest

/** The configured short break. */
data class DelayRequest(val delayMs: Long) : TimingRequest()

object ClearDelayRequest : TimingRequest()

object ConsumeDelayRequest : TimingRequest()

/** The app went to the background. */
data class LeaseRequest(val timestampMs: Long) : TimingRequest()

data class RestartRequest(val timestampMs: Long) : TimingRequest()

/** The app came back to the foreground. */
data class ResumeRequest(val timestampMs: Long) : TimingRequest()

/** What the caller is to do after a timing input. */
sealed class LifecycleEvent

data class DelayEvent(val started: Boolean) : LifecycleEvent()

data class DelayDurationEvent(val elapsedMs: Long, val delayMs: Long) : LifecycleEvent()

object StopEvent : LifecycleEvent() {
    override fun toString() = "StopEvent"
}

object ResumeEvent : LifecycleEvent() {
    override fun toString() = "ResumeEvent"
}

data class LifecycleResult(val state: AppState, val events: List<LifecycleEvent>, val epoch: Long)

/** The running time of a session, counted while it records and not in breaks. */
class TimingState {
    @Volatile var enabled = false
    @Volatile var sessionStartMs = 0L
    @Volatile var sessionStartWallMs = 0L
    @Volatile var pausedTotalMs = 0L
    @Volatile var runStartMs = 0L
    @Volatile var runningTimeMs = 0L
    val lastMarkMs = AtomicLong(Long.MIN_VALUE)

    /** Anchors the session's clock at its first touch (now: elapsed realtime in ms) and starts counting. */
    fun createSnapshot(now: Long, sessionId: String): RecordingAnchor {
        val wall = System.currentTimeMillis()
        enabled = true
        sessionStartMs = now
        sessionStartWallMs = wall
        runStartMs = now
        return RecordingAnchor(SystemClock.elapsedRealtimeNanos(), now, wall, sessionId)
    }
}

/** Who reads the running time of the current session. */
object Callbacks {
    @JvmField
    @Volatile
    var timingProvider: (() -> Long)? = null
}

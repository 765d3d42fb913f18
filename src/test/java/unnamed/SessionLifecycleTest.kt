/*
 * Drives SessionLifecycle, built on a TimingState, through starting, verification, the context
 * phase, a service lease and its acknowledgement, and through stops, queued starts and cancels,
 * checking each call's result and the state in stateView. Suspend calls run inside runBlocking,
 * and each test gets a fresh machine. running() brings a session to the active state in the
 * required order. The last test feeds timing requests with timestamps in milliseconds and checks
 * the events they produce.
 */
package unnamed

import com.uxcam.internals.InitResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionLifecycleTest {
    private val machine = SessionLifecycle(TimingState())

    /**
     * The order here is required: start, verification, context phase, service start request, then
     * the acknowledgement of its lease.
     */
    private suspend fun running(id: String): ServiceLease {
        val session = SessionContext(id, "b-$id")
        machine.startSession(id)
        assertTrue(machine.verificationCompleted(session))
        assertTrue(machine.contextPhaseCompleted(session))
        val lease = (machine.requestServiceStart(session) as ServiceStartingResult).lease
        assertTrue(machine.ackServiceStarted(lease))
        return lease
    }

    @Test
    fun aSessionRunsOnlyThroughVerificationContextAndAnAcknowledgedServiceLease() = runBlocking {
        val session = SessionContext("s1", "b1")
        assertEquals(VerifyingTag, machine.startSession("s1"))
        // A second start of the same id while it is still starting is reported, not begun again.
        assertEquals(StartingTag, machine.startSession("s1"))
        // no service start before verification and the context phase
        assertTrue(machine.requestServiceStart(session) is ServiceStartError)
        // The context phase is refused before verification.
        assertFalse(machine.contextPhaseCompleted(session))
        assertTrue(machine.verificationCompleted(session))
        assertTrue(machine.requestServiceStart(session) is ServiceStartError)
        assertTrue(machine.contextPhaseCompleted(session))
        val lease = (machine.requestServiceStart(session) as ServiceStartingResult).lease
        assertTrue(machine.ackServiceStarted(lease))
        assertEquals(ActiveState(session), machine.stateView.value)
        assertEquals(AlreadyRunning, machine.startSession("s1"))
    }

    @Test
    fun aRefusedVerificationFailsAndAStopOrNewStartVoidsAnOpenLease() = runBlocking {
        machine.startSession("s1")
        // The failure keeps its result code and message in the failed state.
        machine.verificationFailed("s1", InitResult.VERIFICATION_FAILED, "refused")
        assertEquals(FailedState(InitResult.VERIFICATION_FAILED, "refused"), machine.stateView.value)

        val session = SessionContext("s2", "b2")
        machine.startSession("s2")
        machine.verificationCompleted(session)
        machine.contextPhaseCompleted(session)
        val lease = (machine.requestServiceStart(session) as ServiceStartingResult).lease
        // a new session while s2's service starts: s2 stops, s3 is queued, the lease is void
        assertEquals(QueuedTag, machine.startSession("s3"))
        // The lease was voided by the new start, so its acknowledgement is refused.
        assertFalse(machine.ackServiceStarted(lease))
        // s2 is being stopped, so starting it again is rejected.
        assertTrue(machine.startSession("s2") is RejectedRestart)
        // Ending the stop gives the queued id, and the machine moves on to start it.
        assertEquals("s3", machine.stopCompleted())
        assertEquals(StartingState("s3"), machine.stateView.value)
    }

    @Test
    fun aCancelHoldsALeaseUntilItCompletes() = runBlocking {
        machine.startSession("s1")
        // A cancel before any service starts; a second cancel joins the stop already under way.
        assertTrue(machine.beginSession("s1", 30) is PreServiceCancel)
        assertTrue(machine.beginSession("s1", 30) is JoinExistingStop)
        assertFalse(machine.canProceed("s1"))
        assertTrue(machine.beginSession("other", 30) is NoOpNotFound)
        // No session is queued behind the cancelled one, so completeCancel gives null and the
        // machine stops.
        assertNull(machine.completeCancel("s1"))
        assertEquals(StoppedState, machine.stateView.value)
    }

    @Test
    fun aShortBreakStopsTheSessionOnlyWhenTheAppStaysAwayLongerThanTheDelay() = runBlocking {
        running("s1")
        machine.recordTiming(DelayRequest(5000))
        // Going to the background at 1000 ms starts the 5000 ms delay.
        assertEquals(listOf(DelayEvent(true)), machine.recordTiming(LeaseRequest(1000)).events)
        // Back at 3000 ms after 2000 ms away, less than the delay, so the session keeps running
        // and the time away is reported against the delay.
        assertEquals(
            listOf(DelayEvent(false), DelayDurationEvent(2000, 5000)),
            machine.recordTiming(ResumeRequest(3000)).events,
        )
        machine.recordTiming(LeaseRequest(4000))
        // Away from 4000 to 9000 ms, 5000 ms, equal to the delay, so the session is stopped and
        // started again.
        assertEquals(listOf(DelayEvent(false), StopEvent, ResumeEvent), machine.recordTiming(ResumeRequest(9000)).events)
        // without a delay, going to the background stops a running session at once
        machine.recordTiming(ClearDelayRequest)
        assertEquals(listOf(StopEvent), machine.recordTiming(LeaseRequest(10000)).events)
    }
}

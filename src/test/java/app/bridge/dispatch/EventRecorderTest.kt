/*
 * Runs UXCam's logging calls against EventRecorder under Robolectric. Each test clears the
 * lifecycle instance and builds a SessionRegistry. runningSession then sets EventRecorder.config
 * and takes a new session through the lifecycle's steps in order, after which logged events are
 * accepted. The tests log events, exceptions and taps, or block the main thread, and read the
 * results back from EventRecorder's store, its data file and its statistics. The static state in
 * EventRecorder outlives each test, so counters are read relative to their earlier value and the
 * ANR ticker is stopped explicitly.
 */
package app.bridge.dispatch

import app.session2.CheckpointManager
import app.session2.EventConfig
import com.uxcam.UXCam
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ServiceStartingResult
import unnamed.SessionContext
import unnamed.SessionLifecycle
import unnamed.SessionRegistry
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class EventRecorderTest {
    @Before
    fun freshSdk() {
        // The lifecycle instance is static, so it is cleared before each test.
        SessionLifecycle.instance = null
        SessionRegistry(RuntimeEnvironment.getApplication())
    }

    // behind the key verification: a session that verified and runs, with its settings' limits
    private fun runningSession(config: EventConfig) = runBlocking {
        EventRecorder.config = config
        val machine = UXCam.lifecycle()
        val session = SessionContext(UUID.randomUUID().toString(), "b1")
        // The calls go in this order: start, verification, context phase, then a service-start
        // request whose lease is acknowledged; the cast throws if the request returns any other
        // result.
        machine.startSession(session.sessionId)
        machine.verificationCompleted(session)
        machine.contextPhaseCompleted(session)
        machine.ackServiceStarted((machine.requestServiceStart(session) as ServiceStartingResult).lease)
    }

    @Test
    fun anEventTheAppLogsGoesOnTheRunningSessionsTimelineAndDataFile() {
        // The statistics are shared across tests, so the count is read first and only its increase
        // is asserted.
        val rejected = EventRecorder.statistics.noSessionRejections.get()
        // No session runs yet, so this event is rejected.
        UXCam.logEvent("early")
        assertEquals(rejected + 1, EventRecorder.statistics.noSessionRejections.get())
        runningSession(EventConfig(0, 0, 10, 5, 50))
        UXCam.logEvent("purchase", mapOf("item" to "book"))
        // The checkpoint is written before data.txt is read.
        CheckpointManager.instance.get().writeCheckpoint("test")
        val data = JSONObject(File(EventRecorder.store.directory, "data.txt").readText())
        val event = data.getJSONArray("events").getJSONObject(0)
        assertEquals("purchase", event.getString("name"))
        assertEquals("book", event.getJSONObject("properties").getString("item"))
        // A single entry shows the early, rejected event was not held back and added later.
        assertEquals(1, data.getJSONArray("events").length())
    }

    @Test
    fun aCaughtExceptionTheAppReportsGoesOnTheTimelineWithItsProperties() {
        runningSession(EventConfig(0, 0, 10, 5, 50))
        UXCam.logException(IllegalStateException("checkout failed"), mapOf("step" to "payment"))
        val caught = EventRecorder.store.timeline(0).caughtExceptions.getJSONObject(0)
        // The message is stored under UnhandledExceptionReason even though the exception was
        // caught and passed in.
        assertEquals("checkout failed", caught.getJSONObject("exception").getString("UnhandledExceptionReason"))
        assertEquals("payment", caught.getJSONObject("properties").getString("step"))
    }

    @Test
    fun quickCloseTapsScoringTheTapCountAreARageTap() {
        // the settings' rage taps (the settings step): 3 taps, the window and radius by default (500 ms, 50 px)
        EventRecorder.applySettings(RuntimeEnvironment.getApplication(), null, JSONObject("{\"rage\":[3]}"))
        runningSession(EventConfig(0, 0, 10, 5, 50))
        // This call makes EventRecorder.taps available; the !! below throws if it is still null.
        EventRecorder.runningSession()
        val taps = EventRecorder.taps!!
        // two taps score 2: the far tap ends the run without a rage tap
        taps.logGesture(0, 100f, 100f, 1_000_000)
        // Timestamps map to the timeline by dividing by 1,000,000: the rage tap's timeline 1.3 is
        // the third gesture's 1_300_000.
        taps.logGesture(0, 103f, 104f, 1_200_000)
        taps.logGesture(0, 400f, 400f, 1_300_000)
        // a tap and a double tap score 3; the late tap ends the run: a rage tap
        taps.logGesture(1, 402f, 401f, 1_500_000)
        // The late tap comes 1_000_000 after the double tap, beyond the window, and the 400/402
        // taps lie within the radius, so the run of 1 + 2 = 3 becomes a rage tap.
        taps.logGesture(0, 402f, 401f, 2_500_000)
        val timeline = EventRecorder.store.timeline(3_000_000)
        // Index 7 of each "cor" entry is the rage flag; five gestures give five entries, and only
        // the two taps of the scored run are flagged.
        val rage = (0 until 5).map { timeline.screenTimeline.getJSONObject(0).getJSONArray("cor").getJSONArray(it).getInt(7) }
        assertEquals(listOf(0, 0, 1, 1, 0), rage)
        assertEquals("rageTap", timeline.events.getJSONObject(0).getString("name"))
        assertEquals(1.3, timeline.events.getJSONObject(0).getDouble("timeline"), 0.0)
    }

    @Test
    fun aSessionWhoseSettingsAskForAnrDetectionRecordsAnAnrRightAfterItStarts() {
        // nothing asks for the running session before the main thread is held: its ticker runs from the start
        runningSession(EventConfig(50, 400, 10, 5, 50))
        // the UI thread is the one thread named "main", as on a device
        Thread.getAllStackTraces().keys.filter { it.name == "main" }.forEach { it.name = "launcher-main" }
        // The ticker looks for the thread named "main", so the test thread takes that name and
        // holds it.
        Thread.currentThread().name = "main"
        try {
            // Blocking for 900 ms outlasts the 0.4 s duration the assertion below requires.
            Thread.sleep(900)
            val deadline = System.currentTimeMillis() + 1000L
            // Polls for up to one more second, idling the main looper so work posted to it can
            // run.
            while (EventRecorder.store.anrCount == 0 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            val anr = EventRecorder.store.timeline(0).anrs.getJSONObject(0)
            assertEquals(0, anr.getInt("anrNumber"))
            assertTrue(anr.getDouble("duration") > 0.4)
            // The stack trace is captured from the blocked thread, so it contains this test
            // method.
            assertTrue(anr.getJSONObject("stacktrace").toString().contains("aSessionWhoseSettingsAskForAnrDetection"))
        } finally {
            // The ticker is a static thread; stopping and interrupting it keeps it from running
            // into later tests.
            EventRecorder.anrTicker?.let { it.running = false; it.interrupt() }
        }
    }

    @Test
    fun theSettingsLimitsRejectEventsAndDropProperties() {
        // With these limits the calls play out as follows: the null name records nothing, the
        // 256-character name counts as name_too_large, "a" keeps "ok" but drops the six-character
        // value, the three properties of "b" become the single _UXCam_Overload key, and "c", after
        // two accepted events, counts as limit_exceeded.
        runningSession(EventConfig(0, 0, 2, 2, 5))
        UXCam.logEvent(null)
        UXCam.logEvent("x".repeat(256))
        UXCam.logEvent("a", mapOf("ok" to "1", "long" to "123456"))
        UXCam.logEvent("b", mapOf("1" to 1, "2" to 2, "3" to 3))
        UXCam.logEvent("c")
        val events = EventRecorder.store.events
        assertEquals(listOf("a", "b"), events.map { it.name })
        assertEquals(mapOf("ok" to "1"), events[0].params)
        assertEquals(setOf("_UXCam_Overload"), events[1].params.keys)
        val stats = EventRecorder.statistics.toJson()
        assertEquals(1, stats.getJSONObject("event_rejections").getInt("limit_exceeded"))
        assertEquals(1, stats.getJSONObject("event_rejections").getInt("name_too_large"))
    }
}

package app.bridge.dispatch

import app.session2.CheckpointManager
import app.session2.EventConfig
import com.uxcam.UXCam
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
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
        SessionLifecycle.instance = null
        SessionRegistry(RuntimeEnvironment.getApplication())
    }

    // behind the key verification: a session that verified and runs, with its settings' limits
    private fun runningSession(config: EventConfig) = runBlocking {
        EventRecorder.config = config
        val machine = UXCam.lifecycle()
        val session = SessionContext(UUID.randomUUID().toString(), "b1")
        machine.startSession(session.sessionId)
        machine.verificationCompleted(session)
        machine.contextPhaseCompleted(session)
        machine.ackServiceStarted((machine.requestServiceStart(session) as ServiceStartingResult).lease)
    }

    @Test
    fun anEventTheAppLogsGoesOnTheRunningSessionsTimelineAndDataFile() {
        val rejected = EventRecorder.statistics.noSessionRejections.get()
        UXCam.logEvent("early")
        assertEquals(rejected + 1, EventRecorder.statistics.noSessionRejections.get())
        runningSession(EventConfig(0, 0, 10, 5, 50))
        UXCam.logEvent("purchase", mapOf("item" to "book"))
        CheckpointManager.instance.get().writeCheckpoint("test")
        val data = JSONObject(File(EventRecorder.store.directory, "data.txt").readText())
        val event = data.getJSONArray("events").getJSONObject(0)
        assertEquals("purchase", event.getString("name"))
        assertEquals("book", event.getJSONObject("properties").getString("item"))
        assertEquals(1, data.getJSONArray("events").length())
    }

    @Test
    fun theSettingsLimitsRejectEventsAndDropProperties() {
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

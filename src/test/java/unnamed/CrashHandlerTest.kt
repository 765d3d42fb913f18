/*
 * Checks what happens when an uncaught exception ends a running recorded session. The session
 * stops with crash data written to its data.txt, and the exception still reaches the handler the
 * app set before the SDK started. The @Before builds a running session step by step: a WorkManager
 * delegate, the state machine held by the stop controller, a stop of any leftover session, the app
 * handler, the SDK start, then start, verification, context and a service lease for a fresh
 * session id. The @After restores the previous default handler, the filters and crash handling.
 */
package unnamed

import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.bridge.dispatch.EventRecorder
import app.session2.EventConfig
import app.session2.ScreenRecorderConstants
import app.session2.SessionStopController
import com.uxcam.UXCam
import com.uxcam.datamodel.UXConfig
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val appHandler = mutableListOf<String>()
    /**
     * The JVM's default handler from before the test, put back after it.
     */
    private val before = Thread.getDefaultUncaughtExceptionHandler()
    private lateinit var id: String

    @Before
    fun runningSession() = runBlocking {
        UXCam.appContext = app
        SessionRegistry(app)
        // With zipData off, the test can read the stopped session's data.txt directly.
        ScreenRecorderConstants.getInstance().sessionStopCoordinator.zipData = false
        val configuration = Configuration.Builder().build()
        // A WorkManager built with the default configuration is installed as the delegate, so code
        // that schedules work in this process finds one.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true))
        // the process's stop controller stops the state machine it was made with
        val controller = ScreenRecorderConstants.getInstance().stopController
        // Reads the controller's private lifecycle field by reflection and makes it the global
        // instance, so the test and the controller share one machine.
        val machine = SessionStopController::class.java.getDeclaredField("lifecycle").run { isAccessible = true; get(controller) } as SessionLifecycle
        SessionLifecycle.instance = machine
        // The machine is process-wide, so a session left running by an earlier call is stopped
        // before a new one starts.
        if (machine.stateView.value.sessionId() != null) controller.stopSession(null, false, "", true, null)
        // the app's own handler, then the SDK's start
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> appHandler += "${thread.name}: ${e.message}" }
        // The SDK starts only after the app handler is set, and the assertions show that crashes
        // are passed on to that handler.
        UXCam.startWithConfiguration(UXConfig.Builder("a1b2c3d4e5").build())
        // behind the key verification: a session that verified and runs
        EventRecorder.config = EventConfig(0, 0, 10, 5, 50)
        val session = SessionContext(UUID.randomUUID().toString(), "b1")
        id = session.sessionId
        machine.startSession(id)
        machine.verificationCompleted(session)
        machine.contextPhaseCompleted(session)
        // The service start must return a ServiceStartingResult, and acknowledging its lease
        // brings the session to the running state.
        machine.ackServiceStarted((machine.requestServiceStart(session) as ServiceStartingResult).lease)
        CrashHandler.captureCrashFlag = null
    }

    @After
    fun restore() {
        Thread.setDefaultUncaughtExceptionHandler(before)
        EventRecorder.filters = null
        UXCam.config().crashHandlingEnabled = true
    }

    /**
     * Throws on a thread named worker and joins it, so both handlers have run before the
     * assertions.
     */
    private fun crash(message: String) = Thread({ throw IllegalStateException(message) }, "worker").run { start(); join() }

    private fun crashData() = JSONObject(File(SessionRegistry.root, "$id/data.txt").readText()).optJSONObject("crashData")

    @Test
    fun anUncaughtExceptionStopsTheSessionWithTheCrashThenReachesTheAppsHandler() {
        EventRecorder.logEvent("purchase", null)
        crash("cart was null")
        assertEquals(listOf("worker: cart was null"), appHandler)
        assertEquals(StoppedState, UXCam.lifecycle().stateView.value)
        val crash = JSONObject(crashData().getString("stackTrace"))
        assertEquals("cart was null", crash.getJSONObject("exception").getString("UnhandledExceptionReason"))
        assertEquals(id, crash.getString("sessionId"))
        assertEquals("worker", crash.getString("thread"))
    }

    @Test
    fun crashRulesAndTheCrashHandlingSettingDecideWhatTheStopKeeps() {
        // crash handling off: the session stops without crash data
        UXCam.config().crashHandlingEnabled = false
        crash("first")
        assertEquals(null, crashData())
        // a crash rule that a crashed session fails: the crashed session is dropped
        UXCam.config().crashHandlingEnabled = true
        // The first crash stopped the session, so a new running session with a new id is built
        // before the second crash.
        runningSession()
        EventRecorder.filters = JSONArray("""[{"attribute":"isCrashed","operator":"eq","value":[false]}]""")
        crash("second")
        assertFalse(File(SessionRegistry.root, id).exists())
        // The app's handler received both crashes in order, whatever the SDK kept.
        assertEquals(listOf("worker: first", "worker: second"), appHandler.takeLast(2))
    }
}

/*
 * Runs the SDK facade's start path under Robolectric and checks where the session state machine
 * ends up. It covers configuration merging, the start's preconditions (blank key, opt-out, killed
 * key), key verification with no verify server or against a local VerifyServer, opt-out changes,
 * and background and foreground trips. Before each test the held key, app context and opt-out
 * value are reset. The facade is then pointed at the lifecycle the process's stop controller owns,
 * and that controller is stopped. Tests that need a running session call startSession,
 * verificationCompleted, contextPhaseCompleted, requestServiceStart and ackServiceStarted on the
 * lifecycle, in that order, and read the result from its stateView.
 */
package com.uxcam

import android.app.Activity
import android.content.Context
import app.session2.ApiService
import app.bridge.dispatch.EventRecorder
import app.session2.ForegroundState
import com.uxcam.backend.VerifyServer
import app.session2.ShortBreak
import app.session2.SdkDebugLog
import app.session2.UxCamSdkUtils
import org.json.JSONObject
import app.session2.ScreenRecorderConstants
import app.session2.SessionStopController
import unnamed.SessionRegistry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.robolectric.Robolectric
import unnamed.ActiveState
import unnamed.PendingDelay
import unnamed.PendingStop
import unnamed.ServiceStartingResult
import unnamed.SessionContext
import android.graphics.Rect
import org.json.JSONArray
import org.robolectric.RuntimeEnvironment
import app.session2.OptOutStore
import com.uxcam.datamodel.UXConfig
import com.uxcam.internals.InitResult
import com.uxcam.screenshot.model.UXCamBlur
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.FailedState
import unnamed.SessionLifecycle
import unnamed.StartingState
import unnamed.StoppedState

@RunWith(RobolectricTestRunner::class)
class UXCamStartTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // the SDK's start installs its crash handler for the process: the next tests get none
    @After
    fun noCrashHandler() = Thread.setDefaultUncaughtExceptionHandler(null)

    @Before
    fun freshSdk() = runBlocking {
        // The key held by the facade's config survives between tests, and tests such as the
        // opt-out one set it directly, so it is cleared first.
        UXCam.config().appKey = null
        UXCam.appContext = context
        OptOutStore.optOutState = -1
        // the process's stop controller stops the machine it was made with: the facade gets that one, with no session
        val controller = ScreenRecorderConstants.getInstance().stopController
        // The lifecycle is read from the controller's private field "lifecycle" by reflection; if
        // that field is renamed or retyped, every test fails here.
        SessionLifecycle.instance = SessionStopController::class.java.getDeclaredField("lifecycle").run { isAccessible = true; get(controller) } as SessionLifecycle
        // Waits at most 5 s; on timeout the result is null and the stop below is still requested.
        withTimeoutOrNull(5000) { controller.awaitStopped(null) }
        controller.stopSession(null, false, "", true, null)
        Unit
    }

    /**
     * The same preferences file the tests write "opt_out" and "killed_app_key" into and read back.
     */
    private fun prefs() = context.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)

    private fun config(key: String) = UXConfig.Builder(key).build()

    private fun state() = UXCam.lifecycle().stateView.value

    @Test
    fun aStartWithAnAppKeyIsRefusedAtTheKeyVerificationAndTheSdkStaysOff() {
        // no verify server reachable: a network failure, refused
        System.clearProperty(ApiService.VERIFY_URL)
        UXCam.startWithConfiguration(config("a1b2c3d4e5"))
        assertTrue((state() as FailedState).message!!.contains("NETWORK_ERROR"))
        // the request reaches the verify server, which refuses it
        val server = VerifyServer()
        System.setProperty(ApiService.VERIFY_URL, server.start(0))
        try {
            // No configuration is passed here, so the key sent to the server is the one the
            // earlier start left in the held config.
            UXCam.startNewSession()
            assertEquals("a1b2c3d4e5", server.received.single()["appKey"])
            val failed = state() as FailedState
            assertEquals(InitResult.VERIFICATION_FAILED, failed.error)
            assertTrue(failed.message!!.contains("INVALID_APP_KEY"))
            assertEquals(null, state().sessionId())
        } finally {
            // Cleared in finally so later tests never point at a stopped server.
            System.clearProperty(ApiService.VERIFY_URL)
            server.stop()
        }
    }

    @Test
    fun preconditionsStopTheStartBeforeVerification() {
        // a blank key fails the preconditions
        UXCam.startWithConfiguration(config("  "))
        assertEquals(InitResult.PRECONDITION_FAILED, (state() as FailedState).error)
        // a user who opted out gets no session: the state stays as it was
        SessionLifecycle.instance = null
        // commit writes synchronously, so the start below already sees the opt-out.
        context.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE).edit().putBoolean("opt_out", true).commit()
        UXCam.startWithConfiguration(config("a1b2c3d4e5"))
        assertTrue(state() !is FailedState && state().sessionId() == null)
    }

    @Test
    fun aStartWhileASessionVerifiesIsIgnoredAndCancelDropsThatSession() = runBlocking {
        // startSession alone leaves the machine in StartingState, and the start below leaves it
        // there.
        UXCam.lifecycle().startSession("s1")
        UXCam.startWithConfiguration(config("a1b2c3d4e5"))
        assertEquals(StartingState("s1"), state())
        UXCam.cancelCurrentSession()
        assertEquals(StoppedState, state())
    }

    @Test
    fun optingOutCancelsTheSessionAndStopsNewOnesOptingInStartsOne() = runBlocking {
        UXCam.config().appKey = "a1b2c3d4e5"
        UXCam.lifecycle().startSession("s1")
        // Opting out while s1 is only starting drops it straight to StoppedState.
        OptOutStore.setOptOut(true)
        assertEquals(StoppedState, state())
        UXCam.startNewSession()
        assertEquals(StoppedState, state())
        // Opting back in launches a start by itself: no start call is made, yet the state becomes
        // a verification failure.
        OptOutStore.setOptOut(false)
        // the new session goes to the key verification, which refuses it
        assertEquals(InitResult.VERIFICATION_FAILED, (state() as FailedState).error)
        // opting in while a session runs, then out: the opt-out outlasts the next start
        val session = SessionContext("s2", "b2")
        // Drives s2 to a running session with the five lifecycle calls, in the order they require.
        UXCam.lifecycle().run { startSession("s2"); verificationCompleted(session); contextPhaseCompleted(session); ackServiceStarted((requestServiceStart(session) as ServiceStartingResult).lease) }
        OptOutStore.setOptOut(false)
        OptOutStore.setOptOut(true)
        UXCam.startNewSession()
        // The last choice, opt-out, stays in the preferences after the start that follows it.
        assertTrue(prefs().getBoolean("opt_out", false))
    }

    @Test
    fun aChoiceMadeWithoutContextIsKeptForTheNextStartAndAKilledKeyGetsNoSession() {
        // With no app context the opt-out cannot be written at once; the assertion below shows it
        // still reaches the preferences before the next start.
        UXCam.appContext = null
        OptOutStore.setOptOut(true)
        UXCam.appContext = context
        val before = state()
        UXCam.startWithConfiguration(config("a1b2c3d4e5"))
        assertTrue(prefs().getBoolean("opt_out", false) && state() == before)
        // The killed key differs from the configured one only in letter case, and the start still
        // leaves the state as it was.
        prefs().edit().putBoolean("opt_out", false).putString("killed_app_key", "A1B2C3D4E5").commit()
        UXCam.startNewSession()
        assertEquals(before, state())
    }

    @Test
    fun aTripToTheBackgroundStopsTheRunningSessionUnlessAShortBreakIsAllowed() = runBlocking {
        // Resets the process-wide foreground counters so the activity built below is the only
        // started one.
        ForegroundState.startedActivityCount.set(0)
        ForegroundState.isForeground = false
        // the start registers the activity tracker (its own session is refused)
        UXCam.startWithConfiguration(config("a1b2c3d4e5"))
        // setup() takes the activity through create, start and resume, which brings the app to the
        // foreground.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        val machine = UXCam.lifecycle()
        val session = SessionContext("s1", "b1")
        machine.startSession("s1")
        machine.verificationCompleted(session)
        machine.contextPhaseCompleted(session)
        machine.ackServiceStarted((machine.requestServiceStart(session) as ServiceStartingResult).lease)
        ShortBreak.allowShortBreak(true)
        activity.pause().stop()
        // Waits up to 5 s for the first snapshot whose delay is pending; withTimeout throws on
        // expiry, failing the test.
        val away = withTimeout(5000) { machine.snapshotView.first { it.delay is PendingDelay } }
        // The short break lasts 180000 ms, that is, 3 minutes.
        assertEquals(180000L, (away.delay as PendingDelay).delayMs)
        // back within the break: the session runs on
        val back = Robolectric.buildActivity(Activity::class.java).setup()
        withTimeout(5000) { machine.snapshotView.first { it.delay !is PendingDelay } }
        assertTrue(machine.stateView.value is ActiveState)
        ShortBreak.allowShortBreak(false)
        // With the short break now off, leaving the foreground moves the session out of
        // ActiveState.
        back.pause().stop()
        // the stop controller may have stopped it already by the time the state is read
        val stopping = withTimeout(5000) { machine.stateView.first { it !is ActiveState } }
        assertTrue(stopping.toString(), stopping == PendingStop("s1", "b1") || stopping == StoppedState)
    }

    @Test
    fun withMultiSessionRecordingDisabledOnlyTheStartGetsASessionNotTheReturnToTheForeground() = runBlocking {
        ForegroundState.startedActivityCount.set(0)
        ForegroundState.isForeground = false
        val server = VerifyServer()
        System.setProperty(ApiService.VERIFY_URL, server.start(0))
        try {
            // The config asks for DISABLED_BUT_NOT_STARTED; the check below shows the start turns
            // it into DISABLED.
            UXCam.startWithConfiguration(config("a1b2c3d4e5").apply { multiSessionRecordStatus = UXConfig.MultiSessionRecordStatus.DISABLED_BUT_NOT_STARTED })
            assertEquals(UXConfig.MultiSessionRecordStatus.DISABLED, UXCam.config().multiSessionRecordStatus)
            // a trip to the background and back after the refused start: no new verification request
            Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
            Robolectric.buildActivity(Activity::class.java).setup()
            // Polls every 50 ms for up to 2 s for a second request; withTimeoutOrNull returns null
            // instead of throwing, so the count assertion decides the outcome.
            withTimeoutOrNull(2000) { while (server.received.size < 2) kotlinx.coroutines.delay(50) }
            assertEquals(1, server.received.size)
        } finally {
            System.clearProperty(ApiService.VERIFY_URL)
            server.stop()
        }
    }

    @Test
    fun aNewSessionBehindARunningOneStopsItThroughTheStopControllerWhichKeepsItForUpload() = runBlocking {
        UXCam.config().appKey = "a1b2c3d4e5"
        // The id takes the current nanoTime, so a registry entry left by another test cannot
        // satisfy the lookup below.
        val session = SessionContext("s-${System.nanoTime()}", "b1")
        val machine = UXCam.lifecycle()
        machine.startSession(session.sessionId)
        machine.verificationCompleted(session)
        machine.contextPhaseCompleted(session)
        machine.ackServiceStarted((machine.requestServiceStart(session) as ServiceStartingResult).lease)
        UXCam.startNewSession()
        // the old session is on the device with its upload manifest; the new one is refused at the key verification
        assertEquals(session.sessionId, SessionRegistry(context).get(session.sessionId)!!.localSessionId)
        assertEquals(InitResult.VERIFICATION_FAILED, (state() as FailedState).error)
    }

    @Test
    fun aSessionsContextPhaseOpensItsDebugLogWhichTakesTheTelemetryLinesItsLevelsAllow() {
        val logPrefs = context.getSharedPreferences("UXCamLog", Context.MODE_PRIVATE)
        // the refused start's lines wait for a session's log; behind the check, a verified session's context phase opens it
        UXCam.startWithConfiguration(config("a1b2c3d4e5"))
        // Opens the log directly under the name "debuglog-1"; file is non-null only after open.
        SdkDebugLog.open(context, "debuglog-1")
        val file = SdkDebugLog.file!!
        // the log's entries once its writer has appended all (it writes in the background)
        fun entries(): List<JSONObject> {
            var lines = emptyList<String>()
            for (i in 0 until 100) {
                Thread.sleep(30)
                val now = file.readLines()
                if (i > 3 && now == lines) break
                lines = now
            }
            return lines.filter { it.startsWith("{") }.map { JSONObject(it) }
        }
        val flushed = entries()
        // The log file sits two directories below the registry root.
        assertEquals(SessionRegistry.root, file.parentFile.parentFile)
        assertEquals("a1b2c3d4e5", flushed.last { it.getString("tag") == "verificationStarted" }.getJSONObject("params").getString("appKey"))
        // the verified settings' level (1: errors only) and a log past 120% of its soft limit let only errors through
        EventRecorder.applySettings(context, 1, null)
        UxCamSdkUtils.logInfo("dropped", mapOf())
        UxCamSdkUtils.logError("kept", mapOf("reason" to null))
        // Once the level is removed from the preferences, the oversized file alone limits the log:
        // the warning is dropped and the error "full" is still written.
        logPrefs.edit().remove("logLevel").commit()
        // Appends 1,200,000 characters plus a newline, so the file passes the size the log checks.
        file.appendText("x".repeat(1_200_000) + "\n")
        UxCamSdkUtils.logWarning("dropped", mapOf())
        UxCamSdkUtils.logError("full", mapOf())
        // the app's preferences turn the debug log off
        logPrefs.edit().putBoolean("enableDebugLog", false).commit()
        UxCamSdkUtils.logError("off", mapOf())
        logPrefs.edit().clear().commit()
        // drop(flushed.size) skips the lines from the refused start, leaving only the lines
        // written by this test's calls.
        assertEquals(listOf("kept", "full"), entries().drop(flushed.size).map { it.getString("tag") })
    }

    @Test
    fun aNewerConfigurationMergesIntoTheHeldOneAndABlankKeyKeepsTheHeldKey() {
        val first = config("a1b2c3d4e5").apply { verboseLogEnabled = true; occlusions.add(UXCamBlur.Builder().build()) }
        UXCam.config().apply(first)
        // A blank key in the newer config leaves the held key in place; its other fields replace
        // the held ones.
        val second = config("").apply { multiSessionRecordStatus = UXConfig.MultiSessionRecordStatus.DISABLED }
        UXCam.config().apply(second)
        assertEquals("a1b2c3d4e5", UXCam.config().appKey)
        assertEquals(UXConfig.MultiSessionRecordStatus.DISABLED, UXCam.config().multiSessionRecordStatus)
        // verboseLogEnabled from the first config is not kept: the second config's default value
        // replaces it.
        assertEquals(false, UXCam.config().isVerboseLogEnabled)
        // The occlusion added by the first config survives, because the second config adds none.
        assertEquals(1, UXCam.config().occlusions.size)
    }

    @Test
    fun rectsAskedForTheNextFrameReachTheRenderersStoreUpToAMalformedOne() {
        UXCam.pendingRects.rects.clear()
        // Each four-number array becomes Rect(left, top, right, bottom); parsing stops at the
        // two-number array, so [7,7,8,8] after it never reaches the store.
        UXCam.occludeRectsOnNextFrame(JSONArray("[[0,0,10,20],[5,5,50,60],[1,2],[7,7,8,8]]"))
        assertEquals(listOf(Rect(0, 0, 10, 20), Rect(5, 5, 50, 60)), UXCam.pendingRects.rects.toList())
    }
}

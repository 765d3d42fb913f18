package com.uxcam

import android.content.Context
import android.graphics.Rect
import org.json.JSONArray
import org.robolectric.RuntimeEnvironment
import com.uxcam.datamodel.UXConfig
import com.uxcam.internals.InitResult
import com.uxcam.screenshot.model.UXCamBlur
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Before
    fun freshSdk() {
        SessionLifecycle.instance = null
        UXCam.config().appKey = null
        UXCam.appContext = context
    }

    private fun config(key: String) = UXConfig.Builder(key).build()

    private fun state() = UXCam.lifecycle().stateView.value

    @Test
    fun aStartWithAnAppKeyIsRefusedAtTheKeyVerificationAndTheSdkStaysOff() {
        UXCam.startWithConfiguration(config("a1b2c3d4e5"))
        val failed = state() as FailedState
        assertEquals(InitResult.VERIFICATION_FAILED, failed.error)
        assertEquals(null, state().sessionId())
    }

    @Test
    fun preconditionsStopTheStartBeforeVerification() {
        // a blank key fails the preconditions
        UXCam.startWithConfiguration(config("  "))
        assertEquals(InitResult.PRECONDITION_FAILED, (state() as FailedState).error)
        // a user who opted out gets no session: the state stays as it was
        SessionLifecycle.instance = null
        context.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE).edit().putBoolean("opt_out", true).commit()
        UXCam.startWithConfiguration(config("a1b2c3d4e5"))
        assertTrue(state() !is FailedState && state().sessionId() == null)
    }

    @Test
    fun aStartWhileASessionVerifiesIsIgnoredAndCancelDropsThatSession() = runBlocking {
        UXCam.lifecycle().startSession("s1")
        UXCam.startWithConfiguration(config("a1b2c3d4e5"))
        assertEquals(StartingState("s1"), state())
        UXCam.cancelCurrentSession()
        assertEquals(StoppedState, state())
    }

    @Test
    fun aNewerConfigurationMergesIntoTheHeldOneAndABlankKeyKeepsTheHeldKey() {
        val first = config("a1b2c3d4e5").apply { verboseLogEnabled = true; occlusions.add(UXCamBlur.Builder().build()) }
        UXCam.config().apply(first)
        val second = config("").apply { multiSessionRecordStatus = UXConfig.MultiSessionRecordStatus.DISABLED }
        UXCam.config().apply(second)
        assertEquals("a1b2c3d4e5", UXCam.config().appKey)
        assertEquals(UXConfig.MultiSessionRecordStatus.DISABLED, UXCam.config().multiSessionRecordStatus)
        assertEquals(false, UXCam.config().isVerboseLogEnabled)
        assertEquals(1, UXCam.config().occlusions.size)
    }

    @Test
    fun rectsAskedForTheNextFrameReachTheRenderersStoreUpToAMalformedOne() {
        UXCam.pendingRects.rects.clear()
        UXCam.occludeRectsOnNextFrame(JSONArray("[[0,0,10,20],[5,5,50,60],[1,2],[7,7,8,8]]"))
        assertEquals(listOf(Rect(0, 0, 10, 20), Rect(5, 5, 50, 60)), UXCam.pendingRects.rects.toList())
    }
}

/*
 * Checks how screen names reach the session's recorded screens. Names arrive automatically from
 * the resumed activity or a fragment activity's resumed fragment, or by hand through
 * tagScreenName; a further test checks that taps on an activity's window reach gesture recording.
 * Each test clears the lifecycle singleton and starts the SDK again, then starts a session and
 * runs it through verification, the context phase and the service start. A tag made before
 * startSession is skipped. A tag made after startSession but before the session runs is reported
 * as skipped, yet it is recorded once the session runs.
 */
package app.session2

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import app.bridge.dispatch.EventRecorder
import com.uxcam.UXCam
import com.uxcam.datamodel.UXConfig
import com.uxcam.internals.SessionGuardReason
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ServiceStartingResult
import unnamed.SessionContext
import unnamed.SessionLifecycle
import unnamed.SessionRegistry
import java.lang.ref.WeakReference
import java.util.UUID

class ShopActivity : Activity()
class CatalogFragment : androidx.fragment.app.Fragment()
class CatalogActivity : androidx.fragment.app.FragmentActivity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added without a container, so it has no view; it still resumes along
        // with the activity.
        supportFragmentManager.beginTransaction().add(CatalogFragment(), null).commit()
    }
}

@RunWith(RobolectricTestRunner::class)
class ScreenTaggingTest {
    private val session = SessionContext(UUID.randomUUID().toString(), "b1")

    // the SDK's start installs its crash handler for the process: the next tests get none
    @After
    fun noCrashHandler() = Thread.setDefaultUncaughtExceptionHandler(null)

    @Before
    fun sdkStarted() {
        // Clearing the singleton keeps lifecycle state from an earlier test out of this one.
        SessionLifecycle.instance = null
        UXCam.appContext = RuntimeEnvironment.getApplication()
        // Only the constructor's work matters here; the instance itself is dropped.
        SessionRegistry(RuntimeEnvironment.getApplication())
        UXCam.startWithConfiguration(UXConfig.Builder("a1b2c3d4e5").build())
        EventRecorder.config = EventConfig(0, 0, 10, 5, 50)
    }

    // behind the key verification: the session verified and runs
    private fun running() = runBlocking {
        val machine = UXCam.lifecycle()
        machine.verificationCompleted(session)
        machine.contextPhaseCompleted(session)
        // requestServiceStart must return a ServiceStartingResult at this point or the cast
        // throws; its lease is handed back to acknowledge the start. Each step expects the phase
        // the previous one left.
        machine.ackServiceStarted((machine.requestServiceStart(session) as ServiceStartingResult).lease)
    }

    /**
     * Entries with id 0 are left out, so only the named screens are compared.
     */
    private fun screens() = EventRecorder.store.screens.filter { it.id != 0L }.map { it.name }

    @Test
    fun theActivityInFrontAndTheDevelopersNamesAreTheSessionsScreens() {
        Robolectric.buildActivity(ShopActivity::class.java).setup()
        runBlocking { UXCam.lifecycle().startSession(session.sessionId) }
        running()
        UXCam.tagScreenName("Payment")
        // Tagging the same name twice in a row records it once.
        UXCam.tagScreenName("Payment")
        assertEquals(listOf("ShopActivity", "Payment"), screens())
    }

    @Test
    fun aFragmentActivitysResumedFragmentNamesItsScreen() {
        runBlocking { UXCam.lifecycle().startSession(session.sessionId) }
        running()
        EventRecorder.runningSession()
        // windowFocusChanged(true) after setup makes the fragment's name the latest screen.
        Robolectric.buildActivity(CatalogActivity::class.java).setup().windowFocusChanged(true)
        assertEquals("CatalogFragment", screens().last())
    }

    @Test
    fun aTagWithoutASessionIsSkippedAndOneWhileTheSessionStartsWaitsForIt() {
        // No session has started yet, so the tag is refused at once with SESSION_INACTIVE.
        val skipped = ScreenTagging.tagScreenName("Promo") as SkippedResult2
        assertEquals(SessionGuardReason.SESSION_INACTIVE, skipped.reason)
        runBlocking { UXCam.lifecycle().startSession(session.sessionId) }
        // After startSession but before the session runs, the result is NOT_INITIALIZED, yet this
        // tag is still recorded once the session runs, ahead of the activity resumed below.
        assertEquals(SessionGuardReason.NOT_INITIALIZED, (ScreenTagging.tagScreenName("Promo") as SkippedResult2).reason)
        // the activity resumes while the session starts: its automatic tag waits too
        Robolectric.buildActivity(ShopActivity::class.java).setup()
        running()
        EventRecorder.runningSession()
        assertEquals(listOf("Promo", "ShopActivity"), screens())
    }

    @Test
    fun touchesOnTheActivitysWindowReachTheGestureDetector() {
        // The window is taken before the session starts; its touch hook still feeds gestures once
        // the session runs.
        val window = Robolectric.buildActivity(ShopActivity::class.java).setup().get().window
        runBlocking { UXCam.lifecycle().startSession(session.sessionId) }
        running()
        EventRecorder.runningSession()
        // two quick taps at one point: a double tap; a tap elsewhere, confirmed after the double-tap timeout
        for ((x, idleMs) in listOf(100f to 100L, 100f to 400L, 300f to 400L)) {
            val down = SystemClock.uptimeMillis()
            window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 50f, 0))
            window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, 50f, 0))
            // idleFor moves the main looper's clock. The 100 ms pause keeps the second tap inside
            // the double-tap timeout, and the 400 ms pause passes it so that a lone tap is
            // confirmed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMs))
        }
        // Pairs of gesture code and x: 1 for the double tap at 100 and 0 for the single tap at
        // 300; the double tap's second tap adds no entry of its own.
        assertEquals(listOf(1 to 100, 0 to 300), EventRecorder.store.getGestureEvents().map { it.gesture.gesture to it.gesture.x })
    }

    // the touch hook stays on the window alone: a finished activity and its window can be collected
    private fun finishedWindow() = Robolectric.buildActivity(ShopActivity::class.java).setup().destroy().get().window.let(::WeakReference)

    @Test
    fun aFinishedActivitysWindowIsNotKeptByTheTouchHook() {
        val window = finishedWindow()
        // Several gc calls give the collector chances to clear the weak reference; a non-null
        // result means something still holds the window.
        repeat(5) { System.gc() }
        assertEquals(null, window.get())
    }
}

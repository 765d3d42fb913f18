/*
 * Produces the result for one task kind, chosen by `cat`. Kind 0 captures a screen frame packet,
 * kind 1 attaches touch listeners to the current activity, and any other kind reports whether
 * `input` is not a `RecoveringState`. Capture goes through several gates in order: the session
 * clock must be running, recording must not be paused, and an activity must be present. It then
 * renders a bitmap on a helper coroutine and blocks on a latch for the result. `FrameCaptureStats`
 * carries pause and counter state between calls, so pause and resume events fire once per
 * transition.
 */
package app.session2

import android.app.Activity
import android.graphics.Bitmap
import android.os.SystemClock
import app.bridge.dispatch.OpsEventBuilder
import app.bridge.dispatch.SharedState
import app.capture.FrameCaptureStats
import app.defaults.ViewTouchAttacher
import app.lifecycle.ActivityTracker
import app.logging.LogMessage
import app.registry.SdkRegistry
import app.screenshot.ScreenshotProvider
import com.uxcam.screenaction.log.Verbose
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * `cat` fixes the type that `what` must have: `FrameCaptureStats` for 0 and `TouchGestures` for 1.
 * Other kinds never read it. A mismatched `what` makes the cast throw `ClassCastException`.
 */
class FramePacketTask(private val cat:Int, private val what:Any?) {
    suspend operator fun invoke(
        input: Any?
    ):Any? {
        when(cat){
            0->{return captureFramePacket(what as FrameCaptureStats)}
            1->{
                (what as TouchGestures).touchAttacher.loopLayout(
                    (ActivityTracker.currentContext() as? Activity))
                return Unit
                        }
            else->{
                // For example, a `RecoveringState` input yields false, while null or any other
                // value yields true.
                return input !is RecoveringState
            }
        }
    }

    /**
     * Null means the frame was dropped because the clock had not started, recording was paused,
     * there was no activity, there were no capture settings, no bitmap arrived, or the thread was
     * interrupted.
     */
    private fun captureFramePacket(state: FrameCaptureStats): FramePacket? {
        val wallClockMs = System.currentTimeMillis()
        // Both timestamps are taken before any gate runs, so the packet's timing reflects when the
        // frame was requested rather than when rendering finished.
        val wallClockNanos = SystemClock.elapsedRealtimeNanos()
        // The value stays at -1 if the clock is not started or the lookup throws, because the
        // exception is swallowed and the check below then drops the frame.
        var sessionClockMs = -1L
        try {
            val clock = ServiceLocator.getInstance().sessionClock()
            if (clock.isStarted) {
                sessionClockMs = clock.elapsedMillis()
            }
        } catch (e: Exception) {}

        // Do not generate frames until the session clock has started
        if (sessionClockMs < 0) {
            val details = HashMap<String, String>()
            details["site_of_error"] = "BitmapFrameSource::nextFramePacketBlocking"
            details["reason"] = "Session clock not started"
            EventReporter.logOpsWarning("[ #event# ]".replace("#event#", "Frame Dropped"), details)
            return null
        }

        return try {
            // Check if recording is paused
            val config = ServiceLocator.getInstance().sdkConfig()
            val session = ServiceLocator.getInstance().sessionState()

            // Either the SDK config or the session's recording state can pause capture on its own.
            if (config.recordingPaused || session.recordingState.paused) {
                // Start tracking runs only on the transition into pause, so the paused event is
                // logged once per pause rather than once per frame.
                if (!state.isPaused) {
                    // Start pause tracking
                    state.pauseStartedAt = System.currentTimeMillis()
                    Verbose.debugI(LogMessage(5), Verbose.LogTag.DEFAULT)
                    val details = HashMap<String, String>()
                    details["site_of_error"] = "BitmapFrameSource::nextFramePacketBlocking"
                    EventReporter.logOpsInfo("[ #event# ]".replace("#event#", "screen_recording_paused"), details)
                }
                state.isPaused = true
                // The counter grows on every call made while paused. It is reported and reset to
                // zero on the first call after resuming.
                state.pausedFramesSkipped++
                return null
            }

            // Resume after pause - fire resume event with pause duration
            if (state.isPaused) {
                // For example, a pause starting at 1000 ms and a resume at 3500 ms give 2500,
                // which is sent as "2500.0".
                val pauseDuration = System.currentTimeMillis() - state.pauseStartedAt
                Verbose.debugI(FrameTimingMessage(state, pauseDuration, 0), Verbose.LogTag.DEFAULT)
                val event = OpsEventBuilder(26)
                event.template = (event.template as String).replace("#event#", "screen_recording_resumed")
                event.putString("pause_duration_ms", "" + pauseDuration.toFloat())
                event.putInt(state.pausedFramesSkipped, "paused_frames_skipped")
                event.putString("site_of_error", "BitmapFrameSource::nextFramePacketBlocking")
                event.send(1)
                state.pausedFramesSkipped = 0
            }
            // The flag is cleared on every unpaused call, so the next pause starts fresh tracking.
            state.isPaused = false

            // Get current activity
            val activity = ActivityTracker.currentContext() as? Activity
            if (activity == null) {
                Verbose.debugI(LogMessage(4), Verbose.LogTag.DEFAULT)
                val details = HashMap<String, String>()
                details["reason"] = "no_activity"
                details["site_of_error"] = "BitmapFrameSource::nextFramePacketBlocking"
                EventReporter.logOpsInfo("[ #event# ]".replace("#event#", "frame_skipped"), details)
                return null
            }
            // The render callback in `captureBitmapFramePacket` counts this latch down, which
            // releases the wait there.
            val latch = CountDownLatch(1)
            if(ServiceLocator.getInstance().featureFlags.attachTouchListeners){
                val activeKey = SharedState.activeKey
                // Lazily create the shared registry
                if (SdkRegistry.instance == null) {
                    // The registry is created on the first call that needs it and reused
                    // afterwards.
                    SdkRegistry.instance = SdkRegistry()
                }
                val registry = SdkRegistry.instance!!
                ViewTouchAttacher(registry.eventHandler(), activeKey).loopLayout(ActivityTracker.currentContext() as? Activity)
            }
            captureBitmapFramePacket(state,config, activity, latch, wallClockMs, wallClockNanos,sessionClockMs)
        } catch (e: InterruptedException) {
            // Restoring the interrupt flag lets callers further up still see the interruption
            // after this method returns null.
            Thread.currentThread().interrupt()
            null
        }
    }

    private fun captureBitmapFramePacket(
        state: FrameCaptureStats,
        config: SdkConfig,
        activity: Activity,
        latch: CountDownLatch,
        wallClockMs: Long,
        wallClockNanos: Long,
        sessionClockMs: Long,
    ): FramePacket? {
        // These references hand the callback's bitmap and occlusion result from the helper
        // coroutine to this blocked thread.
        val resultBitmap = AtomicReference<Bitmap?>(null)
        val occlusionResult = AtomicReference<Any?>(null)
        try {
            val viewFinder = ServiceLocator.getInstance().viewRootFinder()

            // Missing capture settings drop the frame before `framesRequested` is counted.
            if (config.captureSettings == null) return null
            val viewRoots = viewFinder.findViewRoots(state.captureMode, activity)
            val frameLabel = FrameCaptureStats.currentFrameLabel()
            val captureStartMs = System.currentTimeMillis()
            state.framesRequested++

            // Render the bitmap on the helper's scope and wait up to 800 ms for the result
            val helper = ScreenshotProvider.getInstance().helperFor(activity.applicationContext)
            val captureMode = state.captureMode
            val captureFlags = state.captureFlags
            helper.scope.launch {
                helper.renderFrame(activity, viewRoots, captureMode, captureFlags, frameLabel
                ) { bitmap, occlusionCallback ->
                    resultBitmap.set(bitmap)
                    occlusionResult.set(occlusionCallback)
                    latch.countDown()
                }
            }
            // The wait blocks this thread and returns false if the callback has not counted down
            // within 800 ms.
            val signaled = latch.await(800L, TimeUnit.MILLISECONDS)
            val waitedMs = System.currentTimeMillis() - captureStartMs

            // Count the frame as timed out
            if (!signaled) {
                // A timeout is only counted here. The code still reads `resultBitmap`, and a
                // missing bitmap leads to null.
                state.timedOutFrames++
                Verbose.debugW(FrameTimingMessage(state, waitedMs, 1), Verbose.LogTag.DEFAULT)
            }

            // Assemble the frame packet from the captured bitmap
            val captured = resultBitmap.get() ?: return null

            // The second argument is the time since the request. For example, a `wallClockMs` of
            // 10000 and a current time of 10120 pass 120.
            return state.buildFramePacket(
                captured,
                System.currentTimeMillis() - wallClockMs,
                wallClockNanos,
                wallClockMs,
                sessionClockMs,
                occlusionResult.get() as Tf.c_2?
            )
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            return null
        }
    }
}

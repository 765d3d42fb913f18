package app.session2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import app.bridge.dispatch.EventRecorder
import app.gesture.TouchEvent
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The running session's taps: each is recorded once as a gesture of the screen it landed on, and
 * goes to the rage tap detector. TouchGestureHandler's tap roles (tapSessions, upsertTapSession,
 * trackRageCandidate), moved out: that handler is another version that does not compile.
 */
class GestureTaps(val store: EventStore, @JvmField val tracker: RageTapDetector?) {
    /**
     * Guarded by targetLock.
     */
    @JvmField
    val tapSessions = IdentityHashMap<TouchEvent, RecordedGestureRef>()
    @JvmField
    val targetLock = ReentrantLock()
    private val nextGestureId = AtomicLong(1L)

    init {
        tracker?.gestureTaps = this
    }

    /** Records the tap once as a gesture of the screen it landed on. */
    fun recordTap(event: TouchEvent, sessionTimeUs: Long) {
        targetLock.withLock {
            if (tapSessions[event] != null) return
            val id = nextGestureId.getAndIncrement()
            val gesture = TimelineGesturePayload(event.gesture, event.timeSeconds, event.x, event.y, 0, false, false, ArrayList(), null)
            store.recordEvent(GestureRecorded(id, store.latestId, gesture, sessionTimeUs, false))
            tapSessions[event] = RecordedGestureRef(id, sessionTimeUs)
        }
    }

    /**
     * A tap the gesture detector reports (0 tap, 1 double tap) at a screen point and session time:
     * recorded, then looked at for rage taps.
     */
    fun logGesture(type: Int, x: Float, y: Float, sessionTimeUs: Long) {
        // toInt truncates toward zero, so 12.9 becomes 12.
        val event = TouchEvent(type, sessionTimeUs / 1000000.0f, x.toInt(), y.toInt())
        recordTap(event, sessionTimeUs)
        trackRageCandidate(event)
    }

    fun trackRageCandidate(event: TouchEvent) {
        val detector = tracker ?: return
        // Only taps and double taps are considered for rage detection.
        if (event.gesture != 0 && event.gesture != 1) {
            return
        }
        if (detector.taps.isEmpty()) {
            detector.addTap(event)
            return
        }

        // Example: a previous tap at (100,100) and this one at (103,104) are 5 px apart. The time
        // difference is in seconds.
        val prev = detector.taps[detector.taps.size - 1] as TouchEvent
        val dx = event.x - prev.x
        val dy = event.y - prev.y
        val distance = Math.sqrt((dy * dy + dx * dx).toDouble()).toFloat()
        val timeDiff = event.timeSeconds - prev.timeSeconds

        val isSimilarTap = prev.gesture == 0 || prev.gesture == 1
        if (isSimilarTap && distance <= detector.maxDistancePx && timeDiff <= detector.timeWindowSeconds) {
            detector.addTap(event)
            return
        }
        // A tap that breaks the run flushes the collected taps and starts a new run with itself.
        detector.flushRageTaps()
        detector.addTap(event)
    }
}

/**
 * The gesture detectors and their callbacks (TouchGestureHandler's detector callbacks, written after
 * it): a tap (0), a double tap (1), a swipe up, down, left or right (2 to 5) and a long press (6) go
 * to the running session's taps at the session's time. Made on the main thread at first use.
 */
object GestureCallbacks : GestureDetector.SimpleOnGestureListener() {
    val gestureDetector: GestureDetector? by lazy { GestureDetector(null as Context?, this, Handler(Looper.getMainLooper())) }
    val scaleDetector: ScaleGestureDetector? = null

    /** The session time of the last down: a gesture is stamped with the time its finger went down. */
    @Volatile
    private var downTimeUs = -1L

    private fun dispatchGesture(x: Float, y: Float, type: Int) {
        EventRecorder.taps?.logGesture(type, x, y, if (downTimeUs >= 0) downTimeUs else EventRecorder.relativeTime())
    }

    override fun onDown(e: MotionEvent): Boolean {
        downTimeUs = EventRecorder.relativeTime()
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        dispatchGesture(e.rawX, e.rawY, 0)
        return false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        dispatchGesture(e.rawX, e.rawY, 1)
        return false
    }

    override fun onLongPress(e: MotionEvent) = dispatchGesture(e.rawX, e.rawY, 6)

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null) return false
        // the direction in degrees, counter-clockwise from the positive x axis (screen y grows downward)
        val angle = ((Math.atan2((e1.rawY - e2.rawY).toDouble(), (e2.rawX - e1.rawX).toDouble()) + Math.PI) * 180.0 / Math.PI + 180.0) % 360.0
        // only the velocity along the swipe's own axis counts; 100 px/s or less is no swipe
        when {
            angle >= 45 && angle < 135 -> if (Math.abs(velocityY) > 100f) dispatchGesture(e2.rawX, e2.rawY, 2)
            angle >= 225 && angle < 315 -> if (Math.abs(velocityY) > 100f) dispatchGesture(e2.rawX, e2.rawY, 3)
            angle < 45 || angle >= 315 -> if (Math.abs(velocityX) > 100f) dispatchGesture(e2.rawX, e2.rawY, 5)
            else -> if (Math.abs(velocityX) > 100f) dispatchGesture(e2.rawX, e2.rawY, 4)
        }
        return false
    }
}

package app.timing

import android.os.SystemClock

/**
 * Times a step of a frame capture from its creation. Kind 1 times the occlusion of a frame.
 */
class CaptureHelper(val kind: Int) {
    private val startMs = SystemClock.uptimeMillis()

    /** Milliseconds since this helper was created. */
    fun elapsed(): Long = SystemClock.uptimeMillis() - startMs
}

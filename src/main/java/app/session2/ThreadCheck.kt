package app.session2

import android.os.Looper
import com.uxcam.screenaction.log.Verbose

/** The SDK's public calls are made on the main thread; a call from another thread is logged. */
object ThreadCheck {
    @JvmStatic
    fun check() {
        if (Looper.myLooper() != Looper.getMainLooper() && Verbose.verboseEnabled) {
            Verbose.logInternal("SDK call made off the main thread: " + Thread.currentThread().name, Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT)
        }
    }
}

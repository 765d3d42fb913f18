/*
 * Forwards state changes to the delegate on the handler's thread: it calls the delegate directly
 * when already on that looper and otherwise posts the call, so the delegate runs only there.
 */
package app.session2

import android.os.Handler
import android.os.Looper

class LooperDispatcher(
    val handler: Handler, val delegate: StateListener
) : StateListener {
    override fun onStateChanged(localSessionId: String, flag: Boolean) {
        if (Looper.myLooper() == handler.looper) {
            delegate.onStateChanged(localSessionId, flag)
        } else {
            // the merged DeferredActionRunnable's kind 0, written in place
            handler.post { delegate.onStateChanged(localSessionId, flag) }
        }
    }
}

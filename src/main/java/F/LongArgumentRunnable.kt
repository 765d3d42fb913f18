/*
 * When run, passes the stored number to the plugin's analytics as the session timeout, then
 * completes the task source with null, or with the exception if the call throws.
 */
package F

import app.dispatch4.FirebaseAnalyticsPlugin
import com.google.android.gms.tasks.TaskCompletionSource

// kind 5 sets the session timeout, in milliseconds.
class LongArgumentRunnable(
    val plugin: FirebaseAnalyticsPlugin,
    val number: Long,
    val completer: TaskCompletionSource<Any?>,
    val kind: Int,
) : Runnable {
    override fun run() {
        try {
            plugin.analytics.setSessionTimeoutDuration(number)
            completer.setResult(null)
        } catch (exception: Exception) {
            completer.setException(exception)
        }
    }
}

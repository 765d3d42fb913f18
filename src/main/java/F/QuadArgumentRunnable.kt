/*
 * When run, sets the named user property to the stored value through the plugin's analytics, then
 * completes the task source with null, or with any exception the call throws.
 */
package F

import app.dispatch4.FirebaseAnalyticsPlugin
import com.google.android.gms.tasks.TaskCompletionSource

// kind 12 sets a user property (a null value removes it).
class QuadArgumentRunnable(
    val plugin: FirebaseAnalyticsPlugin,
    val name: String,
    val value: String?,
    val completer: TaskCompletionSource<Any?>,
    val kind: Int,
) : Runnable {
    override fun run() {
        try {
            plugin.analytics.setUserProperty(name, value)
            completer.setResult(null)
        } catch (exception: Exception) {
            completer.setException(exception)
        }
    }
}

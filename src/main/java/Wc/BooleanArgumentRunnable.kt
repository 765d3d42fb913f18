/*
 * When run, switches the plugin's analytics collection on or off according to the stored flag,
 * then completes the task source with null, or fails it with any thrown exception.
 */
package Wc

import app.dispatch4.FirebaseAnalyticsPlugin
import com.google.android.gms.tasks.TaskCompletionSource

// kind 3 enables or disables analytics collection.
class BooleanArgumentRunnable(
    val plugin: FirebaseAnalyticsPlugin,
    val flag: Boolean,
    val completer: TaskCompletionSource<Any?>,
    val kind: Int,
) : Runnable {
    override fun run() {
        try {
            plugin.analytics.setAnalyticsCollectionEnabled(flag)
            completer.setResult(null)
        } catch (exception: Exception) {
            completer.setException(exception)
        }
    }
}

/*
 * Sets the analytics user id from text on the plugin's instance. It then completes the completer
 * with null, or with the exception the call threw.
 */
package app.dispatch4

import com.google.android.gms.tasks.TaskCompletionSource

// kind 0 sets the user id (null clears it).
class StringArgumentRunnable(
    val plugin: FirebaseAnalyticsPlugin,
    val text: String?,
    val completer: TaskCompletionSource<Any?>,
    val kind: Int,
) : Runnable {
    override fun run() {
        try {
            plugin.analytics.setUserId(text)
            completer.setResult(null)
        } catch (exception: Exception) {
            completer.setException(exception)
        }
    }
}

/*
 * Runs one Firebase Analytics call on a worker thread and reports the outcome through a
 * TaskCompletionSource that the caller listens to. Every branch ends by completing it with a value
 * or with the caught exception.
 */
package app.dispatch4

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

// kind 0 reads the session id, 1 the app instance id, anything else resets the analytics data.
class FirebaseTask(
    val completer: TaskCompletionSource<Any?>,
    val plugin: FirebaseAnalyticsPlugin,
    val kind: Int,
) : Runnable {
    /**
     * Kind 2 falls into the else branch, so this constructor builds a reset task.
     */
    constructor(plugin: FirebaseAnalyticsPlugin, completer: TaskCompletionSource<Any?>) : this(completer, plugin, 2)

    override fun run() {
        when (kind) {
            0 ->
                try {
                    // Tasks.await blocks until the Firebase task finishes, so this must run on a
                    // pool thread; a failed task surfaces here as an exception.
                    val sessionId: Long? = Tasks.await(plugin.analytics.sessionId)
                    completer.setResult(sessionId)
                } catch (exception: Exception) {
                    completer.setException(exception)
                }
            1 ->
                try {
                    val appInstanceId: String? = Tasks.await(plugin.analytics.appInstanceId)
                    completer.setResult(appInstanceId)
                } catch (exception: Exception) {
                    completer.setException(exception)
                }
            else ->
                try {
                    plugin.analytics.resetAnalyticsData()
                    // The reset has no value to return, so null signals success.
                    completer.setResult(null)
                } catch (exception: Exception) {
                    completer.setException(exception)
                }
        }
    }
}

package app.camera3

import app.dispatch4.FirebaseAnalyticsPlugin
import app.dispatch4.FlutterError
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Hands a finished task of the firebase_analytics plugin to its reply: its result, or its failure as a FlutterError. */
class TaskResultListener(
    val kind: Int,
    val plugin: FirebaseAnalyticsPlugin,
    val callback: (Result<Any?>) -> Unit,
) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful) {
            callback(Result.success(task.result))
        } else {
            val exception = task.exception
            callback(Result.failure(FlutterError("firebase_analytics", exception?.message, null)))
        }
    }
}

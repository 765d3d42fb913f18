/*
 * Answers Flutter channel messages for the analytics plugin, choosing the operation by the id
 * given at construction. Each asynchronous branch unpacks its arguments from the incoming list,
 * wraps the reply in a ResultHolder, starts a runnable on the shared cached thread pool that
 * completes a TaskCompletionSource, and attaches a TaskResultListener that passes the task's
 * outcome to that holder. Ids 4 and 5 reply with an error at once and start no work.
 */
package app.dispatch4

import F.LongArgumentRunnable
import F.QuadArgumentRunnable
import Wc.BooleanArgumentRunnable
import app.camera3.TaskResultListener
import com.google.android.gms.tasks.TaskCompletionSource
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import unnamed.ResultHolder

class FirebaseMethodHandler(
    val plugin: FirebaseAnalyticsPlugin,
    val id: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(
        params: Any?,
        result: BasicMessageChannel.Reply<Any?>,
    ) {
        // Ids 0 through 10 each have a branch; any other id, negatives included, takes the last
        // branch with the map of Boolean values.
        when (id) {
            0 -> {
                // The first list element may be null here and is passed on as is, unlike id 3,
                // whose cast requires a non-null map.
                val map = (params as List<Any?>)[0] as Map<String, Any?>?
                val callback = ResultHolder(result, 13)
                val completer = TaskCompletionSource<Any?>()
                // The work runs off the platform thread and the listener is attached afterwards; a
                // Task that has already finished still calls a listener added later, so the reply
                // is not lost if the runnable completes first.
                FlutterFirebasePlugin.cachedThreadPool.execute(MapArgumentRunnable(plugin, map, completer))
                completer.task.addOnCompleteListener(TaskResultListener(16, plugin, callback))
            }
            1 -> {
                val callback = ResultHolder(result, 19)
                val completer = TaskCompletionSource<Any?>()
                // Kind 1 makes FirebaseTask read the app instance id.
                FlutterFirebasePlugin.cachedThreadPool.execute(FirebaseTask(completer, plugin, 1))
                completer.task.addOnCompleteListener(TaskResultListener(14, plugin, callback))
            }
            2 -> {
                val callback = ResultHolder(result, 10)
                val completer = TaskCompletionSource<Any?>()
                // Kind 0 makes FirebaseTask read the session id.
                FlutterFirebasePlugin.cachedThreadPool.execute(FirebaseTask(completer, plugin, 0))
                completer.task.addOnCompleteListener(TaskResultListener(11, plugin, callback))
            }
            3 -> {
                val map = (params as List<Any?>)[0] as Map<String, Any?>
                val callback = ResultHolder(result, 15)
                val completer = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(MapArgumentRunnable(map, plugin, completer, 2))
                completer.task.addOnCompleteListener(TaskResultListener(18, plugin, callback))
            }
            4 -> {
                val map = (params as List<Any?>)[0] as Map<String, String?>
                val callback = ResultHolder(result, 11)
                // No work is queued: an unimplemented FlutterError goes through the holder
                // straight away, on the calling thread.
                callback(
                    Result.failure(
                        FlutterError(
                            "unimplemented",
                            "initiateOnDeviceConversionMeasurement is only available on iOS.",
                        ),
                    ),
                )
            }
            5 -> {
                val text = (params as List<Any?>)[0] as String
                val callback = ResultHolder(result, 20)
                callback(Result.failure(FlutterError("unimplemented", "logTransaction is only available on iOS.")))
            }
            6 -> {
                val text = (params as List<Any?>)[0] as String?
                val callback = ResultHolder(result, 18)
                val completer = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(StringArgumentRunnable(plugin, text, completer, 0))
                completer.task.addOnCompleteListener(TaskResultListener(12, plugin, callback))
            }
            7 -> {
                val args = params as List<Any?>
                val name = args[0] as String
                // The name may not be null but the value may; both go to the runnable in that
                // order.
                val value = args[1] as String?
                val callback = ResultHolder(result, 16)
                val completer = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(QuadArgumentRunnable(plugin, name, value, completer, 12))
                completer.task.addOnCompleteListener(TaskResultListener(9, plugin, callback))
            }
            8 -> {
                val flag = (params as List<Any?>)[0] as Boolean
                val callback = ResultHolder(result, 14)
                val completer = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(BooleanArgumentRunnable(plugin, flag, completer, 3))
                completer.task.addOnCompleteListener(TaskResultListener(10, plugin, callback))
            }
            9 -> {
                val callback = ResultHolder(result, 12)
                val completer = TaskCompletionSource<Any?>()
                // The two-argument constructor gives kind 2, so this branch resets the analytics
                // data.
                FlutterFirebasePlugin.cachedThreadPool.execute(FirebaseTask(plugin, completer))
                completer.task.addOnCompleteListener(TaskResultListener(17, plugin, callback))
            }
            10 -> {
                // Dart integers may arrive as Integer or Long, so any Number is widened; for
                // example an Integer 1800 becomes 1800L.
                val number = ((params as List<Any?>)[0] as Number).toLong()
                val callback = ResultHolder(result, 21)
                val completer = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(LongArgumentRunnable(plugin, number, completer, 5))
                completer.task.addOnCompleteListener(TaskResultListener(13, plugin, callback))
            }
            else -> {
                // Reached for every id above 10; values in the map may be null.
                val map = (params as List<Any?>)[0] as Map<String, Boolean?>
                val callback = ResultHolder(result, 17)
                val completer = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(MapArgumentRunnable(map, plugin, completer, 1))
                completer.task.addOnCompleteListener(TaskResultListener(15, plugin, callback))
            }
        }
    }
}

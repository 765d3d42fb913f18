package unnamed

import app.dispatch4.FlutterError
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Replies to a pigeon message with a method's outcome: a one-element list with the value, or the error's
 * code, message and details.
 */
class ResultHolder(
    val reply: BasicMessageChannel.Reply<Any?>,
    val kind: Int,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        val error = result.exceptionOrNull()
        if (error == null) {
            reply.reply(listOf(result.getOrNull()))
        } else if (error is FlutterError) {
            reply.reply(listOf(error.code, error.message, error.details))
        } else {
            reply.reply(listOf(error.javaClass.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + android.util.Log.getStackTraceString(error)))
        }
    }
}

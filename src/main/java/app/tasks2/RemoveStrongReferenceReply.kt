/*
 * Handles Dart's answer to the host's request to drop its strong reference to the instance with
 * this identifier. A list of more than one element is read as an error's code, message and details
 * and logged. Any other list logs nothing. A reply that is not a list is treated as a channel
 * failure and logged the same way.
 */
package app.tasks2

import android.util.Log
import billing.PlatformException
import io.flutter.plugin.common.BasicMessageChannel

/** Dart's reply to the host's removeStrongReference of an instance: a failure, or no reply at all, is logged. */
class RemoveStrongReferenceReply(val identifier: Long) : BasicMessageChannel.Reply<Any?> {
    override fun reply(reply: Any?) {
        if (reply is List<*>) {
            // A one-element or empty list counts as success, so only longer lists reach the
            // failure path.
            if (reply.size > 1) {
                val code = reply[0] as String
                val message = reply[1] as String
                val details = reply[2] as String?
                Result.failure<Unit>(PlatformException(code, message, details))
                Log.e(
                    "PigeonProxyApiRegistrar",
                    "Failed to remove Dart strong reference with identifier: $identifier",
                )
            }
        } else {
            // A null reply, or any other non-list value, means the channel got no answer from
            // Dart.
            Result.failure<Unit>(
                PlatformException(
                    "channel-error",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.",
                    "",
                ),
            )
            Log.e(
                "PigeonProxyApiRegistrar",
                "Failed to remove Dart strong reference with identifier: $identifier",
            )
        }
    }
}

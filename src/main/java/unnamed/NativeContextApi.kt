/*
 * Registers or clears the handler for the getContext message channel, using NativeContextCodec for
 * encoding. Each incoming message carries one boolean, which is passed to the callback. The
 * callback's Result becomes a one-element list on success or a three-element error list on
 * failure.
 */
package unnamed

import api.NativeContextReply
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

object NativeContextApi {
    /**
     * The codec is built only on the first setUp call, and that same instance is reused
     * afterwards.
     */
    val codec: Lazy<Any?> = lazy { NativeContextCodec }

    fun setUp(binaryMessenger: BinaryMessenger, callback: NativeContextReply?) {
        // The lazy codec must produce a MessageCodec, or this cast throws.
        @Suppress("UNCHECKED_CAST")
        val codec = this.codec.value as MessageCodec<Any?>
        // The channel name must match the Dart side exactly, or messages never reach this handler.
        val channel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.NativeContextApi.getContext",
            codec,
            null
        )
        if (callback != null) {
            channel.setMessageHandler { message, reply ->
                // Dart sends [collectDeviceId]; the reply is [context], or [error class, message, details].
                val collectDeviceId = (message as List<*>)[0] as Boolean
                // The reply can be sent later, whenever the callback invokes its completion,
                // rather than before the handler returns.
                callback.getContext(collectDeviceId) { result ->
                    result.fold(
                        { reply.reply(listOf(it)) },
                        { reply.reply(listOf(it.javaClass.simpleName, it.toString(), "Cause: ${it.cause}, Stacktrace: ${android.util.Log.getStackTraceString(it)}")) }
                    )
                }
            }
        } else {
            // Passing a null callback removes any handler set earlier, so setUp also serves to
            // tear the channel down.
            channel.setMessageHandler(null)
        }
    }
}

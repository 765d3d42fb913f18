package app.camera3

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.camerax.ProxyApiRegistrar
import io.flutter.plugins.camerax.VideoQuality

/** The handler of one FallbackStrategy channel: Dart's message holds the new strategy's identifier and its quality. */
class FallbackStrategyHandler(private val api: FallbackStrategyApi, private val index: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val args = message as List<*>
        ProxyApiRegistrar.reply(reply) { api.create((args[0] as Number).toLong(), index, args[1] as VideoQuality?) }
    }
}

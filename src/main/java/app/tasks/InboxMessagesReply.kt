package app.tasks

import io.customer.messaginginapp.gist.data.model.InboxMessage
import io.customer.sdk.core.util.CioLogLevel
import io.flutter.plugin.common.MethodChannel
import unnamed.ChannelHolder
import unnamed.InboxMessageMapper

/**
 * The customer_io plugin's reply to Dart's inbox messages call: the messages as maps, or the error.
 * Moved out of the merged DispatchTask (its kind 3); input is the inbox's fetch result, target Dart's
 * reply, extra the plugin's inbox module.
 */
class InboxMessagesReply(val input: Any?, val target: MethodChannel.Result, val extra: ChannelHolder) : () -> Unit {
	@Suppress("UNCHECKED_CAST")
	override fun invoke() {
		// Success and failure are checked separately; a failure is logged and reported as
		// "FETCH_ERROR" with the error message.
		val result = input as Result<*>
		val callback = target
		if (result.isSuccess) {
			val messages = result.getOrNull() as List<InboxMessage>
			callback.success(messages.map { message -> InboxMessageMapper.toMap(message) })
		}
		val error = result.exceptionOrNull()
		if (error != null) {
			extra.logger.log(CioLogLevel.ERROR, "Failed to get inbox messages: " + error.message, null, null)
			callback.error("FETCH_ERROR", error.message, null)
		}
	}
}

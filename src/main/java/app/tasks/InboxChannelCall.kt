package app.tasks

import unnamed.ChannelHolder

/**
 * A call of the customer_io plugin to Dart on its channel (method and arguments), as the plugin posts it
 * to the main thread. Moved out of the merged DispatchTask (its kind 4).
 */
class InboxChannelCall(val input: ChannelHolder, val target: String, val extra: Any?) : () -> Unit {
	override fun invoke() {
		input.channel.invokeMethod(target, extra, null)
	}
}

package app.inbox

import app.bridge3.VisualInboxUiState
import io.customer.messaginginapp.inbox.data.InboxVisibility
import io.customer.messaginginapp.inbox.jist.JistInboxMessage
import unnamed.InboxController

/**
 * The sheet's row was shown: the app's inbox listener hears `messageShown` once per message (by queue id),
 * and only while the message is in the visible inbox.
 */
class InboxMessageShown(
    private val controller: InboxController,
    private val state: VisualInboxUiState,
) : (JistInboxMessage) -> Unit {
    override fun invoke(message: JistInboxMessage) {
        val messages = (state.visibility as? InboxVisibility.Visible)?.messages ?: return
        val shownMessage = messages.firstOrNull { it.queueId == message.queueId } ?: return
        // add returns false for a queue id already recorded, so messageShown fires at most once per
        // queue id; the id is used up even when no listener is set.
        if (!controller.impressedMessageIds.add(message.queueId)) return
        val listener = controller.listenerProvider() ?: return
        // Exceptions from the listener are logged and not rethrown.
        try {
            listener.messageShown(shownMessage)
        } catch (e: Exception) {
            controller.logger.logError("[CIO-Inbox] inbox event listener threw: ${e.message}")
        }
    }
}

/*
 * Marks every visible, not-yet-opened inbox message as opened and tells the listener about each
 * one, using the controller's atomic flag so passes never overlap.
 */
package app.bridge3

import io.customer.messaginginapp.inbox.data.InboxVisibility
import unnamed.InboxController
import unnamed.InboxState

class MarkMessagesOpenedJob(
    val manager: InboxController,
    val state: InboxState,
) {

    fun run() {
        val visible = state.visibility as? InboxVisibility.Visible ?: return

        // Only one pass may run at a time.
        if (!manager.isLoadInProgress.compareAndSet(false, true)) return

        try {
            val unopened = visible.messages.filter { message ->
                !message.opened && message.queueId !in manager.openedMessageIds
            }

            for (message in unopened) {
                // The id is recorded before the inbox call, so a later pass filters this message
                // out.
                manager.openedMessageIds.add(message.queueId)

                manager.inbox.markMessageOpened(message)

                // With no listener the message is still marked opened; only the notification is
                // skipped.
                val listener = manager.listenerProvider() ?: continue
                try {
                    listener.messageOpened(message.copy(opened = true))
                } catch (e: Exception) {
                    manager.logger.logError("[CIO-Inbox] inbox event listener threw: ${e.message}")
                }
            }
        } finally {
            // In finally so an exception from the inbox call cannot leave the flag set and block
            // every later pass.
            manager.isLoadInProgress.set(false)
        }
    }
}

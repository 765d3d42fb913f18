package app.bridge3

import Hg.Logger
import io.customer.messaginginapp.inbox.data.InboxVisibility

class MarkMessagesOpenedJob(
    val manager: InboxStore,
    val state: InboxState,
) {

    fun run() {
        // Nothing is marked while the inbox is not visible.
        val visible = state.visibility as? InboxVisibility.Visible ?: return

        // Only one pass may run at a time.
        if (!manager.flushing.compareAndSet(false, true)) return

        try {
            val unopened = visible.messages.filter { message ->
                !message.opened && message.queueId !in manager.openedQueueIds
            }

            for (message in unopened) {
                // Recorded before markMessageOpened, so a message whose call throws is skipped by
                // later passes.
                manager.openedQueueIds.add(message.queueId)

                manager.gist.markMessageOpened(message)

                val listener = manager.listenerProvider() ?: continue
                try {
                    // Listener failures are logged and the loop moves on. The listener receives an
                    // opened copy.
                    listener.messageOpened(message.copy(opened = true))
                } catch (e: Exception) {
                    Logger.error(manager.logTag, "[CIO-Inbox] inbox event listener threw: ${e.message}")
                }
            }
        } finally {
            manager.flushing.set(false)
        }
    }
}

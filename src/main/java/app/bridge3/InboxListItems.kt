/*
 * Renders inbox messages as a lazy list by passing itself as the content lambda of a lazy list, so
 * a composable can take it where it expects a LazyListScope block.
 */
package app.bridge3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.ui2.JistActionEvent
import io.customer.messaginginapp.inbox.jist.JistInboxMessage
import kotlinx.serialization.json.JsonObject

// Lazily composes one row per inbox message.
class InboxListItems(
    val items: List<JistInboxMessage>,
    val onMessageShown: (JistInboxMessage) -> Unit,
    val templates: Map<String, Any?>,
    val theme: JsonObject,
    val onAction: (JistInboxMessage, JistActionEvent) -> Unit,
    val dividerColor: Long,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Keys must be unique, since a lazy list rejects a key that is already used; the queueId
        // keeps each row's state with its message when the list changes.
        scope.items(
            items = items,
            key = { message -> message.queueId },
        ) { message ->
            InboxMessageRow(message, onMessageShown, templates, theme, onAction, dividerColor)
        }
    }
}

package app.bridge3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import io.customer.messaginginapp.gist.data.model.InboxMessage

// Lazily composes one row per inbox message.
class InboxListContent2(
    val items: List<InboxMessage>,
    val snapshotProvider: (InboxMessage) -> Unit,
    val listener: Map<String, Any?>,
    val renderer: kotlinx.serialization.json.c_2,
    val tracker: (InboxMessage, Any?) -> Unit,
    val generation: Long,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Rows are keyed by queueId. Lazy lists reject duplicate keys, so items must not repeat a
        // queueId.
        scope.items(
            items = items,
            key = { message -> message.queueId },
        ) { message ->
            InboxMessageRow(message, snapshotProvider, listener, renderer, tracker, generation)
        }
    }
}

package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.bridge3.MarkMessagesOpenedJob
import app.bridge3.VisualInboxUiState
import io.customer.messaginginapp.inbox.data.InboxVisibility
import io.customer.messaginginapp.inbox.jist.JistInboxMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/** The sheet's effect while its inbox is visible: its unopened messages are marked opened, and the bell follows. */
class MarkOpenedEffect(private val controller: InboxController, private val update: VisualInboxUiState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val messages = update.messages as List<JistInboxMessage>
        withContext(InboxDispatcher) {
            MarkMessagesOpenedJob(controller, InboxState(update.loading, update.visibility, messages, update.unopenedCount)).run()
        }
        controller.publish()
    }
}

/** The bell's effect: the sheet closes once the inbox is not visible or has no message it can draw. */
class SheetClosingEffect(
    private val renderable: Boolean,
    private val update: State<VisualInboxUiState>,
    private val sheetOpen: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (update.value.visibility !is InboxVisibility.Visible || !renderable) sheetOpen.value = false
    }
}

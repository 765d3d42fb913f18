package unnamed

import app.bridge3.VisualInboxUiState
import io.customer.messaginginapp.inbox.VisualInbox
import io.customer.messaginginapp.inbox.data.InboxVisibility
import io.customer.messaginginapp.inbox.jist.JistInboxAdapter
import io.customer.messaginginapp.inbox.jist.JistInboxMessage
import io.customer.messaginginapp.type.InboxEventListener

import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Controller for the visual inbox: builds the inbox state and dismisses messages.
 *
 * [listenerProvider] is invoked on every dismissal so the latest consumer listener is used.
 */
class InboxController(
    val inbox: VisualInbox,
    val listenerProvider: () -> InboxEventListener?,
) {

    val logger = SDKComponent.logger

    private val dispatcher = InboxDispatcher

    private val scope = SDKComponent.scopeProvider.lifecycleScope

    val openedMessageIds: HashSet<String> = hashSetOf()

    val isLoadInProgress: AtomicBoolean = AtomicBoolean(false)

    private val markedAsDeletedMessageIds: HashSet<String> = hashSetOf()

    /**
     * Guards against concurrent dismissals.
     */
    private val isDeletionInProgress: AtomicBoolean = AtomicBoolean(false)

    private val initialState = lazy { buildVisibilityState() }

    val impressedMessageIds: HashSet<String> = hashSetOf()

    val trackedMessageIds: HashSet<Triple<String, String, String?>> = hashSetOf()

    /** The inbox as the bell and the sheet collect it: loaded on first use, published again after each change. */
    @JvmField
    val visibilityState: Lazy<MutableStateFlow<VisualInboxUiState>> = lazy {
        MutableStateFlow(VisualInboxUiState()).also { flow ->
            scope.launch(dispatcher) { flow.value = loadInboxState().toUiState() }
        }
    }

    /** Publishes the inbox's current messages (after some were opened or dismissed) to those who collect it. */
    fun publish() {
        if (visibilityState.isInitialized()) visibilityState.value.value = buildVisibilityState().toUiState()
    }

    private fun InboxState.toUiState() = VisualInboxUiState(isLoading, visibility, messages, unreadCount)

    /**
     * Provide inbox state using Visual Inbox message source.
     * Returns JistInboxMessage list, unread count, and visibility info.
     */
    suspend fun loadInboxState(): InboxState {
        if (!inbox.isEnabled()) {
            // When inbox is disabled (no inbox config), return empty inbox state
            return InboxState(
                isLoading = false,
                visibility = InboxVisibility.Hidden("inbox disabled"),
                messages = emptyList(),
                unreadCount = 0
            )
        }

        // Templates and branding are loaded before the state is built.
        inbox.loadTemplatesAndBranding()

        val snapshot = buildVisibilityState()

        // While nothing is visible yet but a fetch is in flight, report loading.
        return if (snapshot.visibility !is InboxVisibility.Visible && inbox.isFetchInFlight()) {
            // Visibility, messages and unread count come from the snapshot; only isLoading
            // changes.
            InboxState(isLoading = true, visibility = snapshot.visibility, messages = snapshot.messages, unreadCount = snapshot.unreadCount)
        } else {
            snapshot
        }
    }

    /**
     * Snapshot of the current inbox visibility state with its messages and unread count.
     */
    private fun buildVisibilityState(): InboxState {
        val visibility = inbox.getVisibility()
        // Messages appear only when the inbox is visible; any other visibility gives an empty list
        // and an unread count of zero.
        val messages: List<JistInboxMessage> =
            (visibility as? InboxVisibility.Visible)?.let { JistInboxAdapter.toJist(it.messages) }
                ?: emptyList()
        return InboxState(
            isLoading = false,
            visibility = visibility,
            messages = messages,
            unreadCount = messages.count { !it.opened }
        )
    }

    /**
     * Marks the message with [messageQueueId] as deleted and notifies the consumer listener.
     * Does nothing if the message was already dismissed or another dismissal is running.
     */
    fun dismissMessage(
        visibility: InboxVisibility,
        messageQueueId: String,
    ) {
        // A visibility that is not Visible has no messages to dismiss.
        val visible = visibility as? InboxVisibility.Visible ?: return
        // Checked before the flag, so a repeat dismissal of the same id returns without touching
        // it.
        if (markedAsDeletedMessageIds.contains(messageQueueId)) return

        // A dismissal that arrives while another runs is dropped, not queued.
        if (!isDeletionInProgress.compareAndSet(false, true)) return

        try {
            // An id missing from the visible list returns here, and the finally block still clears
            // the flag.
            val message = visible.messages.find { it.queueId == messageQueueId } ?: return

            // The id is recorded before the inbox call, so it counts as dismissed even if a later
            // step throws.
            markedAsDeletedMessageIds.add(messageQueueId)
            inbox.markMessageDeleted(message)
            publish()

            // With no listener the deletion still stands; only the notification is skipped.
            val listener = listenerProvider() ?: return
            try {
                listener.messageDismissed(message)
            } catch (e: Exception) {
                logger.logError("[CIO-Inbox] inbox event listener threw: ${e.message}")
            }
        } finally {
            // Cleared on every path, including early returns and exceptions, so later dismissals
            // are not blocked.
            isDeletionInProgress.set(false)
        }
    }
}

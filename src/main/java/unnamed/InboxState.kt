package unnamed

import io.customer.messaginginapp.inbox.data.InboxVisibility
import io.customer.messaginginapp.inbox.jist.JistInboxMessage

/** What the inbox shows: loading or not, its visibility, the sheet's messages and how many are unread. */
data class InboxState(
    val isLoading: Boolean,
    val visibility: InboxVisibility,
    val messages: List<JistInboxMessage>,
    val unreadCount: Int,
)

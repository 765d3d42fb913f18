/*
 * Inbox screen state that starts loading and hidden with no messages.
 */
package app.bridge3

import io.customer.messaginginapp.inbox.data.InboxVisibility

data class VisualInboxUiState(
    val loading: Boolean = true,
    val visibility: InboxVisibility = InboxVisibility.Hidden("not loaded"),
    val messages: List<Any?> = emptyList(),
    val unopenedCount: Int = 0,
) {
    /**
     * Null unless visibility is Visible.
     */
    val templatesJson: String?
        get() = (visibility as? InboxVisibility.Visible)?.templatesJson
}

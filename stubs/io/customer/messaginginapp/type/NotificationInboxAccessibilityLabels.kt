package io.customer.messaginginapp.type

/**
 * Stand-in for the Customer.io in-app module's inbox accessibility labels (the SDK is not served): what
 * a screen reader says for the bell (with its unread count while the badge shows), the loading
 * indicator and the empty inbox. The app may set its own when it sets up the module.
 */
class NotificationInboxAccessibilityLabels(
    val bell: String = "Inbox",
    val bellWithUnreadCount: ((Int) -> String)? = { count -> "Inbox, $count unread" },
    val loadingIndicator: String = "Loading messages",
    val emptyState: String = "No messages",
)

package unnamed

import io.customer.messaginginbox.InboxBellPosition

/** The bell as the branding sets it up: its corner, whether its unread badge shows, and its icon's SVG. */
data class BellConfig(
    @JvmField val position: InboxBellPosition,
    @JvmField val showBadge: Boolean,
    @JvmField val floatingIconSvg: String?,
)

/*
 * Bell position, alert flag and an optional bell SVG for the inbox.
 */
package app.bridge3

import io.customer.messaginginbox.InboxBellPosition

data class InboxChromeConfig(val position: InboxBellPosition, val showAlert: Boolean, val bellSvg: String?)

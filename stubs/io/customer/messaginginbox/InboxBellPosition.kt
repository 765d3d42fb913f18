package io.customer.messaginginbox

import androidx.compose.ui.Alignment

/**
 * Stand-in for the Customer.io inbox module's bell position (the SDK is not served): the corner of the
 * screen the bell sits in, as the branding's `inboxChrome.position` names it ([raw]).
 */
enum class InboxBellPosition(val raw: String, val alignment: Alignment) {
    BottomRight("bottom-right", Alignment.BottomEnd),
    BottomLeft("bottom-left", Alignment.BottomStart),
    TopRight("top-right", Alignment.TopEnd),
    TopLeft("top-left", Alignment.TopStart),
}

package io.customer.messaginginapp.inbox.data

import io.customer.messaginginapp.gist.data.model.InboxMessage

/**
 * Stand-in for the Customer.io in-app module's inbox visibility (the SDK is not served): the inbox shows
 * its messages with the templates they are drawn from, or is hidden for a reason.
 */
sealed class InboxVisibility {
    data class Visible(val messages: List<InboxMessage>, val templatesJson: String?, val branding: Branding) : InboxVisibility()
    data class Hidden(val reason: String) : InboxVisibility()
}

/** Stand-in: what the fetch of templates and branding decided (made by the tree's decideOutcome). */
sealed class InboxFetchOutcome {
    data class Visible(val templates: String, val branding: Branding) : InboxFetchOutcome()
    data class Hidden(val reason: String) : InboxFetchOutcome()
}

/** Stand-in: the inbox's branding as the API serves it: the theme of its templates, and of the bell and sheet. */
data class Branding(val json: kotlinx.serialization.json.JsonObject)

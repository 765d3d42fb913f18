package io.customer.messaginginapp.inbox.jist

import io.customer.messaginginapp.gist.data.model.InboxMessage

/**
 * Stand-in for the Customer.io in-app module's inbox message as the Jist sheet draws it (the SDK is not
 * served): its template type and the properties that fill the template.
 */
data class JistInboxMessage(
    val queueId: String,
    val type: String,
    val properties: Map<String, Any?>,
    val sentAt: java.util.Date,
    val opened: Boolean,
)

/** Stand-in: turns the inbox's messages into the sheet's, in order. */
object JistInboxAdapter {
    @JvmStatic
    fun toJist(messages: List<InboxMessage>): List<JistInboxMessage> =
        messages.map { JistInboxMessage(it.queueId, it.type, it.properties, it.sentAt, it.opened) }
}

package io.customer.messaginginapp.type

import io.customer.messaginginapp.gist.data.model.InboxMessage

/** Stand-in for the Customer.io in-app module's inbox listener (the SDK is not served): the app hears of its inbox. */
interface InboxEventListener {
    /** True when the app took the action itself. */
    fun messageActionTaken(message: InboxMessage, actionName: String, actionValue: String): Boolean
    fun messageDismissed(message: InboxMessage)
    fun messageOpened(message: InboxMessage)
    fun messageShown(message: InboxMessage)
}

package io.customer.messaginginapp.gist.data.model

import java.util.Date

/**
 * Stand-in for the Customer.io in-app module's inbox message (the SDK is not served): one message of
 * the user's inbox as the inbox API lists it.
 */
data class InboxMessage(
    val queueId: String,
    val deliveryId: String?,
    val type: String,
    val sentAt: Date,
    val expiry: Date?,
    val topics: List<String>,
    val priority: Int?,
    val opened: Boolean,
    val properties: Map<String, Any?>,
)

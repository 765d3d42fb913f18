/*
 * Carries a segments-progress live notification's fields, putting header in the data map and the
 * rest in the headers map.
 */
package liveNotification

import io.customer.messagingpush.livenotification.LiveNotificationType

data class Segments(
    val header: String,
    val status: String,
    val substatus: String?,
    val segmentsTotal: Int,
    val segmentsComplete: Int,
    val trailingText: String?
) : NotificationData {
    override fun getEventName(): String = LiveNotificationType.SEGMENTS.identifier
    override fun getData(): Map<String, Any?> = mapOf(
            "header" to header
        )
    /**
     * The two segment counts pass through as Ints, unchecked against each other, and a null
     * substatus or trailingText stays as a null entry.
     */
    override fun getHeaders(): Map<String, Any?> = mapOf(
            "status" to status,
            "substatus" to substatus,
            "segmentsTotal" to segmentsTotal,
            "segmentsComplete" to segmentsComplete,
            "trailingText" to trailingText
        )
}

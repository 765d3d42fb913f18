/*
 * Carries a countdown-timer live notification's fields and splits them into two maps, labelled
 * with the COUNTDOWN_TIMER event name.
 */
package liveNotification

import io.customer.messagingpush.livenotification.LiveNotificationType

data class CountdownTimer(
    val header: String,
    val title: String,
    val statusMessage: String?,
    val endTime: Long?
) : NotificationData {
    override fun getEventName(): String = LiveNotificationType.COUNTDOWN_TIMER.identifier
    override fun getData(): Map<String, Any?> = mapOf(
            "header" to header
        )
    /**
     * A null statusMessage or endTime stays in the map as a null-valued entry.
     */
    override fun getHeaders(): Map<String, Any?> = mapOf(
            "title" to title,
            "statusMessage" to statusMessage,
            "endTime" to endTime
        )
}

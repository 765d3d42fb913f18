package liveNotification

import io.customer.messagingpush.livenotification.LiveNotificationType

data class CountdownTimer(
    val header: String,
    val title: String,
    val statusMessage: String?,
    val endTime: Long?
) : NotificationData {
    override val notificationType: String = LiveNotificationType.COUNTDOWN_TIMER.identifier
    /**
     * Only header goes into data; title, statusMessage and endTime go into headers, even when
     * null.
     */
    override val data: Map<String, Any?>
        get() = mapOf(
            "header" to header
        )
    override val headers: Map<String, Any?>
        get() = mapOf(
            "title" to title,
            "statusMessage" to statusMessage,
            "endTime" to endTime
        )
}

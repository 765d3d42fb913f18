// Stand-in for the Customer.io push module's live notification renderer (not served): a live
// notification's bundle goes to the template parser of its "notification_type"; what the parser
// gives is shown as one ongoing notification per "cioInstanceId" (tag), with a countdown until the
// template's end time (its type kept in the store's preferences). An "end" event removes it and marks it ended.
package render

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import app.notification.BannerTemplateParser
import app.notification.TemplateParser
import di.liveNotificationStore
import io.customer.messagingpush.NotificationChannels
import io.customer.messagingpush.livenotification.LiveNotificationType
import org.json.JSONObject
import sdk.AppConfig
import unnamed.NotificationIds

class NotificationRenderer(private val kind: Int) {
    private val parsers: Map<String, TemplateParser> = mapOf(
        LiveNotificationType.COUNTDOWN_TIMER.identifier to BannerTemplateParser,
    )

    fun render(bundle: Bundle, isCurrent: () -> Boolean) {
        val context = AppConfig.android.applicationContext
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val instanceId = bundle.getString("cioInstanceId") ?: return
        if (bundle.getString("event") == "end") {
            AppConfig.liveNotificationStore.markEnded(instanceId)
            manager.cancel(instanceId, NotificationIds.idFor(instanceId))
            return
        }
        val type = bundle.getString("notification_type")
        val parser = parsers[type]
        if (parser == null) {
            AppConfig.logger.error("Unknown live notification type '$type' for '$instanceId'.")
            return
        }
        val payload = JSONObject()
        bundle.keySet().forEach { key -> payload.put(key, bundle.get(key)) }
        val result = parser.parse(context, payload, null, null)
        if (result == null) {
            AppConfig.logger.error("Live notification '$instanceId' has nothing to show.")
            return
        }
        val channel = NotificationChannels().liveChannel(context, context.applicationInfo.loadLabel(context.packageManager).toString(), null, manager)
        val builder = NotificationCompat.Builder(context, channel)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(result.title)
            .setContentText(result.body)
            .setSubText(result.subText)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
        result.accentColor?.let { builder.setColor(it) }
        result.countdownUntil?.let { until ->
            builder.setWhen(until).setShowWhen(true).setUsesChronometer(true).setChronometerCountDown(true)
        }
        val notification = builder.build()
        notification.extras.putString("cioInstanceId", instanceId)
        // a render that a clear overtook is dropped
        if (isCurrent()) {
            manager.notify(instanceId, NotificationIds.idFor(instanceId), notification)
            // its type is kept, so that it can be ended by its activity id after the app restarted
            AppConfig.liveNotificationStore.prefs.edit().putString("type:$instanceId", type).apply()
        }
    }
}

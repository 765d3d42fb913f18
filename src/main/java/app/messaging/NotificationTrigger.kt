/*
 * Handles an incoming Firebase push message, stores its delivery, and may show it as a
 * notification. handleNotificationTrigger returns false for a message with empty data or without
 * both delivery keys. Any other message is stored in the module's delivery store and returns true,
 * but it is displayed only when storeDeliveryMetrics is true. A message with a cioInstanceId is
 * handed to a LiveNotificationTask on the module's executor. Any other message gets a standard
 * notification: a channel from manifest meta-data, an optional downloaded picture, and a click
 * intent carrying the payload. The private helpers resolve manifest resources, parse colours and
 * download the picture.
 */
package app.messaging

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import io.customer.messagingpush.LiveNotificationTask
import io.customer.messagingpush.NotificationChannels
import io.customer.messagingpush.NotificationPayload
import io.customer.messagingpush.PushModule
import io.customer.messagingpush.ReceivedPush
import io.customer.messagingpush.activity.NotificationClickReceiverActivity
import io.customer.sdk.core.util.CioLogLevel
import java.net.URL
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Shows a Customer.io push as the notification Android displays (moved here from MessagingUtils,
 * whose other helpers belong to other libraries).
 */
object NotificationTrigger {
    @JvmStatic
    fun handleNotificationTrigger(context: Context, message: RemoteMessage, storeDeliveryMetrics: Boolean): Boolean{
        // The module is registered with this context before its delivery store, logger and
        // executor are read.
        val appConfig = PushModule.instance
        appConfig.register(context)
        val dataStore = appConfig.deliveryStore
        val notificationChannels = NotificationChannels()
        val push = ReceivedPush(message)

        val logger = appConfig.logger()
        logger.log(CioLogLevel.DEBUG,
            "handleNotificationTrigger: $storeDeliveryMetrics - Received notification for message: ${describe(message)}",
            "Push", null
        )

        //If the remote message is empty, do not show a notification or send metrics
        if (push.data().isEmpty){
            logger.log(CioLogLevel.DEBUG, "Push message received is empty", "Push", null)
            return false
        }

        val deliveryId = push.data().getString("CIO-Delivery-ID")
        val deliveryToken = push.data().getString("CIO-Delivery-Token")
        // Both keys must be present: a message with only one of them counts as non-CIO, stores
        // nothing and returns false.
        if (deliveryId == null || deliveryToken == null){
            logger.log(CioLogLevel.DEBUG, "Received non CIO push message, ignoring message", "Push", null)
            return false
        }

        logger.log(CioLogLevel.DEBUG, "Received CIO push message", "Push", null)

        //Store the delivery independent of whether the notification is displayed
        // A delivery id that is already stored keeps its first token, so a repeated message
        // does not overwrite it.
        if (!dataStore.contains(deliveryId)){
            dataStore.put(deliveryId, deliveryToken)
        }

        // When this flag is false, the delivery is still stored above and the method returns true,
        // but nothing is displayed.
        if (storeDeliveryMetrics){
            logger.log(CioLogLevel.DEBUG, "Showing notification for message: ${describe(message)}", "Push", null)

            val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
            // metaData is null for an app whose manifest declares none, which is why every lookup
            // below goes through bundle?. The icon just below tries the payload's drawable name
            // first, skipping blank names and names that resolve to 0. It then tries the manifest
            // default icon and finally the app icon.
            val bundle = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData

            //Update Notification icon
            val icon: Int = message.notification?.icon
                ?.takeIf { !it.isBlank() }
                ?.let { name ->
                    context.resources?.getIdentifier(name, "drawable", context.packageName)
                        ?.takeIf { it != 0 }
                }
                ?: bundle?.let { resourceOf(it, "com.google.firebase.messaging.default_notification_icon") }
                ?: context.applicationInfo.icon

            //Update Notification Color
            val color: Int? = message.notification?.color?.let{
                // An unparsable payload colour such as "#GG0000" yields null, so the chain falls
                // through to the manifest entry.
                parseColor(it)
            } ?: bundle?.let {
                // The manifest default colour may be a colour resource or a literal string. getInt
                // returns the default 0 for a string value, so resourceOf gives null and the
                // getString branch below parses it instead.
                resourceOf(it, "com.google.firebase.messaging.default_notification_color")
            }?.let {
                ContextCompat.getColor(context, it)
            } ?: bundle?.let {
                it.getString("com.google.firebase.messaging.default_notification_color")
            }?.let { color ->
                parseColor(color)
            }

            // Data-payload title and body win over the notification block's, and both become ""
            // when neither is set.
            val title = push.data().getString("title")
                ?:message.notification?.title
                ?:""

            val body = push.data().getString("body")
                ?: message.notification?.body
                ?:""

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // A cioInstanceId selects the live-notification path, which builds its own
            // notification inside LiveNotificationTask instead of the builder below.
            val instanceId = push.data().getString("cioInstanceId")
            if (instanceId != null){
                val liveChannelId = notificationChannels.liveChannel(context, appName, bundle, notificationManager)

                val executor = appConfig.executor
                val task = LiveNotificationTask(
                    push,
                    context,
                    deliveryId,
                    deliveryToken,
                    icon,
                    color,
                    liveChannelId,
                    notificationManager
                )
                // Submission happens while holding the executor's monitor, so concurrent pushes
                // submit one at a time; the instance id is passed along with the task.
                synchronized(executor) {
                    executor.submit(task, instanceId)
                }
            } else {
                //Use the notification channel configured in the manifest, else the default
                val channelId = bundle?.let { it.getString("io.customer.notification_channel_id") }
                    ?:context.packageName
                // The channel id falls back to the package name, and the name falls back to the
                // app label plus " Notifications".
                val channelName = bundle?.let { it.getString("io.customer.notification_channel_name") }
                    ?:"$appName Notifications"
                val importance = notificationChannels.importance(
                    "io.customer.notification_channel_importance",
                    NotificationManager.IMPORTANCE_DEFAULT,
                    bundle
                )
                // The channel is created before building, since the builder below posts to
                // channelId.
                notificationChannels.createChannel(notificationManager, channelId, channelName, importance)

                //Create unique notification for each inbound message
                val requestCode = Math.abs(System.currentTimeMillis().toInt())
                // The id is the absolute value of the low 32 bits of the current millis. For
                // example, 1_000_000_000_000 ms truncates to -727379968, giving 727379968. It is
                // written into the data before the extras Bundle is copied, so the click payload
                // carries the same number used as request code and notification id.
                push.data().putInt("requestCode", requestCode)

                val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val builder = NotificationCompat.Builder(context, channelId)
                builder.setSmallIcon(icon)
                builder.setContentTitle(title)
                builder.setContentText(body)
                builder.setAutoCancel(true)
                builder.setSound(sound)
                builder.setTicker(appName)
                // The big-text style shows the full body when expanded; it stays unless a picture
                // is downloaded and replaces it.
                val bigTextStyle = NotificationCompat.BigTextStyle()
                bigTextStyle.bigText(body)
                builder.setStyle(bigTextStyle)
                if (color != null) {
                    builder.setColor(color)
                }

                // Any failure while resolving or downloading the image is only printed, and the
                // notification is still posted without a picture.
                try{
                    //Allow image to be configured in the message payload or in the notification object
                    val image: String? = push.data().getString("image")
                        ?: message.notification?.imageUrl?.toString()

                    if (image != null){
                        val bigPictureStyle = NotificationCompat.BigPictureStyle()
                        // Clearing the big large icon keeps the expanded picture view from
                        // repeating the bitmap that is set as the collapsed large icon.
                        bigPictureStyle.bigLargeIcon(null as Bitmap?)
                        bigPictureStyle.setSummaryText(body)
                        //If the image fails to download no image will be shown
                        val bitmap = runBlocking(EmptyCoroutineContext) { downloadImage(image) }
                        // runBlocking blocks the calling thread until downloadImage returns, which
                        // the 5-second connect and read timeouts bound.
                        if (bitmap != null){
                            bigPictureStyle.bigPicture(bitmap)
                            builder.setLargeIcon(bitmap)
                            builder.setStyle(bigPictureStyle)
                        }
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }

                //Pass the payload through to the click handler for potential deep linking
                val extras = Bundle(push.data())
                val link = push.data().getString("link")
                // The click activity receives the whole data Bundle, the link and the delivery
                // pair, for deep linking and metrics.
                val payload = NotificationPayload(extras, link, deliveryId, deliveryToken, title, body, null)
                val intent = Intent(context, NotificationClickReceiverActivity::class.java)
                intent.putExtra("CIO_NotificationPayloadExtras", payload)
                // FLAG_UPDATE_CURRENT makes an existing pending intent with the same request code
                // take these new extras. FLAG_IMMUTABLE satisfies the mutability flag that newer
                // Android releases require.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                builder.setContentIntent(pendingIntent)

                val notification = builder.build()
                notificationManager.notify(requestCode, notification)
            }
        }
        // True means the message was a CIO push and its delivery was stored, whether or not
        // anything was displayed.
        return true
    }

    /**
     * Used only for the debug log lines above.
     */
    private fun describe(message: RemoteMessage): String =
        message.notification?.let { "Notification: title = ${it.title}, body = ${it.body}; Data: ${message.data}" }
            ?: message.data.toString()

    /** A manifest meta-data resource id, or null when the key is missing or 0. */
    private fun resourceOf(metaData: Bundle, key: String): Int? = metaData.getInt(key, 0).takeIf { it != 0 }

    /** A "#RRGGBB" colour, or null when it is not one. */
    private fun parseColor(value: String): Int? = runCatching { Color.parseColor(value) }.getOrNull()

    /**
     * Runs on the IO dispatcher; a bad URL, a timeout or an I/O error gives null.
     * BitmapFactory.decodeStream also returns null when the bytes are not an image.
     */
    private suspend fun downloadImage(url: String): Bitmap? = withContext(Dispatchers.IO) {
        runCatching {
            URL(url).openConnection().apply {
                connectTimeout = 5_000
                readTimeout = 5_000
            }.getInputStream().use { BitmapFactory.decodeStream(it) }
        }.getOrNull()
    }
}

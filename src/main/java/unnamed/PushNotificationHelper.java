/*
 * Formats push messages for logging and reports push failures through the SDK logger at ERROR
 * level with the tag Push.
 */
package unnamed;

import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;

import io.customer.sdk.SdkLoggerImpl;
import io.customer.sdk.core.util.CioLogLevel;

public final class PushNotificationHelper {
    public final SdkLoggerImpl logger;

    public PushNotificationHelper(SdkLoggerImpl logger) {
        this.logger = logger;
    }

    public static String describeNotification(RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        // A message with no notification payload is described by the data map's toString alone.
        if (notification == null) {
            return message.getData().toString();
        }
        StringBuilder sb = new StringBuilder("Notification:\n");
        // Missing fields print as null, because string concatenation turns a null value into the
        // text null.
        sb.append("  title = " + notification.getTitle()).append('\n');
        sb.append("  body = " + notification.getBody()).append('\n');
        sb.append("  icon = " + notification.getIcon()).append('\n');
        sb.append("  color = " + notification.getColor()).append('\n');
        StringBuilder sbAppend = sb.append("  imageUrl = ");
        Uri imageUrl = notification.getImageUrl();
        sbAppend.append(imageUrl).append('\n');
        sb.append("Data: " + message.getData()).append('\n');
        return sb.toString();
    }

    /**
     * e must be non-null, because its message is read directly.
     */
    public final void reportPushClickError(Throwable e) {
        this.logger.log(CioLogLevel.ERROR, "Failed to handle push click: " + e.getMessage(), "Push", e);
    }

    public final void reportTokenError(Throwable error) {
        // A null error is accepted: the text then ends in null and no throwable is passed to the
        // logger.
        this.logger.log(CioLogLevel.ERROR, "Failed to get device token with error: " + (error != null ? error.getMessage() : null), "Push", error);
    }
}

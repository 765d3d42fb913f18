package unnamed;

import android.net.Uri;

import io.customer.sdk.core.util.CioLogLevel;

public final class PushNotificationHelper {
    public final LogSink logger;

    public PushNotificationHelper(LogSink logger) {
        this.logger = logger;
    }

    /**
     * With no notification payload, only the data map's string form is returned, without the
     * "Data:" label.
     */
    public static String describeNotification(PushMessage message) {
        PushNotification notification = message.getNotification();
        if (notification == null) {
            return message.getData().toString();
        }
        StringBuilder sb = new StringBuilder("Notification:\n");
        sb.append("  title = " + notification.title).append('\n');
        sb.append("  body = " + notification.body).append('\n');
        sb.append("  icon = " + notification.icon).append('\n');
        sb.append("  color = " + notification.color).append('\n');
        StringBuilder sbAppend = sb.append("  imageUrl = ");
        String str = notification.imageUrl;
        // The image URL is shown as a parsed Uri. A missing URL prints "null".
        sbAppend.append(str != null ? Uri.parse(str) : null).append('\n');
        sb.append("Data: " + message.getData()).append('\n');
        return sb.toString();
    }

    public final void reportPushClickError(Throwable e) {
        // The logger must be a LogSinkImpl. Any other LogSink fails here with ClassCastException.
        String message = e.getMessage();
        ((LogSinkImpl) this.logger).log(CioLogLevel.ERROR, FailureWrapper2.concat("Failed to handle push click: ", message), "Push", e);
    }

    public final void reportTokenError(Throwable th) {
        // A null throwable is allowed. The message is then built with a null detail.
        String string = FailureWrapper2.concat("Failed to get device token with error: ", th != null ? th.getMessage() : null);
        ((LogSinkImpl) this.logger).log(CioLogLevel.ERROR, string, "Push", th);
    }
}

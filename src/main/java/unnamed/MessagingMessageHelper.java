package unnamed;

import android.app.Notification;
import android.net.Uri;

/**
 * Utility for setting the data MIME type and URI on a messaging message.
 */
public abstract class MessagingMessageHelper {
    /**
     * setData returns the same message, so calls can be chained.
     */
    public static Notification.MessagingStyle.Message withData(Notification.MessagingStyle.Message msg, String mimeType, Uri uri) {
        return msg.setData(mimeType, uri);
    }
}

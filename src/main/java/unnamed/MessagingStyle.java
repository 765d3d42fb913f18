/*
 * Holds a conversation's messages as MessageEntry items and converts them into Android's
 * Notification.MessagingStyle, with user as the device's own person.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

import java.util.ArrayList;

/** A conversation's messages in a notification, read by user. */
public final class MessagingStyle {
    public final NotificationPerson user;
    public final ArrayList messages = new ArrayList();

    public MessagingStyle(NotificationPerson user) {
        this.user = user;
    }

    public Notification.Style toStyle(Context context) {
        Notification.MessagingStyle style = new Notification.MessagingStyle(user.toPerson(context));
        // Messages are added in list order, and every item must be a MessageEntry or the cast
        // fails. A null author gives a message with no sender, which the platform shows as the
        // user's own.
        for (Object item : messages) {
            MessageEntry entry = (MessageEntry) item;
            Notification.MessagingStyle.Message message = new Notification.MessagingStyle.Message(entry.text, entry.timestamp,
                    entry.author == null ? null : entry.author.toPerson(context));
            // Data such as an image is attached only when a URI is set, and the MIME type is
            // passed as given.
            if (entry.dataUri != null) message.setData(entry.dataMimeType, entry.dataUri);
            style.addMessage(message);
        }
        return style;
    }
}

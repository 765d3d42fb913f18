/*
 * Wraps Android notification messaging-style calls. It builds a style for a person, sets the
 * group-conversation flag and returns the style for chaining, and reads a Person parcelable from a
 * bundle and converts it.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;
import android.os.Bundle;
import android.os.Parcelable;

public abstract class MessagingStyleHelper2 {

    public static Notification.MessagingStyle createMessagingStyle(Person person) {
        return new Notification.MessagingStyle(person);
    }

    public static NotificationPerson getPerson(Bundle bundle, String name) {
        Parcelable person = bundle.getParcelable(name);
        // Returns null when the key is missing or holds a parcelable of another type.
        if (person instanceof Person) {
            return PendingIntentFactory.fromPerson((Person) person);
        }
        return null;
    }

    public static Notification.MessagingStyle withGroupConversation(Notification.MessagingStyle style, boolean isGroupConversation) {
        return style.setGroupConversation(isGroupConversation);
    }
}

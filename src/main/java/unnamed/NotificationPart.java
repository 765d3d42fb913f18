package unnamed;

import android.net.Uri;

/** One message of a conversation notification. The part after a standalone one starts the conversation's list over. */
public final class NotificationPart {
    public final CharSequence text;
    public final long timestamp;
    public final NotificationPerson author;
    public final Uri imageUri;
    public final boolean standalone;

    public NotificationPart(CharSequence text, long timestamp, NotificationPerson author, Uri imageUri, boolean standalone) {
        this.text = text;
        this.timestamp = timestamp;
        this.author = author;
        this.imageUri = imageUri;
        this.standalone = standalone;
    }
}

package unnamed;

import android.net.Uri;

/** One message of a MessagingStyle, optionally with data (an image) to show. */
public final class MessageEntry {
    public final CharSequence text;
    public final long timestamp;
    public final NotificationPerson author;
    public String dataMimeType;
    public Uri dataUri;

    public MessageEntry(CharSequence text, long timestamp, NotificationPerson author) {
        this.text = text;
        this.timestamp = timestamp;
        this.author = author;
    }
}

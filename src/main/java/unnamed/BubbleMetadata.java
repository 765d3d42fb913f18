package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.graphics.drawable.IconCompat;

/** How a notification shows as a bubble; flags as Notification.BubbleMetadata's (1 auto-expand, 2 suppress the notification). */
public final class BubbleMetadata {
    public PendingIntent intent;
    public IconCompat icon;
    public int desiredHeight;
    public int flags;

    public Notification.BubbleMetadata toMetadata(Context context) {
        return new Notification.BubbleMetadata.Builder(intent, icon.toIcon(context)).setDesiredHeight(desiredHeight)
                .setAutoExpandBubble((flags & 1) != 0).setSuppressNotification((flags & 2) != 0).build();
    }
}

/*
 * Collects a notification's parts in mutable public fields, then build turns them into a platform
 * Notification on channelId. A MessagingStyle or LinesStyle is converted to its platform style,
 * and any other style object is ignored. Each item of actions becomes a Notification.Action. Locus
 * id and bubble metadata are applied only when set.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.content.LocusIdCompat;

import java.util.ArrayList;

/** A notification being put together; build gives Android's Notification. */
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public CharSequence title;
    public CharSequence text;
    public Object style;
    public String shortcutId;
    public LocusIdCompat locusId;
    public PendingIntent contentIntent;
    public final ArrayList actions = new ArrayList();
    public BubbleMetadata bubbleMetadata;
    public String group;
    public boolean groupSummary;
    public boolean onlyAlertOnce;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Text cut to the 5120 characters a notification keeps. */
    public static CharSequence of(CharSequence text) {
        // For example, a 6000-character text keeps its first 5120 characters, while null or
        // shorter text is returned as is.
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setStyle(Object style) {
        this.style = style;
    }

    public Notification build() {
        // Every notification uses the platform chat icon and is auto-cancelled when tapped. Title,
        // text, intent, shortcut and group settings are passed as they are, including nulls.
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(text)
                .setContentIntent(contentIntent).setAutoCancel(true).setShortcutId(shortcutId)
                .setGroup(group).setGroupSummary(groupSummary).setOnlyAlertOnce(onlyAlertOnce);
        // The platform LocusId is built only when one was set.
        if (locusId != null) builder.setLocusId(locusId.toLocusId());
        if (style instanceof MessagingStyle) builder.setStyle(((MessagingStyle) style).toStyle(context));
        else if (style instanceof LinesStyle) builder.setStyle(((LinesStyle) style).toStyle());
        // Every item in actions must be a NotificationAction or the cast fails, and its icon must
        // be non-null for toIcon.
        for (Object item : actions) {
            NotificationAction action = (NotificationAction) item;
            builder.addAction(new Notification.Action.Builder(action.icon.toIcon(context), action.title, action.intent)
                    .setAuthenticationRequired(action.authenticationRequired).build());
        }
        // Bubble metadata is converted with the context and added only when present.
        if (bubbleMetadata != null) builder.setBubbleMetadata(bubbleMetadata.toMetadata(context));
        return builder.build();
    }
}

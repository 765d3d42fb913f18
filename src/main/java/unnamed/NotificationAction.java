/*
 * An immutable description of one notification button: its icon, its label, the PendingIntent it
 * fires, and whether the device must be unlocked first. NotificationBuilder.build turns each one
 * into a Notification.Action.
 */
package unnamed;

import android.app.PendingIntent;

import androidx.core.graphics.drawable.IconCompat;

/** A notification button. */
public final class NotificationAction {
    public final IconCompat icon;
    public final CharSequence title;
    public final PendingIntent intent;
    public final boolean authenticationRequired;

    public NotificationAction(IconCompat icon, CharSequence title, PendingIntent intent, boolean authenticationRequired) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
        this.authenticationRequired = authenticationRequired;
    }
}

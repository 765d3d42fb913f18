/*
 * Holds a notification action's icon, title and pending intent, plus an authenticationRequired
 * flag that stays false unless set before build. build passes all four to a new
 * NotificationAction.
 */
package unnamed;

import android.app.PendingIntent;

import androidx.core.graphics.drawable.IconCompat;

public final class ActionBuilder {
    public final IconCompat icon;
    public final CharSequence title;
    public final PendingIntent intent;
    public boolean authenticationRequired;

    public ActionBuilder(IconCompat icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }

    public NotificationAction build() {
        return new NotificationAction(icon, title, intent, authenticationRequired);
    }
}

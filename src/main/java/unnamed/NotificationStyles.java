/*
 * Creates a notification style that frames custom views in standard system decorations.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationStyles {
    public static Notification.Style createDecoratedStyle() {
        return new Notification.DecoratedCustomViewStyle();
    }

}

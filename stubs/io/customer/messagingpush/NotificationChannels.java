// Stand-in for the Customer.io push module's notification channel helper (not served): the channel
// importance from the manifest, the channel itself, and the channel of live notifications.
package io.customer.messagingpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public final class NotificationChannels {
    public static final String LIVE_CHANNEL_ID = "cio_live_notifications";

    /** The manifest's importance under {@code key}, when it is one of Android's levels, else {@code fallback}. */
    public int importance(String key, int fallback, Bundle metaData) {
        int value = metaData != null ? metaData.getInt(key, fallback) : fallback;
        return value >= NotificationManager.IMPORTANCE_NONE && value <= NotificationManager.IMPORTANCE_MAX ? value : fallback;
    }

    public void createChannel(NotificationManager manager, String id, String name, int importance) {
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new NotificationChannel(id, name, importance));
        }
    }

    /** Creates, when missing, the channel that live notifications are posted to; gives its id. */
    public String liveChannel(Context context, String appName, Bundle metaData, NotificationManager manager) {
        createChannel(manager, LIVE_CHANNEL_ID, appName + " Live Notifications", importance(
                "io.customer.live_notification_channel_importance", NotificationManager.IMPORTANCE_HIGH, metaData));
        return LIVE_CHANNEL_ID;
    }
}

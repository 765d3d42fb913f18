// Stand-in for the Customer.io push module's live notification task (not served): a push with a
// "cioInstanceId" starts, updates or ("event": "end") ends that live notification through the
// renderer, as the app's own starts and updates do.
package io.customer.messagingpush;

import android.app.NotificationManager;
import android.content.Context;

import render.NotificationRenderer;

public final class LiveNotificationTask implements Runnable {
    private final ReceivedPush push;
    private final Context context;
    private final String deliveryId;
    private final String deliveryToken;
    private final int icon;
    private final Integer color;
    private final String channelId;
    private final NotificationManager manager;

    public LiveNotificationTask(ReceivedPush push, Context context, String deliveryId, String deliveryToken, int icon,
                                Integer color, String channelId, NotificationManager manager) {
        this.push = push;
        this.context = context;
        this.deliveryId = deliveryId;
        this.deliveryToken = deliveryToken;
        this.icon = icon;
        this.color = color;
        this.channelId = channelId;
        this.manager = manager;
    }

    @Override
    public void run() {
        new NotificationRenderer(15).render(push.data(), () -> true);
    }
}

package unnamed;

import android.content.Context;

import io.intercom.android.sdk.m5.push.NotificationChannel;

public final class NotificationFactory {
    /** A notification on the channel, with a title and a text. */
    public static NotificationBuilder createBuilder(Context context, String title, String text, NotificationChannel channel) {
        NotificationBuilder builder = new NotificationBuilder(context, channel.getChannelName());
        builder.title = NotificationBuilder.of(title);
        builder.text = NotificationBuilder.of(text);
        return builder;
    }
}

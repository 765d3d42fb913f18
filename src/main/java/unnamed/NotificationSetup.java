/*
 * Keeps the settings for one notification. Each invocation with a Function0 callback posts it
 * through a new NotificationPoster built from the host's helper, with the flag false, and returns
 * Unit.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NotificationSetup implements Function1 {
    public final SensorHolder host;
    public final Context context;
    public final String channelId;
    public final String title;
    public final int importance;
    public final Integer iconRes;
    public final String text;
    public final NotificationManager notificationManager;

    /**
     * Values are stored as given; iconRes may be null because it is boxed.
     */
    public NotificationSetup(SensorHolder host, Context context, String channelId, String title, int importance, Integer iconRes, String text, NotificationManager notificationManager) {
        this.host = host;
        this.context = context;
        this.channelId = channelId;
        this.title = title;
        this.importance = importance;
        this.iconRes = iconRes;
        this.text = text;
        this.notificationManager = notificationManager;
    }

    @Override
    public final Object invoke(Object obj) {
        Function0 function0 = (Function0) obj;
        // getClass throws NullPointerException for a null callback before anything is posted.
        function0.getClass();
        // A new poster is created on each call, so nothing is kept between invocations.
        new NotificationPoster(this.host.getHelper()).post(this.context, this.channelId, this.title, this.importance, this.iconRes, this.text, this.notificationManager, false, function0);
        return Unit.INSTANCE;
    }
}

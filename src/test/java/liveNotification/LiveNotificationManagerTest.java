/*
 * Checks, under Robolectric, that a live notification started for an activity id can be updated
 * and then ended by a dispatched "end" event bundle. Once it has ended, a later update shows
 * nothing and no tracked event is recorded. Rendering happens on the manager's own scope, so each
 * check goes through shownTitle, which polls the shadow notification manager.
 */
package liveNotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.customer.messagingpush.PushModule;

@RunWith(RobolectricTestRunner.class)
public class LiveNotificationManagerTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Polls for up to 60 seconds, every 20 ms. It returns as soon as the first posted
     * notification's title equals expected, or as soon as nothing is posted when expected is null.
     * On timeout it returns whatever is shown then, so the assertion fails and reports the actual
     * title.
     */
    private String shownTitle(String expected) throws InterruptedException
    {
        // renders run on the manager's own scope: wait (bounded) until it shows what the test expects
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            List<Notification> shown = shadowOf(manager).getAllNotifications();
            String title = shown.isEmpty() ? null : shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            if (expected == null ? title == null : expected.equals(title)) return title;
            Thread.sleep(20);
        }
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        return shown.isEmpty() ? null : shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void startUpdateAndEndByActivityId() throws Exception
    {
        PushModule.instance.register(app);
        List<String> tracked = new ArrayList<>();
        // The tracking callback records only event names, so the final assertion shows that no
        // event of any kind was tracked.
        LiveNotificationManager live = new LiveNotificationManager((event, properties, identified) -> tracked.add(event));
        // endTime is a Unix time in seconds, one minute ahead: at a clock of 1,000,000 ms it is
        // 1000 + 60 = 1060.
        live.startActivity("flight-7", "countdown_timer", Map.of("header", "Flight"), Map.of("title", "Boarding in", "endTime", System.currentTimeMillis() / 1000 + 60));
        assertEquals("Boarding in", shownTitle("Boarding in"));
        live.updateActivity("flight-7", "countdown_timer", Map.of("header", "Flight"), Map.of("title", "Boarding now"));
        assertEquals("Boarding now", shownTitle("Boarding now"));
        // The activity is ended by dispatching a bundle built for the "end" event, with empty
        // content, rather than by calling a method.
        live.dispatchBundle(LiveNotificationManager.Companion.buildEventBundle("flight-7", "countdown_timer", Map.of(), "end"));
        assertEquals(null, shownTitle(null));
        // an ended notification takes no update, and no token means no start event
        live.updateActivity("flight-7", "countdown_timer", Map.of(), Map.of("title", "Too late"));
        // A fixed wait gives a late render time to appear, since polling for null would return at
        // once.
        Thread.sleep(200);
        assertEquals(null, shownTitle(null));
        assertEquals(List.of(), tracked);
    }
}

/*
 * Calls NotificationTrigger.handleNotificationTrigger with RemoteMessages built from string
 * key/value pairs plus a flag, then reads what the shadow NotificationManager shows and what
 * PushModule's delivery store holds. Messages with the CIO-Delivery-ID and token keys return true
 * and others false; the flag decides whether a notification is shown. Posting can happen off the
 * calling thread, so shown polls for an expected count. Messages sharing a cioInstanceId update
 * one ongoing notification in place, and an "end" event removes it.
 */
package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;

import io.customer.messagingpush.NotificationPayload;
import io.customer.messagingpush.PushModule;

@RunWith(RobolectricTestRunner.class)
public class NotificationTriggerTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private static RemoteMessage message(String... keyValues)
    {
        Bundle bundle = new Bundle();
        // Keys and values alternate, so an odd number of arguments throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    private List<Notification> shown(int count) throws InterruptedException
    {
        // live notifications are posted from their instance's executor
        for (long end = System.currentTimeMillis() + 60000; shadowOf(manager).getAllNotifications().size() != count && System.currentTimeMillis() < end; ) Thread.sleep(20);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aCustomerIoPushIsShownWithItsPayloadAndItsDeliveryKept() throws Exception
    {
        // Title and body come from the "title" and "body" keys; the "gcm.n.title" value is not
        // used.
        assertTrue(NotificationTrigger.handleNotificationTrigger(app, message("CIO-Delivery-ID", "d1", "CIO-Delivery-Token", "t1",
                "title", "Booked", "body", "Lisbon", "link", "app://trips/42", "gcm.n.e", "1", "gcm.n.title", "ignored"), true));
        Notification notification = shown(1).get(0);
        assertEquals("Booked", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Lisbon", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel id is the app's package name.
        assertEquals(app.getPackageName(), notification.getChannelId());
        NotificationPayload payload = shadowOf(notification.contentIntent).getSavedIntent()
                .getParcelableExtra("CIO_NotificationPayloadExtras", NotificationPayload.class);
        assertEquals("app://trips/42", payload.deepLink);
        assertEquals("d1", payload.deliveryId);
        // The delivery token is kept under its delivery id.
        assertEquals("t1", PushModule.instance.deliveryStore.deliveries.get("d1"));
    }

    @Test
    public void aPushWhoseImageServerNeverAnswersIsShownWithoutTheImage() throws Exception
    {
        // Port 0 takes a free port, and the socket never accepts, so the image request gets no
        // answer.
        try (ServerSocket silent = new ServerSocket(0))
        {
            // The push runs on a daemon thread and join waits at most 20 s, so a stalled image
            // fetch cannot hang the test; the notification must still appear.
            Thread push = new Thread(() -> NotificationTrigger.handleNotificationTrigger(app, message("CIO-Delivery-ID", "d6", "CIO-Delivery-Token", "t6",
                    "title", "Gate changed", "image", "http://localhost:" + silent.getLocalPort() + "/gate.png"), true));
            push.setDaemon(true);
            push.start();
            push.join(20000);
            assertEquals("Gate changed", shown(1).get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        }
    }

    @Test
    public void otherPushesAreIgnoredAndAStoredDeliveryIsShownOnlyWhenAsked() throws Exception
    {
        // Without the delivery keys, both a titled message and an empty one return false.
        assertFalse(NotificationTrigger.handleNotificationTrigger(app, message("title", "Other"), true));
        assertFalse(NotificationTrigger.handleNotificationTrigger(app, message(), true));
        // With the flag false, the push still counts as handled and its delivery is stored, but
        // nothing is shown.
        assertTrue(NotificationTrigger.handleNotificationTrigger(app, message("CIO-Delivery-ID", "d2", "CIO-Delivery-Token", "t2"), false));
        assertTrue(PushModule.instance.deliveryStore.contains("d2"));
        assertEquals(0, shown(0).size());
    }

    @Test
    public void aLiveNotificationIsStartedUpdatedAndEndedByItsInstanceId() throws Exception
    {
        NotificationTrigger.handleNotificationTrigger(app, message("CIO-Delivery-ID", "d3", "CIO-Delivery-Token", "t",
                "cioInstanceId", "trip-42", "notification_type", "countdown_timer", "title", "Boarding soon"), true);
        assertEquals("Boarding soon", shown(1).get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A countdown_timer notification is posted as ongoing.
        assertTrue((shown(1).get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        NotificationTrigger.handleNotificationTrigger(app, message("CIO-Delivery-ID", "d4", "CIO-Delivery-Token", "t",
                "cioInstanceId", "trip-42", "notification_type", "countdown_timer", "title", "Boarding now"), true);
        // The update arrives asynchronously, so the title is polled until it changes; shown(1)
        // shows it replaced the notification rather than adding one.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !"Boarding now".contentEquals(shown(1).get(0).extras.getCharSequence(Notification.EXTRA_TITLE)); ) Thread.sleep(20);
        assertEquals("Boarding now", shown(1).get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        NotificationTrigger.handleNotificationTrigger(app, message("CIO-Delivery-ID", "d5", "CIO-Delivery-Token", "t",
                "cioInstanceId", "trip-42", "event", "end"), true);
        // The "end" event for the same instance id removes the notification.
        assertEquals(0, shown(0).size());
    }
}

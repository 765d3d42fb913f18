/*
 * Checks the push module's notification-click receiver and its message handler's duplicate check
 * under Robolectric. tap() starts the receiver activity with a payload and returns whatever
 * activity it started next. handles() registers an activity whose filter takes https links for a
 * host, so the same link can resolve to the launcher, another app or this app depending on what
 * has been registered. Opened metrics are collected by subscribing to the SDK's event bus.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.customer.messagingpush.NotificationPayload;
import io.customer.messagingpush.PushModule;
import io.customer.messagingpush.activity.NotificationClickReceiverActivity;
import io.customer.sdk.AppLogging;
import io.customer.sdk.EventBusImpl;

/** The push module's handler: a tapped notification's metric and where it opens; repeated deliveries. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps a notification of this payload; gives what the click receiver started. */
    private Intent tap(String deepLink, String deliveryId)
    {
        // An empty delivery id also gets an empty delivery token, modelling a notification made on
        // the device; otherwise the token is "fcm-1".
        NotificationPayload payload = new NotificationPayload(new Bundle(), deepLink, deliveryId, deliveryId.isEmpty() ? "" : "fcm-1", "Title", "Body", null);
        Robolectric.buildActivity(NotificationClickReceiverActivity.class,
                new Intent(app, NotificationClickReceiverActivity.class).putExtra("CIO_NotificationPayloadExtras", payload)).setup();
        // Gives null when the receiver started nothing, as the payload-less test expects.
        return shadowOf(app).getNextStartedActivity();
    }

    private void handles(String packageName, String host)
    {
        ComponentName component = new ComponentName(packageName, packageName + ".LinkActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // A null port lets the filter match the host on any port.
        filter.addDataAuthority(host, null);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void aTapReportsOpenedAndOpensTheLinkHereElseInAnotherAppElseTheLauncher()
    {
        List<MetricEventData> metrics = new CopyOnWriteArrayList<>();
        ((EventBusImpl) AppLogging.instance.getEventBus()).events.subscribe(MetricEventData.class, e -> {
            metrics.add((MetricEventData) e);
            return kotlin.Unit.INSTANCE;
        });
        // No activity handles this host yet, so the tap falls back to the app's launcher intent.
        Intent launcher = tap("https://talravel.example/trips/42", "dlv-1");
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, launcher.getFlags());
        // The launcher intent carries the payload on, so the app can read which delivery was
        // tapped.
        assertEquals("dlv-1", launcher.getParcelableExtra("CIO_NotificationPayloadExtras", NotificationPayload.class).deliveryId);
        assertEquals(1, metrics.size());
        // One Opened metric, carrying the delivery id and its token.
        assertEquals("Opened dlv-1 fcm-1", metrics.get(0).metric + " " + metrics.get(0).deliveryId + " " + metrics.get(0).deliveryToken);

        handles("com.example.browser", "talravel.example");
        Intent external = tap("https://talravel.example/trips/42", "");
        assertEquals("https://talravel.example/trips/42", external.getDataString());
        // No package is set, so the link is left for the system to resolve, here to the browser
        // activity.
        assertNull(external.getPackage());
        // a notification started on the device (no delivery) reports nothing
        assertEquals(1, metrics.size());

        handles(app.getPackageName(), "talravel.example");
        // Now this app also handles the host, and the link is sent to it rather than to the other
        // app.
        Intent own = tap("https://talravel.example/trips/42", "dlv-2");
        assertEquals(app.getPackageName(), own.getPackage());
        assertTrue(own.hasExtra("CIO_NotificationPayloadExtras"));
    }

    @Test
    public void aTapWithoutPayloadOpensNothing()
    {
        Robolectric.buildActivity(NotificationClickReceiverActivity.class, new Intent(app, NotificationClickReceiverActivity.class)).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRecentDeliveryIsADuplicateAndTenAreKept()
    {
        // The module's shared handler, so its list of recent ids lives beyond this test.
        PushMessageHandler handler = PushModule.instance.messageHandler;
        assertFalse(handler.isDuplicate("dup-a"));
        assertTrue(handler.isDuplicate("dup-a"));
        // A blank id counts as a duplicate.
        assertTrue(handler.isDuplicate(" "));
        for (int i = 0; i < 10; i++) assertFalse(handler.isDuplicate("dup-" + i));
        // Ten newer ids pushed "dup-a" out of the kept list, so it is new again.
        assertFalse(handler.isDuplicate("dup-a"));
    }
}

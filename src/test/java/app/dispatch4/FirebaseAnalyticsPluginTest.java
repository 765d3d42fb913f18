/*
 * Builds the app's activity, takes its DartExecutor and the FirebaseAnalytics instance for the
 * same context, and calls the plugin the way Dart does. The send helper encodes the arguments as a
 * list with StandardMessageCodec, dispatches them on CHANNEL plus "." plus the method name, and
 * polls the main looper until a reply buffer arrives. A success decodes as a one-element list and
 * an error as code, message and details. The tests then read what the analytics instance recorded
 * (events, user id, properties, consent, timeout) or the returned ids. Call order matters:
 * defaults and collection come before logEvent, and collection is switched before the ids are
 * read.
 */
package app.dispatch4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talravel.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The firebase_analytics plugin as the app's engine registers it, called on its pigeon channels as Dart calls it. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsPluginTest
{
    private DartExecutor dart;
    private FirebaseAnalytics analytics;

    @Before
    public void setUp()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    /** Sends a pigeon message and waits for its reply, as Dart's side does. */
    private List<?> send(String method, Object... args) throws InterruptedException
    {
        ByteBuffer[] reply = new ByteBuffer[1];
        // The callback stores the raw buffer; a null in reply[0] means no reply has come yet.
        dart.dispatchMessageFromDart(FirebaseAnalyticsPlugin.CHANNEL + "." + method, StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(args)), r -> reply[0] = r);
        // Up to 1000 rounds of idling and a 5 ms sleep, about 5 s; if no reply has come by then,
        // the null buffer is decoded as is.
        for (int i = 0; i < 1000 && reply[0] == null; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return (List<?>) StandardMessageCodec.INSTANCE.decodeMessage(reply[0]);
    }

    @Test
    public void logsEventWithDefaultParameters() throws Exception
    {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("app_version", "4.0.74");
        // A void method succeeds with a list holding one null.
        assertEquals(Arrays.asList((Object) null), send("setDefaultEventParameters", defaults));
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", "trip-7");
        // An Integer sent here is read back with getLong below, so the bundle holds it as a long.
        params.put("quantity", 2);
        params.put("price", 12.5);
        Map<String, Object> event = new HashMap<>();
        event.put("eventName", "select_item");
        event.put("parameters", params);
        send("setAnalyticsCollectionEnabled", true);
        send("logEvent", event);

        // The last recorded event is the one logEvent produced; the defaults set earlier are
        // merged into its bundle.
        FirebaseAnalytics.Event logged = analytics.events.get(analytics.events.size() - 1);
        assertEquals("select_item", logged.name);
        Bundle bundle = logged.params;
        assertEquals("4.0.74", bundle.getString("app_version"));
        assertEquals("trip-7", bundle.getString("item_id"));
        assertEquals(2L, bundle.getLong("quantity"));
        assertEquals(12.5, bundle.getDouble("price"), 0);
    }

    @Test
    public void setsUserAndConsent() throws Exception
    {
        send("setUserId", "traveler-42");
        send("setUserProperty", "favorite_city", "Lisbon");
        Map<String, Object> consent = new HashMap<>();
        consent.put("analyticsStorageConsentGranted", true);
        consent.put("adStorageConsentGranted", false);
        send("setConsent", consent);
        // Sent as an Integer, it is stored as the long 600000L.
        send("setSessionTimeoutDuration", 600000);

        assertEquals("traveler-42", analytics.userId);
        assertEquals("Lisbon", analytics.userProperties.get("favorite_city"));
        assertEquals(FirebaseAnalytics.ConsentStatus.GRANTED, analytics.consent.get(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE));
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, analytics.consent.get(FirebaseAnalytics.ConsentType.AD_STORAGE));
        assertEquals(600000L, analytics.sessionTimeoutMillis);
    }

    @Test
    public void idsFollowCollectionAndReset() throws Exception
    {
        send("setAnalyticsCollectionEnabled", true);
        String id = (String) send("getAppInstanceId").get(0);
        // The id has 32 characters and stays the same on a second call.
        assertEquals(32, id.length());
        assertEquals(id, send("getAppInstanceId").get(0));
        long sessionId = (Long) send("getSessionId").get(0);
        // The session id is in seconds since the epoch, so it must lie within 60 s of now divided
        // by 1000.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - sessionId) < 60);

        send("setAnalyticsCollectionEnabled", false);
        // With collection off, getSessionId succeeds with a null value.
        assertNull(send("getSessionId").get(0));
        send("resetAnalyticsData");
        // Resetting the analytics data replaces the instance id.
        assertTrue(!id.equals(send("getAppInstanceId").get(0)));
        // The test ends with collection enabled again.
        send("setAnalyticsCollectionEnabled", true);
    }

    @Test
    public void failuresReplyAsErrors() throws Exception
    {
        // An error reply has three elements: code, message and null details.
        assertEquals(Arrays.asList("unimplemented", "logTransaction is only available on iOS.", null), send("logTransaction", "tx-1"));
        assertEquals("unimplemented", send("initiateOnDeviceConversionMeasurement", new HashMap<>()).get(0));
        // a failed task replies the plugin's error with the failure's message
        Map<String, Object> event = new HashMap<>();
        event.put("eventName", "bad");
        event.put("parameters", Map.of("nested", Map.of("a", 1)));
        // StandardMessageCodec decodes the nested map as a HashMap, which is the type the error
        // message names.
        assertEquals(Arrays.asList("firebase_analytics", "Unsupported value type: HashMap", null), send("logEvent", event));
    }
}

/*
 * Drives the geolocator plugin through the Flutter engine that a Robolectric-built MainActivity
 * starts, sending method calls on the plugin's channels as encoded messages from Dart and reading
 * back the decoded replies. Each test gets a fresh activity from setUp. call() wraps one
 * request-reply round trip, fix() injects a GPS location into the shadow LocationManager, and
 * permission grants on the shadow application decide which branch the plugin takes. Replies and
 * stream events are checked only after the main looper is idled.
 */
package com.baseflow.geolocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.talravel.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The geolocator plugin as the app's engine registers it, called on its channel as Dart calls it. */
@RunWith(RobolectricTestRunner.class)
public class GeolocatorPluginTest
{
    private MainActivity activity;
    private DartExecutor dart;
    /**
     * Fetched from the application context so that shadowOf(manager) acts on the location service
     * the tests feed fixes into and switch off.
     */
    private LocationManager manager;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        manager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns the decoded success value, or the error code when the reply envelope is an error, or
     * the raw reply when it is not a ByteBuffer: "pending" if no reply arrived, null for a null
     * reply.
     */
    private Object call(String method)
    {
        // A one-element array lets the lambda store the reply, and the "pending" sentinel tells a
        // missing reply apart from a null one.
        Object[] reply = {"pending"};
        dart.dispatchMessageFromDart("flutter.baseflow.com/geolocator_android", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, null)), r -> reply[0] = r);
        // Handlers may answer later on the main thread, so the looper is drained before the reply
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        if (!(reply[0] instanceof ByteBuffer)) return reply[0];
        try
        {
            return StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) reply[0]);
        }
        catch (FlutterException e)
        {
            // Error replies become their code string, so tests can compare directly with values
            // such as PERMISSION_DENIED.
            return e.code;
        }
    }

    /**
     * Builds a GPS fix at 8 m accuracy with current wall-clock and elapsed-realtime timestamps,
     * and delivers it through the shadow manager.
     */
    private void fix(double lat, double lon)
    {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
    }

    @Test
    public void currentPositionComesFromTheDevice()
    {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With fine location granted the reply is 2; with nothing granted it is 0, as the third
        // test checks.
        assertEquals(2, call("checkPermission"));
        fix(38.7223, -9.1393);
        @SuppressWarnings("unchecked")
        Map<String, Object> position = (Map<String, Object>) call("getCurrentPosition");
        assertEquals(38.7223, (Double) position.get("latitude"), 1e-9);
        assertEquals(-9.1393, (Double) position.get("longitude"), 1e-9);
        assertEquals(8.0, (Double) position.get("accuracy"), 0);
        // The fix just delivered is also the last known position, so both replies are equal maps.
        assertEquals(position, call("getLastKnownPosition"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void positionStreamSendsEachFixWhileListened()
    {
        List<Object> toDart = new ArrayList<>();
        // Captures every message the plugin sends toward Dart, decoding each as an envelope:
        // stream events become maps and stream errors become their codes.
        dart.dart = (channel, message, reply) -> {
            try
            {
                toDart.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message));
            }
            catch (FlutterException e)
            {
                toDart.add(e.code);
            }
        };
        String updates = "flutter.baseflow.com/geolocator_updates_android";
        dart.dispatchMessageFromDart(updates, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)), r -> { });
        // Without permission, listen answers at once with a single error event and no positions.
        assertEquals(List.of("PERMISSION_DENIED"), toDart);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        dart.dispatchMessageFromDart(updates, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", Map.of("distanceFilter", 0))), r -> { });
        fix(38.7223, -9.1393);
        fix(41.1579, -8.6291);
        shadowOf(Looper.getMainLooper()).idle();
        // Three messages: the earlier PERMISSION_DENIED error plus one event per fix, so index 2
        // holds the second fix at latitude 41.1579.
        assertEquals(3, toDart.size());
        assertEquals(41.1579, (Double) ((Map<String, Object>) toDart.get(2)).get("latitude"), 1e-9);
        dart.dispatchMessageFromDart(updates, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("cancel", null)), r -> { });
        fix(40.0, -8.0);
        shadowOf(Looper.getMainLooper()).idle();
        // After cancel the third fix produces no message, so the count stays at 3.
        assertEquals(3, toDart.size());
    }

    @Test
    public void errorsFollowPermissionAndLocationSetting()
    {
        // Nothing has been granted in this test, so checkPermission gives 0 and both position
        // calls fail with PERMISSION_DENIED.
        assertEquals(0, call("checkPermission"));
        assertEquals("PERMISSION_DENIED", call("getCurrentPosition"));
        assertEquals("PERMISSION_DENIED", call("getLastKnownPosition"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Coarse permission is enough to pass the check, and with no fix simulated there is no
        // last known position, so the reply is null.
        assertNull(call("getLastKnownPosition"));
        shadowOf(manager).setLocationEnabled(false);
        // With location turned off the service check is false and getCurrentPosition fails with
        // LOCATION_SERVICES_DISABLED, even though permission is granted.
        assertEquals(false, call("isLocationServiceEnabled"));
        assertEquals("LOCATION_SERVICES_DISABLED", call("getCurrentPosition"));
        assertNull(call("openLocationSettings"));
    }
}

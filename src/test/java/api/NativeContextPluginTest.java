/*
 * Starts the app's activity under Robolectric, takes its engine's DartExecutor and plays Dart's
 * side of the getContext channel. getContext encodes the argument list with the same codec the
 * handler decodes with, dispatches it, idles the main looper and decodes the reply list. One test
 * compares the returned context with values read from Build, the display metrics and the secure
 * settings, and checks that the device id comes back only when the flag is true. The other test
 * encodes each context type and decodes it again, once fully filled and once with null parts.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.talravel.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.List;

import unnamed.NativeContext;
import unnamed.NativeContextApp;
import unnamed.NativeContextCodec;
import unnamed.NativeContextDevice;
import unnamed.NativeContextLibrary;
import unnamed.NativeContextNetwork;
import unnamed.NativeContextOs;
import unnamed.NativeContextScreen;

/** The NativeContextApi pigeon as the app's engine serves it, and its codec. */
@RunWith(RobolectricTestRunner.class)
public class NativeContextPluginTest
{
    private MainActivity activity;
    private DartExecutor dart;

    @Before
    public void setUp()
    {
        // setup() takes the activity through its creation lifecycle, so its Flutter engine exists
        // before getDartExecutor is read; each test builds a new activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    /**
     * Sends the flag as the only element of the argument list and returns element 0 of the reply
     * list; reply is an array so the lambda can write into it.
     */
    private NativeContext getContext(boolean collectDeviceId)
    {
        Object[] reply = new Object[1];
        dart.dispatchMessageFromDart("dev.flutter.pigeon.NativeContextApi.getContext", NativeContextCodec.INSTANCE.encodeMessage(List.of(collectDeviceId)),
                r -> reply[0] = NativeContextCodec.INSTANCE.decodeMessage((ByteBuffer) r));
        // Idling runs anything waiting on the main looper, so a reply delivered there is in
        // reply[0] before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A reply whose first element is not a NativeContext fails here with ClassCastException
        // rather than on an assertion.
        return (NativeContext) ((List<?>) reply[0]).get(0);
    }

    @Test
    public void contextComesFromTheDeviceAndTheDeviceIdOnlyWhenAsked()
    {
        // Seeding ANDROID_ID gives the expected device id a known value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        NativeContext context = getContext(true);
        assertEquals(new NativeContextApp("4000074", activity.getString(com.talravel.android.R.string.app_name), "com.talravel.android", "4.0.74"), context.getApp());
        assertEquals("a1b2c3", context.getDevice().deviceId);
        assertEquals(Build.MODEL, context.getDevice().model);
        assertEquals(new NativeContextOs("Android", Build.VERSION.RELEASE), context.getOs());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Screen sizes are Long objects, so the int pixel width is boxed as a Long before
        // comparing.
        assertEquals(Long.valueOf(metrics.widthPixels), context.getScreen().getWidth());
        // ANDROID_ID is still set here, so a null id shows that the false flag alone leaves it
        // out.
        assertNull(getContext(false).getDevice().deviceId);
    }

    private static Object roundTrip(Object value)
    {
        // the engine hands a message on from its start to where the codec stopped writing
        return NativeContextCodec.INSTANCE.decodeMessage(NativeContextCodec.INSTANCE.encodeMessage(value).flip());
    }

    @Test
    public void codecRoundTripsEveryType()
    {
        // Every field is filled, including the boolean and the double, so each value kind crosses
        // the codec.
        NativeContextDevice device = new NativeContextDevice("id", "maker", "model", "name", "android", true, "ad", "authorized", "token");
        NativeContext context = new NativeContext(new NativeContextApp("7", "App", "com.example", "1.0"), device, new NativeContextLibrary("lib", "2.1"), "pt-PT",
                new NativeContextNetwork(false, true, false), new NativeContextOs("Android", "15"), new NativeContextScreen(1080L, 2400L, 2.75), "Europe/Lisbon", "Dalvik/2.1.0");
        // The list carries each part both nested inside the context and on its own, and List
        // equality compares them element by element through each type's equals.
        List<Object> values = List.of(context, context.getApp(), device, context.getLibrary(), context.getNetwork(), context.getOs(), context.getScreen());
        assertEquals(values, roundTrip(values));
        // Only the locale is set, so every other field must decode back to null.
        NativeContext partial = new NativeContext(null, null, null, "en", null, null, null, null, null);
        assertEquals(partial, roundTrip(partial));
    }
}

/*
 * Drives the Flutter platform channels of the launched main activity as Dart would. Each call
 * encodes a method call with the standard codec, dispatches it on the engine's Dart executor and
 * decodes the reply envelope. Messages the platform side sends back to Dart are caught by the hook
 * set in setUp and collected in toDart as stream events or error codes. The tests cover a
 * gyroscope stream's listen, event and cancel, a listen on a missing sensor, and a camera channel
 * that answers one method.
 */
package sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** The sensors plugin's event channels and the app's camera channel, called as Dart calls them. */
@RunWith(RobolectricTestRunner.class)
public class SensorChannelsTest
{
    /**
     * Every envelope sent to Dart, in order: success values decoded, errors reduced to their code.
     */
    private final List<Object> toDart = new ArrayList<>();
    private MainActivity activity;
    private DartExecutor dart;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        // Replaces the executor's outgoing hook so that platform-to-Dart messages are recorded
        // instead of delivered; their reply callback is never invoked.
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
    }

    private Object call(String channel, String method) throws Exception
    {
        // Holds "none" until the reply callback runs. A null reply, the channel convention for an
        // unknown method, becomes "notImplemented", and an error envelope becomes "code: message".
        Object[] reply = {"none"};
        dart.dispatchMessageFromDart(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, null)), r -> reply[0] = r);
        try
        {
            return reply[0] == null ? "notImplemented" : StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) reply[0]);
        }
        catch (FlutterException e)
        {
            return e.code + ": " + e.getMessage();
        }
    }

    @Test
    public void streamsReadingsWhileListened() throws Exception
    {
        SensorManager manager = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        Sensor gyroscope = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        String channel = "dev.fluttercommunity.plus/sensors/gyroscope";

        assertNull(call(channel, "listen"));
        long nanos = SystemClock.elapsedRealtimeNanos();
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(new float[] {0.5f, -1f, 2f})
                .setTimestamp(nanos).build(), gyroscope);
        // The shadow delivers the reading synchronously, so the first message to Dart is this
        // event.
        double[] event = (double[]) toDart.get(0);
        // Only the first three doubles are the axis values; the fourth is the timestamp checked
        // next, allowed 2e6 microseconds (two seconds) of drift.
        assertArrayEquals(new double[] {0.5, -1, 2}, java.util.Arrays.copyOf(event, 3), 0);
        // the reading's time, in microseconds since the epoch
        assertEquals(System.currentTimeMillis() * 1000.0, event[3], 2e6);

        assertNull(call(channel, "cancel"));
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(new float[] {1, 1, 1})
                .setTimestamp(nanos).build(), gyroscope);
        // After cancel the second reading sends nothing, so only the first event remains.
        assertEquals(1, toDart.size());
        // A second cancel finds no stream and gets an error envelope, which call renders as its
        // code and message.
        assertEquals("error: No active stream to cancel", call(channel, "cancel"));
    }

    @Test
    public void missingSensorIsAnErrorEvent() throws Exception
    {
        // No barometer was added to the shadow manager, yet listen still succeeds; the failure
        // arrives on the stream as an error event, recorded by its code.
        assertNull(call("dev.fluttercommunity.plus/sensors/barometer", "listen"));
        assertEquals("NO_SENSOR", toDart.get(0));
    }

    @Test
    public void cameraChannelAnswersFieldOfViewOnly() throws Exception
    {
        // getSensorHorizontalFovDeg succeeds with a null result, while getZoom gets a null reply
        // that call reports as notImplemented.
        assertNull(call("com.talravel.android/camera", "getSensorHorizontalFovDeg"));
        assertEquals("notImplemented", call("com.talravel.android/camera", "getZoom"));
    }
}

/*
 * Robolectric tests for the device motion extension. They register with an options object, feed
 * fake readings through the shadow sensor manager, and check the events sent back. An update
 * event's code is "devicemotion:update:" plus the format, and its level is semicolon-separated
 * numbers with six decimals. setUp adds one shadow sensor for each of five types so
 * getDefaultSensor can find them, and every call and reading idles the main looper so posted work
 * runs before assertions.
 */
package com.elsarix.extension.devicemotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.devicemotion.controller.DeviceMotionOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceMotionExtensionTest
{
    /**
     * Each event is stored as its code, a space, then its level.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private DeviceMotionContext context;
    private SensorManager sensors;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREContext.host = new FREContext.Host()
        {
            @Override public Activity getActivity() { return activity; }
            @Override public void onStatusEvent(FREContext c, String code, String level) { events.add(code + " " + level); }
        };
        DeviceMotion extension = new DeviceMotion();
        extension.initialize();
        context = (DeviceMotionContext) extension.createContext("");
        sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Without an added shadow sensor of each type, getDefaultSensor finds none for reading()
        // or the extension.
        for (int type : new int[] {Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GRAVITY, Sensor.TYPE_ACCELEROMETER,
                Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE})
        {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
    }

    @After
    public void tearDown()
    {
        context.dispose();
    }

    private FREObject call(String name, FREObject... args)
    {
        FREObject result = context.getFunctions().get(name).call(context, args);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Every test registers with a rate of SENSOR_DELAY_GAME and the "z_vertical" reference frame;
     * only the algorithm, format and autoOrient vary.
     */
    private static FREObject options(String algorithm, String format, boolean autoOrient) throws Exception
    {
        FREObject o = FREObject.newObject("Object", null);
        o.setProperty("algorithm", FREObject.newObject(algorithm));
        o.setProperty("format", FREObject.newObject(format));
        o.setProperty("rate", FREObject.newObject(SensorManager.SENSOR_DELAY_GAME));
        o.setProperty("referenceFrame", FREObject.newObject("z_vertical"));
        o.setProperty("autoOrient", FREObject.newObject(autoOrient));
        return o;
    }

    private void reading(int type, float... values)
    {
        Sensor sensor = sensors.getDefaultSensor(type);
        ShadowSensorManager shadow = shadowOf(sensors);
        // The reading goes to every listener registered for that sensor, with a fixed timestamp of
        // 1000.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setTimestamp(1000).build(), sensor);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerThenARotationReadingSendsTheEulerUpdateUntilUnregister() throws Exception
    {
        assertTrue(call("isSupported").getAsBool());
        assertTrue(call("register", options("native", "euler", false)).getAsBool());
        reading(Sensor.TYPE_GRAVITY, 0, 0, 9.81f);
        // a quarter turn about z: azimuth -pi/2
        reading(Sensor.TYPE_ROTATION_VECTOR, 0, 0, 0.70710677f, 0.70710677f);
        assertTrue(call("unregister").getAsBool());
        // This reading comes after unregister, so it adds no event and the list keeps one entry.
        reading(Sensor.TYPE_ROTATION_VECTOR, 0, 0, 0, 1);
        // The first value, -1.570796, is -pi/2 to six decimals.
        assertEquals(List.of("devicemotion:update:euler -1.570796;0.000000;-0.000000"), events);
    }

    @Test
    public void registerRulesAndOptionsParsing() throws Exception
    {
        assertTrue(call("register", options("native", "quaternion", false)).getAsBool());
        // A second register while already registered returns false and sends
        // "devicemotion:already:registered" with an empty level.
        assertFalse(call("register", options("native", "quaternion", false)).getAsBool());
        call("unregister");
        // Unregistering when nothing is registered returns false.
        assertFalse(call("unregister").getAsBool());
        // unknown algorithm, the native rotation matrix, a missing option
        assertFalse(call("register", options("other", "euler", false)).getAsBool());
        call("unregister");
        assertTrue(call("register", options("native", "rotationmatrix", false)).getAsBool());
        call("unregister");
        FREObject partial = options("native", "euler", false);
        partial.setProperty("rate", null);
        // With rate set to null, register returns null and sends an "extension:error" event.
        assertNull(call("register", partial));
        assertEquals("devicemotion:already:registered ", events.get(0));
        assertTrue(events.get(1).startsWith("extension:error "));

        assertEquals(1, DeviceMotionOptions.formatFromString("quaternion"));
        assertEquals(2, DeviceMotionOptions.formatFromString("rotationmatrix"));
        assertEquals(3, DeviceMotionOptions.formatFromString("euler"));
        // formatFromString matches case-sensitively, so "Euler" falls through to 0.
        assertEquals(0, DeviceMotionOptions.formatFromString("Euler"));
    }

    @Test
    public void quaternionFollowsTheDisplayRotationWithXAndYInverted() throws Exception
    {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        call("register", options("native", "quaternion", true));
        // The values form a unit quaternion: 0.1² + 0.2² + 0.9746794² is about 1.
        reading(Sensor.TYPE_ROTATION_VECTOR, 0.1f, 0.2f, 0, 0.9746794f);
        // (w, x, y, z) times the display turn (cos -pi/4, 0, 0, sin -pi/4), then x and y negated
        assertEquals(List.of("devicemotion:update:quaternion 0.689202;0.070711;-0.212132;-0.689202"), events);
    }

    @Test
    public void fusionSendsTheFusedRotationMatrixAndAccuracy() throws Exception
    {
        // The fusion algorithm reports support for the rotationmatrix format.
        assertTrue(call("isAlgorithmSupported", FREObject.newObject("fusion"), FREObject.newObject("rotationmatrix")).getAsBool());
        call("register", options("fusion", "rotationmatrix", false));
        // flat and still, top to magnetic north
        reading(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        reading(Sensor.TYPE_MAGNETIC_FIELD, 0, 30, -40);
        reading(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        reading(Sensor.TYPE_GYROSCOPE, 0, 0, 0);
        Sensor gyroscope = sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // Accuracy 2 is pushed to every registered listener and should produce one
        // "accuracy:changed" event with that number.
        for (android.hardware.SensorEventListener l : shadowOf(sensors).getListeners()) l.onAccuracyChanged(gyroscope, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Sixteen values forming the 4x4 identity, for a flat, still device facing north.
        assertEquals(List.of("devicemotion:update:rotationmatrix 1.000000;0.000000;0.000000;0.000000;0.000000;1.000000;"
                + "0.000000;0.000000;0.000000;0.000000;1.000000;0.000000;0.000000;0.000000;0.000000;1.000000",
                "accuracy:changed {\"accuracy\":2}"), events);
    }
}

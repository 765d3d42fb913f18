package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.test.platform.app.InstrumentationRegistry;
import com.adobe.fre.FREContext;

import com.apple.appleid.AppleIdService;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Sets the device's state through Robolectric, as the device itself would: {@code @NAME key=value ...}. */
class Device
{
    private final Application app;

    Device(Application app)
    {
        this.app = app;
    }

    void set(String line) throws Exception
    {
        String[] words = line.trim().split("\\s+");
        Map<String, String> values = new HashMap<>();
        for (int i = 1; i < words.length; i++)
        {
            String[] pair = words[i].split("=", 2);
            values.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        switch (words[0])
        {
            case "battery":
                battery(values);
                break;
            case "sensor":
                sensor(values);
                break;
            case "permission":
                permission(values);
                break;
            case "result":
                result(values);
                break;
            case "settings":
                settings();
                break;
            case "cameradevice":
                CameraHardware.set(app, values);
                break;
            case "link":
                link(values);
                break;
            case "appleid":
                appleId(values);
                break;
            default:
                throw new IllegalArgumentException("unknown device state: " + words[0]);
        }
    }

    /** The sticky ACTION_BATTERY_CHANGED broadcast, with the level, scale and status given. */
    private void battery(Map<String, String> values)
    {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(values.getOrDefault("level", "100")))
                .putExtra(BatteryManager.EXTRA_SCALE, Integer.parseInt(values.getOrDefault("scale", "100")))
                .putExtra(BatteryManager.EXTRA_STATUS, Integer.parseInt(values.getOrDefault("status", "1")));
        app.sendStickyBroadcast(intent);
    }

    /**
     * The sensors of the activity's SensorManager, through Robolectric's sensor shadow. TYPE is a
     * name after Sensor.TYPE_ in lower case (rotation_vector, gravity, gyroscope, ...).
     * add=TYPE,... gives the device those sensors; type=TYPE values=X,Y,... [accuracy=N] sends a
     * reading to the sensor's listeners; type=TYPE accuracy=N alone tells them of a new accuracy.
     */
    private void sensor(Map<String, String> values) throws Exception
    {
        SensorManager manager = (SensorManager) FREContext.host.getActivity().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        if (values.containsKey("add"))
        {
            for (String name : values.get("add").split(",")) shadow.addSensor(ShadowSensor.newInstance(sensorType(name)));
        }
        if (!values.containsKey("type")) return;
        Sensor sensor = manager.getDefaultSensor(sensorType(values.get("type")));
        int accuracy = Integer.parseInt(values.getOrDefault("accuracy", String.valueOf(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)));
        if (values.containsKey("values"))
        {
            String[] numbers = values.get("values").split(",");
            float[] reading = new float[numbers.length];
            for (int i = 0; i < numbers.length; i++) reading[i] = Float.parseFloat(numbers[i]);
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(reading)
                    .setAccuracy(accuracy).setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
        }
        else
        {
            for (SensorEventListener listener : shadow.getListeners())
            {
                if (shadow.hasListener(listener, sensor)) listener.onAccuracyChanged(sensor, accuracy);
            }
        }
    }

    private static int sensorType(String name) throws Exception
    {
        return Sensor.class.getField("TYPE_" + name.toUpperCase(Locale.ROOT)).getInt(null);
    }

    /**
     * The app's permissions, through Robolectric's shadows. P is a full name, or the part after
     * android.permission. grant=P,... and deny=P,... set what the app holds; explain=P,... and
     * noexplain=P,... whether the system asks the app to explain them. Then each permission screen
     * the app has started is opened and answered with what the app now holds.
     */
    private void permission(Map<String, String> values) throws Exception
    {
        if (values.containsKey("grant")) shadowOf(app).grantPermissions(permissions(values.get("grant")));
        if (values.containsKey("deny")) shadowOf(app).denyPermissions(permissions(values.get("deny")));
        for (String p : permissions(values.getOrDefault("explain", ""))) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        for (String p : permissions(values.getOrDefault("noexplain", ""))) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);

        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; )
        {
            if (started.getComponent() == null) continue;
            Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                    .setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            if (request == null) continue;
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) results[i] = app.checkSelfPermission(request.requestedPermissions[i]);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    private static String[] permissions(String names)
    {
        if (names.isEmpty()) return new String[0];
        String[] result = names.split(",");
        for (int i = 0; i < result.length; i++) if (!result[i].contains(".")) result[i] = "android.permission." + result[i];
        return result;
    }

    /**
     * Answers the next screen the activity started for a result: code=N (default -1, RESULT_OK;
     * 0 is RESULT_CANCELED) and uri=U, the data it returns (none if not given).
     */
    private void result(Map<String, String> values)
    {
        Activity activity = FREContext.host.getActivity();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) throw new IllegalStateException("no screen waits for a result");
        Intent data = values.containsKey("uri") ? new Intent().setData(Uri.parse(values.get("uri"))) : null;
        shadowOf(activity).receiveResult(started.intent, Integer.parseInt(values.getOrDefault("code", "-1")), data);
    }

    /** The device's settings app, which shows the app's details screen (ACTION_APPLICATION_DETAILS_SETTINGS). */
    private void settings()
    {
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.InstalledAppDetails";
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, settings);
    }

    /**
     * The app is opened by a link, url=U: the runtime's activity goes to the back, takes the link's
     * VIEW intent as its own and comes back to the front.
     */
    private void link(Map<String, String> values)
    {
        Activity activity = FREContext.host.getActivity();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(values.get("url"))));
        instrumentation.callActivityOnResume(activity);
    }

    /**
     * Sign in with Apple's web page (stand-in in stubs/com/apple): email=E [first=F last=L] is who
     * signs in there with their Apple ID, email= alone nobody; revoke=E stops the apps using it.
     */
    private void appleId(Map<String, String> values)
    {
        if (values.containsKey("revoke")) AppleIdService.getInstance().revoke(values.get("revoke"));
        else AppleIdService.getInstance().signIn(values.get("email").isEmpty() ? null : values.get("email"), values.get("first"), values.get("last"));
    }
}

package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.test.platform.app.InstrumentationRegistry;
import com.adobe.fre.FREContext;

import com.apple.appleid.AppleIdService;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

/** Sets the device's state through Robolectric, as the device itself would: {@code @NAME key=value ...}. */
class Device
{
    private final Application app;
    private final MediaStoreProvider mediaStore;

    Device(Application app)
    {
        this.app = app;
        // the shared folders (DCIM, Pictures, ...) lie in the external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        this.mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // the device's Android keystore (stand-in in stubs/keystore)
        keystore.AndroidKeyStoreStandIn.install();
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
            case "camera":
                camera(values);
                break;
            case "media":
                media(values);
                break;
            case "file":
                photo(new File(values.get("path")), values, true);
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
            case "location":
                location(values);
                break;
            case "orientation":
                DeviceOrientation.set(app, values);
                break;
            case "chooser":
                ShareSheet.answer(values);
                break;
            case "browser":
                WebBrowser.install(app);
                break;
            case "webview":
                WebViewEngine.load(values);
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

    /**
     * The device's location, through Robolectric's location shadow: enabled=true|false turns location on or
     * off; lat=X lon=Y [accuracy=M] [altitude=M] [provider=gps|network] is a fix that the provider reports to
     * its listeners and keeps as its last known location.
     */
    private void location(Map<String, String> values)
    {
        android.location.LocationManager manager = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        if (values.containsKey("enabled")) shadowOf(manager).setLocationEnabled(Boolean.parseBoolean(values.get("enabled")));
        if (!values.containsKey("lat")) return;
        android.location.Location fix = new android.location.Location(values.getOrDefault("provider", android.location.LocationManager.GPS_PROVIDER));
        fix.setLatitude(Double.parseDouble(values.get("lat")));
        fix.setLongitude(Double.parseDouble(values.get("lon")));
        if (values.containsKey("accuracy")) fix.setAccuracy(Float.parseFloat(values.get("accuracy")));
        if (values.containsKey("altitude")) fix.setAltitude(Double.parseDouble(values.get("altitude")));
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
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

    /**
     * The camera app answers the capture screen the activity started: result=ok (default) or cancel.
     * A photo is a width x height JPEG (default 40x30) written to the app's output with its EXIF
     * orientation=N, or with store=media and no EXIF, the orientation then being in the media store's
     * row of the camera app's own copy. A video's metadata gets rotation=DEGREES.
     */
    private void camera(Map<String, String> values) throws Exception
    {
        Activity activity = FREContext.host.getActivity();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) throw new IllegalStateException("no screen waits for a result");
        if ("cancel".equals(values.get("result")))
        {
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        Intent capture = Intent.ACTION_CHOOSER.equals(started.intent.getAction())
                ? started.intent.getParcelableExtra(Intent.EXTRA_INTENT) : started.intent;
        boolean video = MediaStore.ACTION_VIDEO_CAPTURE.equals(capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = File.createTempFile("capture", video ? ".mp4" : ".jpg");
        if (video) Files.write(file.toPath(), new byte[4096]);
        else photo(file, values, !"media".equals(values.get("store")));
        try (OutputStream out = app.getContentResolver().openOutputStream(output))
        {
            Files.copy(file.toPath(), out);
        }
        if (video)
        {
            File written = written(output);
            ShadowMediaMetadataRetriever.addMetadata(written.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, values.getOrDefault("rotation", "0"));
        }
        else if ("media".equals(values.get("store")))
        {
            File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), output.getLastPathSegment());
            copy.getParentFile().mkdirs();
            Files.copy(file.toPath(), copy.toPath());
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.ORIENTATION, Integer.parseInt(values.getOrDefault("orientation", "0")));
            mediaStore.add(copy, "image/jpeg", row);
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, video ? new Intent().setData(output) : null);
    }

    /**
     * A media store row and its file: name=FILE (a .mp4 is a video, anything else a JPEG photo) in the
     * device's Pictures or Movies, width x height (default 40x30), orientation=N (EXIF) for a photo,
     * rotation=DEGREES for a video. Rows are numbered from 1: content://media/external/images/media/1.
     */
    private void media(Map<String, String> values) throws Exception
    {
        String name = values.getOrDefault("name", "IMG_" + System.currentTimeMillis() + ".jpg");
        boolean video = name.endsWith(".mp4");
        File file = new File(Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        ContentValues row = new ContentValues();
        if (video)
        {
            Files.write(file.toPath(), new byte[4096]);
            row.put(MediaStore.MediaColumns.WIDTH, Integer.parseInt(values.getOrDefault("width", "40")));
            row.put(MediaStore.MediaColumns.HEIGHT, Integer.parseInt(values.getOrDefault("height", "30")));
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, values.getOrDefault("rotation", "0"));
        }
        else
        {
            photo(file, values, true);
            row.put(MediaStore.MediaColumns.ORIENTATION, Integer.parseInt(values.getOrDefault("orientation", "0")));
        }
        mediaStore.add(file, video ? "video/mp4" : "image/jpeg", row);
    }

    /**
     * A width x height red JPEG (default 40x30), with the EXIF orientation given if exif. As
     * {@code @file path=FILE [width=W height=H orientation=N]} it makes such a file anywhere.
     */
    private static void photo(File file, Map<String, String> values, boolean exif) throws Exception
    {
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(values.getOrDefault("width", "40")),
                Integer.parseInt(values.getOrDefault("height", "30")), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        if (!exif || !values.containsKey("orientation")) return;
        ExifInterface tags = new ExifInterface(file.getAbsolutePath());
        tags.setAttribute(ExifInterface.TAG_ORIENTATION, values.get("orientation"));
        tags.saveAttributes();
    }

    /** The file the app's provider wrote for uri: the one of that name in the app's or the device's storage. */
    private File written(Uri uri) throws Exception
    {
        for (File root : new File[] {app.getDataDir(), Environment.getExternalStorageDirectory()})
        {
            try (Stream<Path> files = Files.walk(root.toPath()))
            {
                Optional<Path> found = files.filter(f -> f.getFileName().toString().equals(uri.getLastPathSegment())).findFirst();
                if (found.isPresent()) return found.get().toFile();
            }
        }
        throw new IllegalStateException("no file for " + uri);
    }
}

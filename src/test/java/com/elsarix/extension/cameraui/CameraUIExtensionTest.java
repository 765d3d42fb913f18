/*
 * Robolectric tests that drive the camera extension through its context's function map and check
 * the status events it sends back. Each test builds an AirActivity and installs a host that hands
 * the extension that activity and records each event. It then creates a context from a freshly
 * initialised extension. The tests act as the camera app: they take the capture intent the
 * extension started, write media to its EXTRA_OUTPUT uri and deliver a result to the activity. The
 * main looper is idled after every call and answer, so work posted to it has run before anything
 * is asserted.
 */
package com.elsarix.extension.cameraui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.talravel.android.start.AirActivity;
import com.talravel.android.start.MediaStoreProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraUIExtensionTest
{
    /**
     * Each status event is stored as its code, a space, then its level. Complete events carry JSON
     * in the level, so tests strip the "complete " prefix before parsing.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private CameraUIContext context;
    /**
     * Intent of the pending capture. capture() caches it and answer() clears it, so each launch's
     * intent is fetched anew.
     */
    private Intent capture;

    @Before
    public void setUp() throws Exception
    {
        // FileProvider keeps each authority's folders, which Robolectric makes anew for every test
        Field folders = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it must be made accessible, and get(null) reads it
        // without an instance.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        activity = Robolectric.buildActivity(AirActivity.class).setup().get();
        // The host is a static field, so every setUp replaces the previous test's host and its
        // activity.
        FREContext.host = new FREContext.Host()
        {
            @Override public Activity getActivity() { return activity; }
            @Override public void onStatusEvent(FREContext c, String code, String level) { events.add(code + " " + level); }
        };
        // Points the public external storage directory at the external storage root. The video
        // test builds the expected DCIM path from the same call.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        CameraUIExtension extension = new CameraUIExtension();
        extension.initialize();
        context = (CameraUIContext) extension.createContext("");
    }

    @After
    public void tearDown()
    {
        // setUp builds a new context for each test, and each one is disposed here.
        context.dispose();
    }

    private FREObject call(String name, FREObject... args)
    {
        // Looks up the function by name and passes the context as the first argument, as the
        // runtime would.
        FREObject result = context.getFunctions().get(name).call(context, args);
        // Runs whatever the call posted to the main looper before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static FREObject options(boolean saveFilesInCache, boolean saveToCameraRoll) throws Exception
    {
        FREObject options = FREObject.newObject("Object", null);
        options.setProperty("device", FREObject.newObject("back"));
        // The video test expects "high" to reach the capture intent as EXTRA_VIDEO_QUALITY 1.
        options.setProperty("videoQuality", FREObject.newObject("high"));
        options.setProperty("videoMaximumDuration", FREObject.newObject(-1));
        options.setProperty("saveToCameraRoll", FREObject.newObject(saveToCameraRoll));
        options.setProperty("saveFilesInCache", FREObject.newObject(saveFilesInCache));
        options.setProperty("useChooser", FREObject.newObject(false));
        options.setProperty("chooserTitle", FREObject.newObject(""));
        options.setProperty("cameraPackageCandidates", FREArray.newArray(0));
        return options;
    }

    /** Plays the camera app: writes a 40x30 photo (EXIF orientation, if any) to its output and returns. */
    private Uri takePhoto(String exifOrientation) throws Exception
    {
        // Both capture() calls return the same cached intent; only the first takes it from the
        // shadow's queue of started-for-result activities.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture().getAction());
        Uri output = capture().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The JPEG is written to a plain temp file first because ExifInterface edits a file path;
        // it reaches the output uri only afterwards.
        try (OutputStream out = new FileOutputStream(photo)) { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out); }
        if (exifOrientation != null)
        {
            ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
            exif.saveAttributes();
        }
        // Writing through the content resolver lets whichever provider owns the output uri store
        // the bytes.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) { Files.copy(photo.toPath(), out); }
        return output;
    }

    /** The capture screen the extension started, waiting for its result. */
    private Intent capture()
    {
        // getNextStartedActivityForResult removes the entry from the queue, so the intent is
        // cached for later calls until answer() clears it.
        if (capture == null) capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        return capture;
    }

    private void answer(int resultCode, Intent data)
    {
        // The result is matched to the request by the cached intent, so capture() must have found
        // one before this point.
        shadowOf(activity).receiveResult(capture(), resultCode, data);
        capture = null;
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchImageCompletesWithThePhotoAndItsExifOrientation() throws Exception
    {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the camera permission granted, launch returns true and starts the capture screen.
        assertTrue(call("launch", FREObject.newObject("image"), options(true, false)).getAsBool());
        Uri output = takePhoto("6");
        answer(Activity.RESULT_OK, null);

        JSONObject complete = new JSONObject(events.get(0).substring("complete ".length()));
        assertEquals("file://" + new File(activity.getCacheDir(), output.getLastPathSegment()), complete.getString("path"));
        assertEquals("image", complete.getString("mediaType"));
        // The EXIF orientation "6" written by takePhoto comes back unchanged as orientation 6.
        assertEquals(6, complete.getInt("orientation"));
    }

    @Test
    public void launchNeedsTheCameraPermissionAndACancelledCaptureSendsCancel() throws Exception
    {
        // Without the camera permission, launch returns false and starts nothing.
        assertFalse(call("launch", FREObject.newObject("image"), options(true, false)).getAsBool());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        call("launch", FREObject.newObject("image"), options(false, false));
        answer(Activity.RESULT_CANCELED, null);
        // A cancelled capture sends "cancel" with an empty level, hence the trailing space.
        assertEquals(List.of("cancel "), events);
    }

    @Test
    public void orientationComesFromTheMediaStoreRowOfTheSameSizeElseExif() throws Exception
    {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registering the provider under the media store authority makes the extension's media
        // store queries reach it.
        MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        // the camera app keeps a copy of the photo in the media store with orientation 8; another, newer
        // row of another size does not count
        call("launch", FREObject.newObject("image"), options(false, false));
        Uri output = takePhoto(null);
        File copy = File.createTempFile("copy", ".jpg");
        // The copy has the same bytes, and so the same size, as the captured photo.
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(output)) { Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING); }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.ORIENTATION, 8);
        mediaStore.add(copy, "image/jpeg", row);
        File other = File.createTempFile("other", ".jpg");
        // Ten bytes give this row a different size. Its DATE_ADDED is five seconds later, so it is
        // the newer row, yet orientation 3 must not be chosen.
        Files.write(other.toPath(), new byte[10]);
        row.put(MediaStore.MediaColumns.ORIENTATION, 3);
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000 + 5);
        mediaStore.add(other, "image/jpeg", row);
        answer(Activity.RESULT_OK, null);

        // no row of that size: the EXIF orientation, here undefined (0)
        call("launch", FREObject.newObject("image"), options(true, false));
        // Row 1 is removed before the second photo is taken, leaving only the ten-byte row, whose
        // size does not match.
        mediaStore.delete(Uri.parse("content://media/external/images/media/1"), null, null);
        takePhoto(null);
        answer(Activity.RESULT_OK, null);

        // The first complete event gets 8 from the same-size media store row, not 3 from the newer
        // row.
        assertEquals(8, new JSONObject(events.get(0).substring("complete ".length())).getInt("orientation"));
        // The last complete event has no matching row and no EXIF tag, so it gets 0.
        assertEquals(0, new JSONObject(events.get(events.size() - 1).substring("complete ".length())).getInt("orientation"));
    }

    @Test
    public void launchVideoMapsTheRecordedRotationOntoExifOrientation() throws Exception
    {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each pair holds a recorded rotation in degrees and the expected EXIF orientation: 0→1,
        // 90→6, 180→3, 270→8. The 45 degrees case gets 0.
        int[][] cases = {{0, 1}, {90, 6}, {180, 3}, {270, 8}, {45, 0}};
        for (int[] c : cases)
        {
            // Clearing events makes events.get(0) this round's complete event.
            events.clear();
            call("launch", FREObject.newObject("video"), options(false, true));
            assertEquals(1, capture().getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, -1));
            Uri output = capture().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // With saveToCameraRoll true and saveFilesInCache false, the video is expected in the
            // public DCIM folder under the uri's last segment.
            File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), output.getLastPathSegment());
            try (OutputStream out = activity.getContentResolver().openOutputStream(output)) { out.write(new byte[64]); }
            // Metadata is keyed by absolute path, so the rotation is found only if the extension
            // reads that same path.
            ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(c[0]));
            answer(Activity.RESULT_OK, new Intent().setData(output));

            JSONObject complete = new JSONObject(events.get(0).substring("complete ".length()));
            assertEquals(video.getAbsolutePath(), complete.getString("path"));
            assertEquals(c[1], complete.getInt("orientation"));
        }
    }

    @Test
    public void authorisationIsAskedForAndAnswered() throws Exception
    {
        // Before any request, the camera status is "not_determined" and hasAuthorisation is false.
        assertEquals("not_determined", call("authorisationStatus", FREObject.newObject("camera")).getAsString());
        assertFalse(call("hasAuthorisation", FREObject.newObject("camera")).getAsBool());
        // requestAuthorisation returns true once it has started the permission screen.
        assertTrue(call("requestAuthorisation", FREObject.newObject("camera")).getAsBool());

        // the system's permission screen: the user allows the camera
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission screen is the next started activity; it is built from its class name so
        // its request can be answered.
        Intent request = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(asked.requestedPermissions));
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        shadowOf(Looper.getMainLooper()).idle();

        // Answering the request sends exactly one event, with a JSON level naming the status and
        // the type.
        assertEquals(List.of("authorisation:changed {\"status\":\"authorised\",\"authType\":\"camera\"}"), events);
        assertTrue(call("hasAuthorisation", FREObject.newObject("camera")).getAsBool());
        assertEquals("not_determined", call("authorisationStatus", FREObject.newObject("audio")).getAsString());
        // After the camera grant, "audio" still reads "not_determined" while "photos" reads
        // "authorised".
        assertEquals("authorised", call("authorisationStatus", FREObject.newObject("photos")).getAsString());
        assertFalse(call("hasAuthorisation", FREObject.newObject("other")).getAsBool());
    }

    @Test
    public void infoSettingsAndTheKeyCheck() throws Exception
    {
        assertTrue(call("isSupported").getAsBool());
        assertEquals("2.0", call("version").getAsString());
        assertEquals("Android", call("implementation").getAsString());
        // Both device-settings functions return false here.
        assertFalse(call("canOpenDeviceSettings").getAsBool());
        assertFalse(call("openDeviceSettings").getAsBool());
        // v starts true. vV2 returns false for this key and sets v to false. Afterwards launch
        // fails even with the permission, and the camera status reads "unknown".
        assertTrue(context.v);
        assertFalse(call("vV2", FREObject.newObject("any-key")).getAsBool());
        assertFalse(context.v);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(call("launch", FREObject.newObject("image"), options(true, false)).getAsBool());
        assertEquals("unknown", call("authorisationStatus", FREObject.newObject("camera")).getAsString());
    }
}

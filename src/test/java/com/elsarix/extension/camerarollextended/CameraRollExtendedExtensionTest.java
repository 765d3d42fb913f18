/*
 * Robolectric tests for the camera roll extension: browsing with the system picker, loading and
 * drawing assets at requested sizes, resize and orientation rules, native paths, adding files, the
 * asset cache and authorisation. setUp registers MediaStoreProvider under the MediaStore authority
 * and stores one 40x30 red JPEG with EXIF orientation 6, which becomes PHOTO; later adds take the
 * ids after it. AsyncTask work runs inline and each call idles the main looper, so a call's events
 * are recorded by the time it returns. Each event is kept as code, a space and a JSON payload,
 * which payload() parses.
 */
package com.elsarix.extension.camerarollextended;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.assets.AssetRepresentation;
import com.elsarix.extension.camerarollextended.assets.AssetRequest;
import com.elsarix.extension.camerarollextended.assets.AssetStore;
import com.talravel.android.start.AirActivity;
import com.talravel.android.start.MediaStoreProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraRollExtendedExtensionTest
{
    /**
     * This is the id of the photo setUp adds first to the media store.
     */
    private static final String PHOTO = "content://media/external/images/media/1";

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private CameraRollExtendedContext context;
    private MediaStoreProvider mediaStore;

    @Before
    public void setUp() throws Exception
    {
        activity = Robolectric.buildActivity(AirActivity.class).setup().get();
        FREContext.host = new FREContext.Host()
        {
            @Override public Activity getActivity() { return activity; }
            @Override public void onStatusEvent(FREContext c, String code, String level) { events.add(code + " " + level); }
        };
        // Runs each AsyncTask's work on the thread that starts it, so background loads finish
        // inside the call. tearDown resets this so it does not carry into other tests.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1L << 30 bytes, or 1 GiB, is reported as available memory through the ActivityManager
        // shadow.
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        // The ORIENTATION column is filled too, apart from the EXIF tag written into the file.
        row.put(MediaStore.MediaColumns.ORIENTATION, 6);
        mediaStore.add(photo(40, 30, "6"), "image/jpeg", row);

        CameraRollExtendedExtension extension = new CameraRollExtendedExtension();
        extension.initialize();
        context = (CameraRollExtendedContext) extension.createContext("");
    }

    @After
    public void tearDown()
    {
        context.dispose();
        ShadowPausedAsyncTask.reset();
    }

    private static File photo(int width, int height, String orientation) throws Exception
    {
        File file = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single colour fills the image, so any pixel can be checked after lossy JPEG
        // compression at quality 95.
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out); }
        // The orientation tag is added to the saved file afterwards, and saveAttributes rewrites
        // the file in place.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
        exif.saveAttributes();
        return file;
    }

    private FREObject call(String name, FREObject... args)
    {
        FREObject result = context.getFunctions().get(name).call(context, args);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static FREObject browseOptions(boolean autoLoad) throws Exception
    {
        FREObject options = FREObject.newObject("Object", null);
        options.setProperty("maximumCount", FREObject.newObject(1));
        options.setProperty("minimumCount", FREObject.newObject(1));
        options.setProperty("autoCloseOnCountReached", FREObject.newObject(true));
        options.setProperty("type", FREObject.newObject("image"));
        options.setProperty("autoLoadBitmapData", FREObject.newObject(autoLoad));
        options.setProperty("autoLoadType", FREObject.newObject(AssetRepresentation.THUMBNAIL));
        options.setProperty("useNativePicker", FREObject.newObject(false));
        return options;
    }

    private static FREObject asset(String url) throws Exception
    {
        FREObject asset = FREObject.newObject("Object", null);
        asset.setProperty("url", FREObject.newObject(url));
        asset.setProperty("representation", FREObject.newObject(AssetRepresentation.FULL_RESOLUTION));
        return asset;
    }

    private static FREObject size(boolean autoOrient) throws Exception
    {
        return FREObject.newObject("{\"width\":20,\"height\":20,\"resizeMethod\":\"resizeBestFit\",\"autoOrient\":" + autoOrient + "}");
    }

    private static JSONObject payload(String event) throws Exception
    {
        // Drops the code and the space before it; what remains must be a JSON object.
        return new JSONObject(event.substring(event.indexOf(' ') + 1));
    }

    private void pick(int resultCode, String uri)
    {
        // The helper also checks that the extension launched the system picker for images with
        // GET_CONTENT, then hands back the chosen uri, or no data when uri is null.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(activity).receiveResult(picker, resultCode, uri == null ? null : new Intent().setData(Uri.parse(uri)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseForAssetSendsTheSelectedAssetThenLoadsItsThumbnail() throws Exception
    {
        assertTrue(call("browseForAsset", browseOptions(true)).getAsBool());
        pick(Activity.RESULT_OK, PHOTO);

        // One select event and then one loaded event arrive, because autoLoadBitmapData asks for
        // the thumbnail to load right after selection.
        assertEquals(events.toString(), 2, events.size());
        JSONObject selected = payload(events.get(0)).getJSONArray("assets").getJSONObject(0);
        assertTrue(events.get(0).startsWith("camerarollextended:select "));
        assertEquals(PHOTO, selected.getString("url"));
        // The selection reports the stored 40x30 size and orientation 6, unrotated.
        assertEquals("6", selected.getString("orientation"));
        assertEquals(40, selected.getInt("width"));
        assertEquals(30, selected.getInt("height"));
        assertEquals("image/jpeg", selected.getString("mimetype"));
        JSONObject thumbnail = payload(events.get(1)).getJSONArray("assets").getJSONObject(0);
        assertTrue(events.get(1).startsWith("camerarollextended:asset:loaded "));
        // The thumbnail comes out 96 wide even though the photo is only 40 wide.
        assertEquals(96, thumbnail.getInt("width"));

        call("browseForAsset", browseOptions(false));
        pick(Activity.RESULT_CANCELED, null);
        // A cancelled pick sends camerarollextended:cancel with an empty level after the two
        // earlier events.
        assertEquals("camerarollextended:cancel ", events.get(2));
    }

    @Test
    public void anAspectThumbnailKeepsAPortraitImagesShape() throws Exception
    {
        Uri portrait = mediaStore.add(photo(30, 40, "1"), "image/jpeg", new ContentValues());
        FREObject options = browseOptions(true);
        options.setProperty("autoLoadType", FREObject.newObject(AssetRepresentation.ASPECT_RATIO_THUMBNAIL));
        call("browseForAsset", options);
        pick(Activity.RESULT_OK, portrait.toString());
        JSONObject thumbnail = payload(events.get(1)).getJSONArray("assets").getJSONObject(0);
        // The aspect thumbnail keeps the 30:40 shape: 288 / 384 = 0.75 = 30 / 40.
        assertEquals("288x384", thumbnail.getInt("width") + "x" + thumbnail.getInt("height"));
    }

    @Test
    public void loadAssetByURLThenGetAssetBitmapDataDrawsTheLoadedImageOnce() throws Exception
    {
        assertTrue(call("loadAssetByURL", FREObject.newObject(PHOTO), size(false)).getAsBool());
        JSONObject loaded = payload(events.get(0));
        assertTrue(events.get(0).startsWith("asset:loaded "));
        assertEquals(20, loaded.getInt("width"));
        // A 20x20 best fit halves the 40x30 photo to 20x15; autoOrient is off, so EXIF 6 is not
        // applied.
        assertEquals(15, loaded.getInt("height"));

        FREBitmapData bitmapData = FREBitmapData.newBitmapData(20, 15, true, new Byte[] {0, 0, 0, 0});
        assertTrue(call("getAssetBitmapData", FREObject.newObject(PHOTO), bitmapData, size(false)).getAsBool());
        bitmapData.acquire();
        // This reads pixel (10, 7) of the 20x15 bitmap, at index 7 * 20 + 10 = 150. It is read in
        // native order as one int, with alpha in the top byte and red just below it.
        int pixel = bitmapData.getBits().order(ByteOrder.nativeOrder()).asIntBuffer().get(7 * 20 + 10);
        bitmapData.release();
        assertEquals(0xff, pixel >>> 24);
        // JPEG shifts the colour slightly, so red need only exceed 0xf0 while the low 16 bits,
        // green and blue, stay under 0x1010.
        assertTrue(((pixel >> 16) & 0xff) > 0xf0 && (pixel & 0xffff) < 0x1010);
        // each loaded image is handed over once; another size was never loaded
        assertFalse(call("getAssetBitmapData", FREObject.newObject(PHOTO), bitmapData, size(false)).getAsBool());
        // A size with autoOrient on is a separate request that was never loaded, so nothing is
        // drawn.
        assertFalse(call("getAssetBitmapData", FREObject.newObject(PHOTO), bitmapData, size(true)).getAsBool());

        call("loadAssetByURL", FREObject.newObject("content://media/external/images/media/9"), size(false));
        // Media id 9 does not exist in the provider, so loading fails with an asset:error event.
        assertTrue(events.get(1).startsWith("asset:error "));
    }

    @Test
    public void autoOrientTurnsTheImageUprightBeforeResizing() throws Exception
    {
        // EXIF 6 and 8 are quarter turns: a 40x30 photo stands 30x40, so it fits 20x20 as 15x20
        String[][] cases = {{"1", "20x15"}, {"3", "20x15"}, {"6", "15x20"}, {"8", "15x20"}};
        for (String[] c : cases)
        {
            events.clear();
            Uri uri = mediaStore.add(photo(40, 30, c[0]), "image/jpeg", new ContentValues());
            // Each case adds a fresh photo with its own media id. EXIF 3, a half turn, keeps 40x30
            // because it swaps no sides.
            call("loadAssetByURL", FREObject.newObject(uri.toString()), size(true));
            JSONObject loaded = payload(events.get(0));
            assertEquals(c[1], loaded.getInt("width") + "x" + loaded.getInt("height"));
        }
        assertEquals("1", Asset.rotationToEXIFOrientation(0));
        assertEquals("6", Asset.rotationToEXIFOrientation(90));
        assertEquals("3", Asset.rotationToEXIFOrientation(180));
        assertEquals("8", Asset.rotationToEXIFOrientation(270));
        // Only the four quarter turns map to a value; -90 is not normalised and gives 0.
        assertEquals("0", Asset.rotationToEXIFOrientation(-90));
    }

    @Test
    public void resizeMethodsFitFillOrKeepTheImage()
    {
        AssetRequest request = new AssetRequest();
        request.width = 1000;
        request.height = 1000;
        // Each case gives a method, then the result for a 4000x3000 image and for a 3000x4000 one,
        // both inside this 1000x1000 box.
        String[][] cases = {
                {AssetRequest.RESIZE_BEST_FIT, "1000x750", "750x1000"},
                {AssetRequest.RESIZE_FILL, "1000x1000", "1000x1000"},
                {AssetRequest.RESIZE_FILL_NO_CROP, "1333x1000", "1000x1333"},
                {AssetRequest.RESIZE_NONE, "4000x3000", "3000x4000"},
                {null, "4000x3000", "3000x4000"}};
        for (String[] c : cases)
        {
            // Best fit scales by 1000 / 4000 = 0.25 to get 1000x750, and fill returns the box
            // itself. Fill without crop scales by 1000 / 3000 to cover the box, with 4000 / 3
            // truncated to 1333. None and a null method keep the source size.
            request.resizeMethod = c[0];
            // No display metrics are passed here, so the sizes depend on the request alone.
            Rect wide = request.getSize(4000, 3000, null);
            Rect tall = request.getSize(3000, 4000, null);
            assertEquals(c[0], c[1], wide.width() + "x" + wide.height());
            assertEquals(c[0], c[2], tall.width() + "x" + tall.height());
        }

        DisplayMetrics metrics = new DisplayMetrics();
        metrics.density = 2.75f;
        metrics.widthPixels = 1080;
        metrics.heightPixels = 2400;
        request.resizeMethod = AssetRequest.RESIZE_FILL;
        request.width = AssetRequest.THUMBNAIL_SIZE;
        request.height = AssetRequest.DISPLAY_SIZE;
        // With metrics, the thumbnail width comes out 275, 2.75 times the 100 seen without them,
        // and the display height becomes the 2400-pixel screen height. Without metrics the pair is
        // 100x1024.
        assertEquals(new Rect(0, 0, 275, 2400), request.getSize(4000, 3000, metrics));
        assertEquals(new Rect(0, 0, 100, 1024), request.getSize(4000, 3000, null));
    }

    @Test
    public void nativePathsAndFilesOfStoredAssets() throws Exception
    {
        call("browseForAsset", browseOptions(false));
        pick(Activity.RESULT_OK, PHOTO);
        events.clear();
        // The expected native path is the DATA column the provider holds for PHOTO.
        String path = nativePath();

        assertEquals(path, call("getNativePathForAsset", asset(PHOTO)).getAsString());
        assertEquals(path, call("getFileForAsset", asset(PHOTO)).getAsString());
        // A url the store has no record of yields an empty string.
        assertEquals("", call("getNativePathForAsset", asset("content://media/external/images/media/9")).getAsString());
        assertTrue(call("getFileForAssetAsync", asset(PHOTO)).getAsBool());
        call("getFileForAssetAsync", asset("content://media/external/images/media/9"));

        assertTrue(events.get(0).startsWith("assetfile:complete "));
        assertEquals(path, payload(events.get(0)).getString("nativePath"));
        // The failure event carries an empty asset object and the message.
        assertEquals("assetfile:error {\"asset\":{},\"error\":\"Failed to find asset\"}", events.get(1));
    }

    private String nativePath()
    {
        android.database.Cursor cursor = mediaStore.query(Uri.parse(PHOTO), new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    @Test
    public void addFileAddsACopyToTheMediaStore() throws Exception
    {
        File file = photo(32, 24, "1");
        // The copy becomes media id 2, after PHOTO. A path that does not exist is refused without
        // an event, as the single-event check shows.
        assertTrue(call("addFile", FREObject.newObject(file.getAbsolutePath()), FREObject.newObject("image/jpeg")).getAsBool());
        assertFalse(call("addFile", FREObject.newObject(file.getAbsolutePath() + ".none"), FREObject.newObject("image/jpeg")).getAsBool());

        assertEquals(1, events.size());
        JSONObject added = payload(events.get(0)).getJSONArray("assets").getJSONObject(0);
        assertTrue(events.get(0).startsWith("camerarollextended:addfile:complete "));
        assertEquals("content://media/external/images/media/2", added.getString("url"));
        // size is the file's byte length and width is the JPEG's 32 pixels.
        assertEquals(file.length(), added.getLong("size"));
        assertEquals(32, added.getInt("width"));
    }

    @Test
    public void cleanupFreesBitmapsAndKeepsTheAssets() throws Exception
    {
        // The store is reached straight through the controller, so the test can seed assets
        // without running any loads.
        AssetStore store = context.controller().assets().assetStore;
        Asset first = new Asset();
        first.uri = Uri.parse(PHOTO);
        first.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap firstBitmap = first.bitmap;
        store.addAsset(first);
        Asset thumbnail = new Asset();
        thumbnail.uri = Uri.parse(PHOTO);
        thumbnail.representation = AssetRepresentation.THUMBNAIL;
        thumbnail.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // This asset has the same url but the thumbnail representation, so it is kept apart from
        // the full-resolution entry.
        store.addAsset(thumbnail);

        // one asset per url and representation: a new one replaces the old, whose bitmap is freed
        Asset second = new Asset();
        second.uri = Uri.parse(PHOTO);
        second.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        store.addAsset(second);
        assertTrue(firstBitmap.isRecycled());
        assertEquals(2, store.assets.size());
        assertSame(second, store.getAssetByUrl(PHOTO, AssetRepresentation.FULL_RESOLUTION));

        // Cleaning one url frees the bitmaps of every representation of it but leaves both entries
        // in the store.
        call("cleanupCacheForAsset", asset(PHOTO));
        assertNull(second.bitmap);
        assertNull(thumbnail.bitmap);
        assertEquals(2, store.assets.size());

        second.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // cleanupCache does the same for every asset in the store.
        call("cleanupCache");
        assertNull(second.bitmap);
        assertEquals(2, store.assets.size());

        // a content asset without a path, or a file that can't be read, is copied into the application
        Asset content = new Asset();
        content.uri = Uri.parse("content://com.android.providers.media.documents/document/image:42");
        assertTrue(AssetStore.shouldCopyAssetToApplication(content));
        // The filename comes from the document path, with slashes and the colon both turned into
        // underscores: document/image:42 becomes document_image_42.
        assertEquals("document_image_42", AssetStore.filenameForAsset(content));
        content.nativePath = "/none/photo.jpg";
        assertTrue(AssetStore.shouldCopyAssetToApplication(content));
        content.nativePath = photo(2, 2, "1").getAbsolutePath();
        // Once nativePath names a readable file, the asset is no longer copied.
        assertFalse(AssetStore.shouldCopyAssetToApplication(content));
    }

    @Test
    public void authorisationSettingsAndTheKeyCheck() throws Exception
    {
        assertTrue(call("isSupported").getAsBool());
        assertEquals("1.0", call("version").getAsString());
        assertEquals("Android", call("implementation").getAsString());
        assertEquals("not_determined", call("authorisationStatus").getAsString());
        assertFalse(call("hasAuthorisation").getAsBool());
        assertTrue(call("requestAuthorisation").getAsBool());
        // The permissions are granted in the shadow before the prompt answers, so checks made
        // while handling the result agree.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The permission activity is built from the class named in the extension's own intent, so
        // the test does not depend on its class name.
        Activity screen = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request).setup().get();
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, new int[] {0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        // The event carries only status, without the authType the camera extension sends.
        assertEquals(List.of("authorisation:changed {\"status\":\"authorised\"}"), events);
        assertEquals("authorised", call("authorisationStatus").getAsString());

        assertFalse(call("canOpenDeviceSettings").getAsBool());
        Intent settings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.android.settings";
        app.activityInfo.name = "AppDetails";
        // Registering an activity for the app-details settings intent lets openDeviceSettings
        // start it, which the next started activity confirms.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(settings, app);
        assertTrue(call("openDeviceSettings").getAsBool());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Once vV2 refuses the key, hasAuthorisation turns false and authorisationStatus gives an
        // empty string, despite the grant.
        assertFalse(call("vV2", FREObject.newObject("any-key")).getAsBool());
        assertFalse(context.v);
        assertFalse(call("hasAuthorisation").getAsBool());
        assertEquals("", call("authorisationStatus").getAsString());
    }
}

/*
 * Robolectric tests that drive the camera extension's function table with FREObject arguments.
 * They check its status events, its results and the state it leaves on the Android camera objects.
 * setUp installs a host that hands out a Robolectric activity and records each event as code plus
 * level. Device state is set through device() and CameraHardware; device() and call() both idle
 * the main looper, so the extension's callbacks have run before assertions. The level given to a
 * device decides what connect builds: full yields a Camera2Controller, legacy a CameraDevice.
 */
package com.elsarix.extension.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.controller.CameraMode;
import com.elsarix.extension.camera.controller.camera2.Camera2Controller;
import com.elsarix.extension.camera.controller.legacy.CameraDevice;
import com.elsarix.extension.camera.controller.legacy.CameraDeviceModes;
import com.elsarix.extension.camera.controller.legacy.CameraHelper;
import com.elsarix.extension.camera.controller.legacy.tasks.SaveVideoTask;
import com.elsarix.extension.camera.controller.legacy.utils.CameraLegacyModeUtils;
import com.elsarix.extension.camera.permissions.AuthorisationActivity;
import com.elsarix.extension.camera.utils.Exif;
import com.talravel.android.start.CameraHardware;
import com.talravel.android.start.LegacyCameraHal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraExtensionTest
{
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private CameraContext context;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREContext.host = new FREContext.Host()
        {
            @Override public Activity getActivity() { return activity; }
            @Override public void onStatusEvent(FREContext c, String code, String level) { events.add(code + " " + level); }
        };
        CameraExtension extension = new CameraExtension();
        extension.initialize();
        context = (CameraContext) extension.createContext("");
    }

    /** The device's state, as the start's @cameradevice line sets it. */
    private void device(String line) throws Exception
    {
        Map<String, String> values = new HashMap<>();
        // Splits on single spaces, then on the first '=' only. A bare word such as frame maps to
        // an empty string, so "frame y=128" gives frame to "" and y to "128".
        for (String word : line.split(" "))
        {
            String[] pair = word.split("=", 2);
            values.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        CameraHardware.set(activity.getApplication(), values);
        // The idle lets the extension react to the new hardware state, such as delivering a
        // preview frame or a focus result, before the test reads events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FREObject call(String name, Object... args) throws Exception
    {
        FREObject[] fre = new FREObject[args.length];
        for (int i = 0; i < args.length; i++)
        {
            Object a = args[i];
            // FREObjects pass through unchanged and strings and booleans are wrapped. Any other
            // argument must be a Number and is sent as a double, so 0 and 0.5 both arrive as
            // ActionScript Numbers.
            fre[i] = a instanceof FREObject ? (FREObject) a : a instanceof String ? FREObject.newObject((String) a)
                    : a instanceof Boolean ? FREObject.newObject((Boolean) a) : FREObject.newObject(((Number) a).doubleValue());
        }
        FREObject result = context.getFunctions().get(name).call(context, fre);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static FREObject object(Object... keyValues) throws Exception
    {
        FREObject o = FREObject.newObject("Object", null);
        // Keys sit at even indices with their values right after them, so an odd count runs past
        // the array. Values that are not strings or booleans must be Integer here, not Double.
        for (int i = 0; i < keyValues.length; i += 2)
        {
            Object v = keyValues[i + 1];
            o.setProperty((String) keyValues[i], v instanceof FREObject ? (FREObject) v : v instanceof String ? FREObject.newObject((String) v)
                    : v instanceof Boolean ? FREObject.newObject((Boolean) v) : FREObject.newObject((Integer) v));
        }
        return o;
    }

    private static FREObject mode(String mode, int width, int height) throws Exception
    {
        // Preset modes in these tests pass 0 for both sizes; custom modes give the exact size
        // wanted.
        return object("mode", mode, "type", "picture", "width", width, "height", height);
    }

    private static FREObject options() throws Exception
    {
        // These connect options are used by every connect in these tests: frame buffer on, a
        // custom 640x480 preview and the photo preset for stills.
        return object("enableFrameBuffer", true, "prepareForCapture", true,
                "previewMode", mode("custom", 640, 480), "cameraMode", mode("preset:photo", 0, 0));
    }

    private static FREObject capture(boolean save, boolean wait) throws Exception
    {
        return object("saveToCameraRoll", save, "format", "jpeg", "waitForAdjustments", wait);
    }

    @Test
    public void camera2DevicesConnectModesAndParameters() throws Exception
    {
        device("id=0 level=full");
        // Device 0 gives no facing and reports position back; device 1 is front-facing without
        // flash, with one preview size and one picture size.
        device("id=1 facing=front flash=false preview=640x480 picture=1280x960");
        assertTrue(call("isSupported").getAsBool());
        assertTrue(context.controller() instanceof Camera2Controller);
        FREArray devices = (FREArray) call("getAvailableDevices");
        assertEquals(2, devices.getLength());
        assertEquals("back", devices.getObjectAt(0).getProperty("position").getAsString());
        assertEquals(1.0808, devices.getObjectAt(0).getProperty("horizontalViewAngle").getAsDouble(), 1e-4);
        assertFalse(devices.getObjectAt(1).getProperty("hasFlash").getAsBool());
        assertEquals("[\"jpeg\"]", call("getAvailableImageFormats").toString());

        // connect sends camera:ready with an empty level. A second connect while device 0 is open
        // is refused.
        assertTrue(call("connect", "0", options()).getAsBool());
        assertEquals(List.of("camera:ready "), events);
        assertFalse(call("connect", "1", options()).getAsBool());
        // 1280x720 is accepted but 800x600 is not, while setCameraMode still takes 1300x1000,
        // which matches no listed size.
        assertTrue(call("isPreviewModeSupported", "0", mode("custom", 1280, 720)).getAsBool());
        assertFalse(call("isPreviewModeSupported", "0", mode("custom", 800, 600)).getAsBool());
        assertTrue(call("setCameraMode", "0", mode("custom", 1300, 1000)).getAsBool());
        // red-eye is refused while auto is accepted; further down, the macro focus mode is refused
        // too.
        assertFalse(call("setFlashMode", "0", "red-eye").getAsBool());
        assertTrue(call("setFlashMode", "0", "auto").getAsBool());
        assertTrue(call("setExposureMode", "0", "locked").getAsBool());
        assertFalse(call("setFocusMode", "0", "focus:mode:macro").getAsBool());
        assertTrue(call("setFocusPointOfInterest", "0", 0.5, 0.5).getAsBool());

        events.clear();
        assertTrue(call("setFocusMode", "0", "focus:mode:auto").getAsBool());
        // With auto focus and waitForAdjustments, capture starts a focus and only focus:start
        // appears; no capture completes before the test goes on.
        assertTrue(call("captureImage", "0", capture(false, true)).getAsBool());
        assertEquals(List.of("camera:focus:start "), events);
        assertFalse(call("isRecordingVideoSupported", "0").getAsBool());
        // disconnect answers true once, then false when nothing is connected.
        assertTrue(call("disconnect").getAsBool());
        assertFalse(call("disconnect").getAsBool());
    }

    @Test
    public void legacyFramesAndStills() throws Exception
    {
        device("id=0 level=legacy storage=mounted");
        assertTrue(call("connect", "0", options()).getAsBool());
        assertTrue(context.controller().getCurrentDevice() instanceof CameraDevice);

        // One preview frame arrives at 640x480, the custom preview size from the options, and is
        // counted as frame 1.
        device("frame y=128 u=128 v=128");
        assertEquals(List.of("camera:video:frame {\"width\":640,\"height\":480,\"frame\":1}"), events);
        FREByteArray bytes = FREByteArray.newByteArray();
        // getFrameBuffer copies the frame into the byte array at 4 bytes per pixel. For y, u and v
        // all 128, the first pixel reads 130, 130, 130 with alpha 255.
        assertTrue(call("getFrameBuffer", "0", bytes).getAsBool());
        // acquire has to come before getBytes can read the array's contents.
        bytes.acquire();
        byte[] first = new byte[4];
        bytes.getBytes().get(first);
        assertArrayEquals(new byte[] {(byte) 130, (byte) 130, (byte) 130, (byte) 255}, first);

        events.clear();
        // With saveToCameraRoll on and no wait, capture completes first, then a save event carries
        // the file path.
        assertTrue(call("captureImage", "0", capture(true, false)).getAsBool());
        assertEquals("image:capture:complete {}", events.get(0));
        // The JSON escapes each slash as \/. Once that is undone, the path runs from just past the
        // first :" to before the closing "}, so {"path":"/a/b.jpg"} gives /a/b.jpg.
        String saved = events.get(1).replace("\\/", "/");
        assertTrue(saved, saved.startsWith("image:save:complete {\"path\":\""));
        assertTrue(new File(saved.substring(saved.indexOf(":\"") + 2, saved.length() - 2)).exists());
        assertTrue(call("getCapturedImageWidth", "0").getAsInt() > 0);
        // The captured image is handed over only once: the second getCapturedImage into a fresh
        // bitmap returns false.
        assertTrue(call("getCapturedImage", "0", FREBitmapData.newBitmapData(4, 3, true, new Byte[] {0, 0, 0, 0})).getAsBool());
        assertFalse(call("getCapturedImage", "0", FREBitmapData.newBitmapData(4, 3, true, new Byte[] {0, 0, 0, 0})).getAsBool());

        // a focus that runs on request is waited for
        events.clear();
        assertTrue(call("setFocusMode", "0", "focus:mode:auto").getAsBool());
        assertTrue(call("captureImage", "0", capture(false, true)).getAsBool());
        // Reporting focus=true ends the focus the capture waits on. Only then does the capture
        // complete, after focus:start and focus:complete.
        device("focus=true");
        assertEquals(List.of("camera:focus:start ", "camera:focus:complete ", "image:capture:complete {}"), events);
        assertTrue(call("captureImageResult", "0").getProperty("data") instanceof FREBitmapData);

        assertFalse(call("isRecordingVideoSupported", "0").getAsBool());
        // Recording is not supported on this device, and startRecordingVideo is refused even with
        // a full mp4 options object.
        assertFalse(call("startRecordingVideo", "0", "/sdcard/v.mp4",
                object("width", 640, "height", 480, "format", "mp4", "saveToCameraRoll", false)).getAsBool());

        // a disconnect while the focus is waited for: the focus timeout then finds no camera
        assertTrue(call("setFocusMode", "0", "focus:mode:auto").getAsBool());
        assertTrue(call("captureImage", "0", capture(false, true)).getAsBool());
        assertTrue(call("disconnect").getAsBool());
        // Five seconds of looper time let the pending focus timeout fire after the camera is gone.
        // The test passes when that runs without an exception.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * The test runs with the LegacyCameraHal shadow and native graphics, so the JPEG the capture
     * yields decodes to real pixels whose colours can be checked.
     */
    @Test
    @Config(shadows = LegacyCameraHal.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLegacyStillIsAJpegOfThePictureSizeShowingTheScene() throws Exception
    {
        device("id=0 level=legacy picture=1280x960");
        assertTrue(call("connect", "0", options()).getAsBool());
        // the scene R 211, G 174, B 130
        device("frame y=180 u=100 v=150");
        assertTrue(call("captureImage", "0", capture(false, false)).getAsBool());
        FREObject result = call("captureImageResult", "0");
        // The still takes the picture size, 1280x960, rather than the 640x480 preview, and carries
        // normal orientation.
        assertEquals(Arrays.asList(1280, 960, ExifInterface.ORIENTATION_NORMAL), Arrays.asList(result.getProperty("width").getAsInt(),
                result.getProperty("height").getAsInt(), result.getProperty("orientation").getAsInt()));
        FREBitmapData data = (FREBitmapData) result.getProperty("data");
        data.acquire();
        // This reads pixel (640, 480), the centre of 1280x960. The line stride counts 32-bit
        // pixels, so row 480 starts at 480 times the stride.
        int middle = data.getBits().asIntBuffer().get(480 * data.getLineStride32() + 640);
        assertEquals(Arrays.asList(211, 174, 130), Arrays.asList(Color.red(middle), Color.green(middle), Color.blue(middle)));
    }

    private void answerPermissionPrompt(boolean grant)
    {
        AuthorisationActivity screen = Robolectric.buildActivity(AuthorisationActivity.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Granting in the shadow first makes later permission checks agree with the result handed
        // to the activity.
        if (grant) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The test passes the activity's own request code and permissions, with one result for
        // each permission, as the system's answer would.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void permissionsAndTheKeyCheck() throws Exception
    {
        assertEquals("not_determined", call("authorisationStatus", "camera").getAsString());
        // Each request opens one prompt: camera is granted and audio denied. The results come back
        // as authorisation:changed events naming status and authType.
        assertTrue(call("requestAuthorisation", "camera").getAsBool());
        answerPermissionPrompt(true);
        assertTrue(call("requestAuthorisation", "audio").getAsBool());
        answerPermissionPrompt(false);
        // an interrupted request answers with empty arrays: nothing was granted
        assertTrue(call("requestAuthorisation", "photos").getAsBool());
        AuthorisationActivity screen = Robolectric.buildActivity(AuthorisationActivity.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("authorisation:changed {\"status\":\"authorised\",\"authType\":\"camera\"}",
                "authorisation:changed {\"status\":\"denied\",\"authType\":\"audio\"}",
                "authorisation:changed {\"status\":\"denied\",\"authType\":\"photos\"}"), events);
        assertTrue(call("hasAuthorisation", "camera").getAsBool());
        assertEquals("authorised", call("authorisationStatus", "camera").getAsString());
        assertFalse(call("hasAuthorisation", "audio").getAsBool());
        assertFalse(call("canOpenDeviceSettings").getAsBool());

        assertTrue(context.v);
        // After vV2 refuses the key, the camera permission granted earlier no longer counts:
        // hasAuthorisation is false and the status reads unknown.
        assertFalse(call("vV2", "any-key").getAsBool());
        assertFalse(context.v);
        assertFalse(call("hasAuthorisation", "camera").getAsBool());
        assertEquals("unknown", call("authorisationStatus", "camera").getAsString());
    }

    @Test
    public void modeRules() throws Exception
    {
        ArrayList<CameraMode> modes = new ArrayList<>(List.of(new CameraMode(320, 240), new CameraMode(1280, 720),
                new CameraMode(2592, 1944), new CameraMode(640, 480)));
        // Presets pick from the listed modes whatever their order: photo takes the largest, low
        // the smallest, high 1280x720 and medium 640x480. A named size must be listed exactly, so
        // 1920x1080 gives null, as does custom.
        assertEquals("[preset:photo,2592x1944]", CameraLegacyModeUtils.findPresetMode(CameraMode.PRESET_PHOTO, modes).toString());
        assertEquals("[preset:low,320x240]", CameraLegacyModeUtils.findPresetMode(CameraMode.PRESET_LOW, modes).toString());
        assertEquals("[preset:high,1280x720]", CameraLegacyModeUtils.findPresetMode(CameraMode.PRESET_HIGH, modes).toString());
        assertEquals("[preset:medium,640x480]", CameraLegacyModeUtils.findPresetMode(CameraMode.PRESET_MEDIUM, modes).toString());
        assertEquals("[preset:1280x720,1280x720]", CameraLegacyModeUtils.findPresetMode(CameraMode.PRESET_1280x720, modes).toString());
        assertNull(CameraLegacyModeUtils.findPresetMode(CameraMode.PRESET_1920x1080, modes));
        assertNull(CameraLegacyModeUtils.findPresetMode("custom", modes));

        // a custom mode read from ActionScript is a string of its own, not the constant
        device("id=0 level=legacy picture=1280x960,2592x1944");
        // CameraDeviceModes is tested on its own here, on a camera opened straight from the device
        // set above with two picture sizes.
        CameraDeviceModes legacy = new CameraDeviceModes(activity);
        legacy.setCamera(Camera.open(0));
        CameraMode custom = new CameraMode(1300, 1000);
        custom.mode = new String("custom");
        // 1300x1000 is not a listed size, so it is reported unsupported, yet setCameraMode still
        // accepts it and uses the 1280-wide picture size. The exact 2592x1944 then counts as
        // supported.
        assertFalse(legacy.isCameraModeSupported(custom));
        assertTrue(legacy.setCameraMode(custom));
        assertEquals(1280, legacy.pictureWidth);
        custom.width = 2592;
        custom.height = 1944;
        assertTrue(legacy.isCameraModeSupported(custom));
    }

    @Test
    public void parameterRulesOnTheLegacyCamera() throws Exception
    {
        device("id=0 level=legacy flash=false");
        call("connect", "0", options());
        // With flash=false the device reports neither flash nor torch, and setting the flash on is
        // refused.
        assertFalse(call("isFlashSupported", "0").getAsBool());
        assertFalse(call("isTorchSupported", "0").getAsBool());
        assertFalse(call("setFlashMode", "0", "on").getAsBool());
        assertTrue(call("isFocusSupported", "0", "focus:mode:locked").getAsBool());
        assertTrue(call("setFocusMode", "0", "focus:mode:locked").getAsBool());
        Camera camera = ((CameraDevice) context.controller().getCurrentDevice()).getCamera();
        // The locked focus mode is stored on the Camera parameters as FOCUS_MODE_FIXED.
        assertEquals(Camera.Parameters.FOCUS_MODE_FIXED, camera.getParameters().getFocusMode());
        assertTrue(call("setExposureMode", "0", "exposure:mode:locked").getAsBool());
        assertTrue(camera.getParameters().getAutoExposureLock());
        assertTrue(call("setExposurePointOfInterest", "0", 1.0, 0.0).getAsBool());
        // Metering areas use Camera coordinates from -1000 to 1000, in left, top, right, bottom,
        // weight order. The point (1.0, 0.0) is the top-right corner, which gives a 200-unit
        // square there: 800 to 1000 across, -1000 to -800 down, with weight 1000.
        assertEquals("(800,-1000,1000,-800,1000)", camera.getParameters().get("metering-areas"));
        assertFalse(call("isWhiteBalanceSupported", "0", "white:balance:mode:custom").getAsBool());

        // Focus-mode names map to their exposure counterparts, a bare auto gains the exposure
        // prefix, and any other string comes back unchanged.
        assertEquals("exposure:mode:continuous", CameraHelper.GetExposureModeFromMode("focus:mode:continuous"));
        assertEquals("exposure:mode:auto", CameraHelper.GetExposureModeFromMode("auto"));
        assertEquals("other", CameraHelper.GetExposureModeFromMode("other"));
    }

    @Test
    public void orientationMappingsAgree()
    {
        // Each pair holds rotation degrees and the EXIF orientation value they should map to.
        int[][] cases = {{0, 1}, {90, 6}, {180, 3}, {270, 8}};
        for (int[] c : cases)
        {
            int exif = Exif.getOrientation(c[0]);
            assertEquals(c[1], exif);
            // This builds a small JPEG-marked buffer with an Exif block holding the mapped value.
            // Reading it back must give the same value and the starting degrees.
            byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                    'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) exif, 0, 0, 0, 0, 0, 0,
                    (byte) 0xFF, (byte) 0xD9};
            assertEquals(exif, Exif.getOrientation(jpeg));
            assertEquals(c[0], Exif.getRotation(jpeg));
        }
    }

    @Test
    public void savingAVideoCopiesTheRecordingToMovies() throws Exception
    {
        device("storage=mounted");
        File source = File.createTempFile("recording", ".mp4");
        Files.write(source.toPath(), new byte[] {1, 2, 3});
        // The task takes the target file name when constructed and the source path as its execute
        // argument.
        new SaveVideoTask("clip.mp4").execute(source.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // The copy lands in the public Movies directory under the given name with the same bytes,
        // followed by a video:savetocameraroll event with an empty level.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved.toPath()));
        assertEquals(List.of("video:savetocameraroll "), events);
    }
}

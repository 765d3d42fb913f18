/*
 * Runs the camera plugin through the engine of the app's main activity under Robolectric, sending
 * each call on the plugin's channels the way Dart would and logging every message the host sends
 * back to Dart. DartCodec plays Dart's codec and turns instance references and enums into readable
 * strings. camera() adds fake cameras to the shadow camera manager, and call() dispatches one
 * request, runs the main looper and unwraps the reply. Tests create instances in dependency order,
 * each naming earlier ones as "&identifier"; Dart picks its identifiers below 65536 and the host's
 * start at 65536. toDart is shared between steps, so tests clear it before the step they check.
 */
package io.flutter.plugins.camerax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;

import com.talravel.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** camera_android_camerax as the app's engine registers it, called on its pigeon channels as Dart calls it. */
@RunWith(RobolectricTestRunner.class)
public class CameraAndroidCameraxPluginTest
{
    /**
     * Every channel name begins with this prefix. The logging hook strips it, so each toDart entry
     * begins with the API name.
     */
    private static final String PREFIX = "dev.flutter.pigeon.camera_android_camerax.";

    /** Dart's side of the codec: an instance reference is "&ID", LensFacing a Dart enum index (tag 135), another enum "<TAG:INDEX>". */
    private static final class DartCodec extends StandardMessageCodec
    {
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value)
        {
            // A reference goes out as tag 128 followed by its identifier written as a Long, so
            // "&65536" is tag 128 then 65536.
            if (value instanceof String && ((String) value).startsWith("&"))
            {
                stream.write(128);
                writeValue(stream, Long.parseLong(((String) value).substring(1)));
            }
            else if (value instanceof LensFacing)
            {
                // LensFacing is sent by its ordinal, so the order of its constants decides the
                // index the host receives.
                stream.write(135);
                writeValue(stream, ((LensFacing) value).ordinal());
            }
            else if (value instanceof DartEnum)
            {
                // Any other plugin enum takes its tag and index from a DartEnum, so tests can send
                // enums that have no Java type here.
                stream.write(((DartEnum) value).tag);
                writeValue(stream, ((DartEnum) value).index);
            }
            else super.writeValue(stream, value);
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer)
        {
            // The type byte is signed in Java, so 128 arrives as -128. Masking with 0xff brings
            // back 128 and above for the comparisons that follow.
            int tag = type & 0xff;
            // Tag 128 reads as "&" plus the identifier, and any higher tag reads as "<tag:value>";
            // for example, tag 129 with value 4 becomes "<129:4>". Tags below 128 are left to the
            // standard types.
            return tag == 128 ? "&" + readValue(buffer) : tag > 128 ? "<" + tag + ":" + readValue(buffer) + ">" : super.readValueOfType(type, buffer);
        }
    }

    /** A Dart enum of the plugin: its codec tag and index. */
    private static final class DartEnum
    {
        final int tag;
        final int index;

        DartEnum(int tag, int index)
        {
            this.tag = tag;
            this.index = index;
        }
    }

    /**
     * One codec handles both directions: it encodes the requests to the host and decodes both the
     * replies and the messages the host pushes to Dart.
     */
    private final DartCodec codec = new DartCodec();
    /**
     * Holds every message the host sends to Dart, as "API [arguments]", in the order it arrives.
     */
    private final List<String> toDart = new ArrayList<>();
    /**
     * Kept so that a test can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> screen;
    private DartExecutor dart;
    private CameraManager cameras;

    @Before
    public void setUp()
    {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        dart = activity.getFlutterEngine().getDartExecutor();
        // Replaces the engine's path to Dart. Each host message is decoded with the test codec and
        // logged, then answered with null so the host's reply callback finishes instead of
        // waiting.
        dart.dart = (channel, message, reply) -> {
            toDart.add(channel.substring(PREFIX.length()) + " " + codec.decodeMessage(message));
            reply.reply(null);
        };
        // This is the camera service whose shadow holds the fake cameras that camera() adds.
        cameras = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
    }

    private void camera(String id, int facing, int orientation, Range<Integer> exposure)
    {
        // The characteristics start from a blank shadow, so only the keys set here exist. Every
        // camera gets a flash and the YUV sizes 640x480, 1280x720 and 1920x1080.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : new Size[] {new Size(640, 480), new Size(1280, 720), new Size(1920, 1080)}) streams.addOutputSize(ImageFormat.YUV_420_888, size);
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());
        // Without a range, the compensation keys stay unset; the listing test shows such a camera
        // reported with range 0 to 0 and step 0.0.
        if (exposure != null)
        {
            shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, exposure);
            // A step of 1/3 is what Dart reads as 0.3333333333333333.
            shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 3));
        }
        shadowOf(cameras).addCamera(id, characteristics);
    }

    private Object call(String api, Object... args)
    {
        // The placeholder stays if no reply arrives, and the cast to ByteBuffer below then fails.
        Object[] reply = {"pending"};
        dart.dispatchMessageFromDart(PREFIX + api, codec.encodeMessage(Arrays.asList(args)), r -> reply[0] = r);
        // Handlers run on the main looper. Idling it runs the call, and any messages the call
        // sends to Dart, before the reply is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<?> list = (List<?>) codec.decodeMessage((ByteBuffer) reply[0]);
        // A success reply is a one-element list. An error reply has more elements with the code
        // first, so the helper returns "error " plus that code, for example "error
        // IllegalArgumentException".
        return list.size() == 1 ? list.get(0) : "error " + list.get(0);
    }

    @Test
    public void listsTheCamerasWithTheirOrientationAndExposure()
    {
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90, new Range<>(-6, 6));
        camera("1", CameraCharacteristics.LENS_FACING_FRONT, 270, null);
        // The provider takes the host's first identifier, 65536, and Dart is told about it before
        // the reference comes back.
        assertEquals("&65536", call("ProcessCameraProvider.getInstance"));
        assertEquals(Arrays.asList("ProcessCameraProvider.pigeon_newInstance [65536]"), toDart);
        toDart.clear();

        // Camera "0" gets 65537, its exposure state 65538 and its range 65539; camera "1" gets
        // 65540 to 65542. Dart hears of each range before its state and each state before its
        // info, so no message names an identifier Dart does not yet know.
        assertEquals(Arrays.asList("&65537", "&65540"), call("ProcessCameraProvider.getAvailableCameraInfos", "&65536"));
        assertEquals(Arrays.asList(
                "CameraIntegerRange.pigeon_newInstance [65539, -6, 6]",
                "ExposureState.pigeon_newInstance [65538, &65539, 0.3333333333333333]",
                "CameraInfo.pigeon_newInstance [65537, 90, &65538]",
                "CameraIntegerRange.pigeon_newInstance [65542, 0, 0]",
                "ExposureState.pigeon_newInstance [65541, &65542, 0.0]",
                "CameraInfo.pigeon_newInstance [65540, 270, &65541]"), toDart);
        // a second listing gives the same instances, which Dart already knows
        toDart.clear();
        // Instances are kept for each camera, so the same identifiers come back and nothing new
        // goes to Dart.
        assertEquals(Arrays.asList("&65537", "&65540"), call("ProcessCameraProvider.getAvailableCameraInfos", "&65536"));
        assertEquals(Arrays.asList(), toDart);
    }

    @Test
    public void aSelectorKeepsTheCamerasOfItsLensAndAnUnknownInstanceIsAnError()
    {
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90, null);
        camera("1", CameraCharacteristics.LENS_FACING_FRONT, 270, null);
        call("ProcessCameraProvider.getInstance");
        List<?> infos = (List<?>) call("ProcessCameraProvider.getAvailableCameraInfos", "&65536");
        // Dart assigns the selector's identifier itself (1), and the constructor answers null.
        // FRONT keeps only camera "1", which is the second info.
        assertEquals(null, call("CameraSelector.pigeon_defaultConstructor", 1, LensFacing.FRONT));
        assertEquals(Arrays.asList(infos.get(1)), call("CameraSelector.filter", "&1", infos));
        // A selector with a null lens facing filters nothing, so every info comes back.
        assertEquals(null, call("CameraSelector.pigeon_defaultConstructor", 2, null));
        assertEquals(infos, call("CameraSelector.filter", "&2", infos));
        // Dart's identifiers stay below the host's
        assertEquals("error IllegalArgumentException", call("CameraSelector.pigeon_defaultConstructor", 65536, LensFacing.BACK));
        // A reference the host does not hold fails with the code NullPointerException rather than
        // giving an empty result.
        assertEquals("error NullPointerException", call("CameraSelector.filter", "&77", infos));
    }

    @Test
    public void aCameraAnswersItsCamera2Characteristics() throws Exception
    {
        camera("7", CameraCharacteristics.LENS_FACING_BACK, 180, null);
        CameraCharacteristics characteristics = cameras.getCameraCharacteristics("7");
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        call("ProcessCameraProvider.getInstance");
        Object info = ((List<?>) call("ProcessCameraProvider.getAvailableCameraInfos", "&65536")).get(0);
        // Dart creates both characteristic keys itself, as identifiers 10 and 11, and then passes
        // them by reference to getCameraCharacteristic.
        assertEquals(null, call("CameraCharacteristics.infoSupportedHardwareLevel", 10));
        assertEquals(null, call("CameraCharacteristics.sensorOrientation", 11));
        Object camera2 = call("Camera2CameraInfo.from", info);
        assertEquals("7", call("Camera2CameraInfo.getCameraId", camera2));
        // The sensor orientation comes back as a plain int, unlike the hardware level below.
        assertEquals(180, call("Camera2CameraInfo.getCameraCharacteristic", camera2, "&11"));
        // the hardware level is Dart's enum InfoSupportedHardwareLevel (tag 129): legacy is index 4
        assertEquals("<129:4>", call("Camera2CameraInfo.getCameraCharacteristic", camera2, "&10"));
    }

    /** Dart's preview (identifier id) whose resolution selector asks for WxH with this fallback rule (a Dart enum index). */
    private void preview(int id, int width, int height, int fallbackRule)
    {
        preview(id, width, height, fallbackRule, null);
    }

    /** The same, with Dart's aspect ratio strategy (an instance reference) in the resolution selector. */
    private void preview(int id, int width, int height, int fallbackRule, String aspectRatioStrategy)
    {
        // A preview with identifier id also uses id + 1 to id + 3, for its size, strategy and
        // selector. Callers therefore space previews ten apart to keep identifiers distinct. Each
        // object is created before the one that refers to it by "&" identifier, and every
        // constructor must answer null.
        assertEquals(null, call("CameraSize.pigeon_defaultConstructor", id + 1, width, height));
        // The fallback rule travels as a Dart enum with tag 137.
        assertEquals(null, call("ResolutionStrategy.pigeon_defaultConstructor", id + 2, "&" + (id + 1), new DartEnum(137, fallbackRule)));
        // The selector's first argument stays null; the resolution strategy and the optional
        // aspect ratio strategy are passed as references.
        assertEquals(null, call("ResolutionSelector.pigeon_defaultConstructor", id + 3, null, "&" + (id + 2), aspectRatioStrategy));
        assertEquals(null, call("Preview.pigeon_defaultConstructor", id, "&" + (id + 3), 0));
    }

    /** The resolution that Dart learns for its preview: the size sent with the ResolutionInfo. */
    private String resolution(int preview)
    {
        // Clearing first makes the size message the first entry, which the parsing below relies
        // on.
        toDart.clear();
        call("Preview.getResolutionInfo", "&" + preview);
        // The first message has the arguments [identifier, width, height]. For example, "...
        // [65560, 1280, 720]" becomes "1280 720", which is returned as "1280x720".
        String[] size = toDart.get(0).replaceAll(".*\\[\\d+, (\\d+), (\\d+)\\]", "$1 $2").split(" ");
        return size[0] + "x" + size[1];
    }

    @Test
    public void aBoundPreviewGetsItsResolutionAndTheCameraItsTorchZoomAndExposure() throws Exception
    {
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90, new Range<>(-6, 6));
        // A maximum digital zoom of 4 sets the range Dart reads from the zoom state, 1.0 to 4.0.
        shadowOf(cameras.getCameraCharacteristics("0")).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        call("ProcessCameraProvider.getInstance");
        assertEquals(null, call("CameraSelector.pigeon_defaultConstructor", 1, LensFacing.BACK));
        preview(10, 1280, 720, 0);
        Object camera = call("ProcessCameraProvider.bindToLifecycle", "&65536", "&1", Arrays.asList("&10"));
        assertEquals(true, call("ProcessCameraProvider.isBound", "&65536", "&10"));
        assertEquals("1280x720", resolution(10));
        // Dart chooses 20 as the control's identifier, and later calls reach the control as "&20".
        assertEquals(null, call("Camera.cameraControl", camera, 20));
        assertEquals(null, call("CameraControl.enableTorch", "&20", true));
        // The torch is read from the shadow camera manager, which shows that the call reached the
        // device.
        assertEquals(true, shadowOf(cameras).getTorchMode("0"));
        // the zoom range that Dart reads from the camera info's zoom state
        Object zoomState = call("CameraInfo.getZoomState", call("Camera.getCameraInfo", camera));
        toDart.clear();
        call("LiveData.getValue", zoomState);
        // The state's identifier depends on what was created earlier, so it is masked before
        // comparing.
        assertEquals("ZoomState.pigeon_newInstance [X, 1.0, 4.0]", toDart.get(0).replaceAll("\\[\\d+,", "[X,"));
        assertEquals(null, call("CameraControl.setZoomRatio", "&20", 2.5));
        // 2.5 lies inside the range 1.0 to 4.0, while 4.5 is past its top.
        assertEquals("error IllegalArgumentException", call("CameraControl.setZoomRatio", "&20", 4.5));
        // With the range -6 to 6, index 2 is accepted and echoed back as a Long, while 7 lies
        // outside and is refused.
        assertEquals(2L, call("CameraControl.setExposureCompensationIndex", "&20", 2));
        assertEquals("error IllegalArgumentException", call("CameraControl.setExposureCompensationIndex", "&20", 7));
        assertEquals(null, call("ProcessCameraProvider.unbindAll", "&65536"));
        // unbindAll closes the camera and turns the torch off. The control then refuses with
        // IllegalStateException.
        assertEquals(false, shadowOf(cameras).getTorchMode("0"));
        assertEquals("error IllegalStateException", call("CameraControl.enableTorch", "&20", true));
    }

    @Test
    public void theResolutionFallsBackByItsRuleAndABindingWithoutACameraFails() throws Exception
    {
        // the device's YUV sizes: 640x480, 1280x720, 1920x1080
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90, null);
        call("ProcessCameraProvider.getInstance");
        call("CameraSelector.pigeon_defaultConstructor", 1, LensFacing.BACK);
        // With the request 1000x700, rule 0 takes the smallest size at least that large
        // (1280x720), and rule 2 takes the largest size below it (640x480).
        preview(10, 1000, 700, 0);   // closest higher
        preview(20, 1000, 700, 2);   // closest lower
        // No size reaches 3000x2000, so rule 1 falls back to the largest lower size, 1920x1080.
        preview(30, 3000, 2000, 1);  // closest higher, then lower
        // Rule 4 accepts only an exact 1000x700, which the camera lacks, so binding preview 40
        // fails below.
        preview(40, 1000, 700, 4);   // none
        // The three previews are bound in one call, and each is resolved by its own selector.
        call("ProcessCameraProvider.bindToLifecycle", "&65536", "&1", Arrays.asList("&10", "&20", "&30"));
        assertEquals(Arrays.asList("1280x720", "640x480", "1920x1080"), Arrays.asList(resolution(10), resolution(20), resolution(30)));
        assertEquals("error IllegalArgumentException", call("ProcessCameraProvider.bindToLifecycle", "&65536", "&1", Arrays.asList("&40")));
        // a preset's aspect ratio (AspectRatio 4:3 is tag 130, index 0): its sizes (640x480) first; with the fallback
        // rule none (tag 138, index 1) only they, with auto (index 0) then all sizes; the highest available strategy
        call("AspectRatioStrategy.pigeon_defaultConstructor", 60, new DartEnum(130, 0), new DartEnum(138, 1));
        call("AspectRatioStrategy.pigeon_defaultConstructor", 61, new DartEnum(130, 0), new DartEnum(138, 0));
        // Strategy 60 allows only 4:3 sizes, and its one size, 640x480, is below 1000x700, so
        // preview 80 finds nothing higher and its binding fails. Strategy 61 then falls back to
        // all sizes, which gives preview 90 1280x720.
        preview(80, 1000, 700, 0, "&60");   // closest higher
        preview(90, 1000, 700, 0, "&61");
        // The highest available strategy needs no size of its own, so preview 102 gets the
        // largest, 1920x1080.
        call("ResolutionStrategy.highestAvailableStrategy", 100);
        call("ResolutionSelector.pigeon_defaultConstructor", 101, null, "&100", null);
        call("Preview.pigeon_defaultConstructor", 102, "&101", 0);
        call("ProcessCameraProvider.bindToLifecycle", "&65536", "&1", Arrays.asList("&90", "&102"));
        assertEquals(Arrays.asList("1280x720", "1920x1080"), Arrays.asList(resolution(90), resolution(102)));
        assertEquals("error IllegalArgumentException", call("ProcessCameraProvider.bindToLifecycle", "&65536", "&1", Arrays.asList("&80")));
        // no camera faces the selector's way
        call("CameraSelector.pigeon_defaultConstructor", 2, LensFacing.FRONT);
        preview(50, 1000, 700, 0);
        // No camera faces front, so the binding fails and preview 50 is left unbound.
        assertEquals("error IllegalArgumentException", call("ProcessCameraProvider.bindToLifecycle", "&65536", "&2", Arrays.asList("&50")));
        assertEquals(false, call("ProcessCameraProvider.isBound", "&65536", "&50"));
    }

    /** Dart's recorder (identifier id) of this quality selector, in a video capture (id + 1) bound to the back camera. */
    private Object bindRecorder(int id, String qualitySelector)
    {
        // Only the quality selector is passed, and the other two arguments stay null.
        call("Recorder.pigeon_defaultConstructor", id, null, null, qualitySelector);
        call("VideoCapture.withOutput", id + 1, "&" + id, null);
        // Returns the camera reference, or "error ..." when no quality fits the camera.
        return call("ProcessCameraProvider.bindToLifecycle", "&65536", "&1", Arrays.asList("&" + (id + 1)));
    }

    @Test
    public void aQualitySelectorTakesAQualityTheCameraHasElseItsFallbackAndWithNeitherTheBindingFails()
    {
        // the device's YUV sizes: 640x480 (SD), 1280x720 (HD), 1920x1080 (FHD); no UHD (VideoQuality index 3)
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90, null);
        call("ProcessCameraProvider.getInstance");
        Object info = ((List<?>) call("ProcessCameraProvider.getAvailableCameraInfos", "&65536")).get(0);
        call("CameraSelector.pigeon_defaultConstructor", 1, LensFacing.BACK);
        // The camera has no UHD size, so getResolution answers null.
        assertEquals(null, call("QualitySelector.getResolution", info, new DartEnum(133, 3)));
        toDart.clear();
        // Index 5 answers 1920x1080 and index 4 answers 640x480. Each size found goes to Dart as a
        // new CameraSize, and its identifier is masked below.
        call("QualitySelector.getResolution", info, new DartEnum(133, 5));
        call("QualitySelector.getResolution", info, new DartEnum(133, 4));
        assertEquals(Arrays.asList("CameraSize.pigeon_newInstance [X, 1920, 1080]", "CameraSize.pigeon_newInstance [X, 640, 480]"),
                Arrays.asList(toDart.get(0).replaceAll("\\[\\d+,", "[X,"), toDart.get(1).replaceAll("\\[\\d+,", "[X,")));
        // UHD alone, or with a fallback only higher than UHD, fits no size of the camera
        assertEquals(null, call("QualitySelector.from", 10, new DartEnum(133, 3), null));
        // With no fallback, the missing UHD makes the binding fail.
        assertEquals("error IllegalArgumentException", bindRecorder(11, "&10"));
        assertEquals(null, call("FallbackStrategy.higherQualityThan", 20, new DartEnum(133, 3)));
        assertEquals(null, call("QualitySelector.from", 21, new DartEnum(133, 3), "&20"));
        assertEquals("error IllegalArgumentException", bindRecorder(22, "&21"));
        // lower than UHD falls back to FHD; a list takes its first quality that the camera has
        assertEquals(null, call("FallbackStrategy.lowerQualityThan", 30, new DartEnum(133, 3)));
        assertEquals(null, call("QualitySelector.from", 31, new DartEnum(133, 3), "&30"));
        Object camera = bindRecorder(32, "&31");
        // A successful binding answers an instance reference rather than an error string; if it
        // fails, the assertion message shows what came back.
        assertTrue(String.valueOf(camera), String.valueOf(camera).startsWith("&"));
        // The recorder returns Dart's own selector under Dart's identifier 31.
        assertEquals("&31", call("Recorder.getQualitySelector", "&32"));
        assertEquals(null, call("QualitySelector.fromOrderedList", 40, Arrays.asList(new DartEnum(133, 3), new DartEnum(133, 0)), null));
        // The list skips UHD and takes index 0. The same back camera answers, so the reference
        // equals the earlier one.
        assertEquals(camera, bindRecorder(41, "&40"));
        // An empty ordered list is refused at once, before any binding.
        assertEquals("error IllegalArgumentException", call("QualitySelector.fromOrderedList", 50, Arrays.asList(), null));
    }

    @Test
    public void theUiOrientationGoesToDartWhileItListens()
    {
        assertEquals(null, call("DeviceOrientationManager.pigeon_defaultConstructor", 40));
        assertEquals(null, call("DeviceOrientationManager.startListeningForDeviceOrientationChange", "&40"));
        turn("land", Surface.ROTATION_90);
        turn("land", Surface.ROTATION_270);
        turn("port", Surface.ROTATION_180);
        assertEquals(null, call("DeviceOrientationManager.stopListeningForDeviceOrientationChange", "&40"));
        turn("port", Surface.ROTATION_0);
        // Four messages arrive for three turns while listening: the first, PORTRAIT_UP, comes
        // before any turn. The turn after stopping adds none. The orientation travels as a plain
        // string, not as a tagged enum.
        assertEquals(Arrays.asList(
                "DeviceOrientationManager.onDeviceOrientationChanged [&40, PORTRAIT_UP]",
                "DeviceOrientationManager.onDeviceOrientationChanged [&40, LANDSCAPE_LEFT]",
                "DeviceOrientationManager.onDeviceOrientationChanged [&40, LANDSCAPE_RIGHT]",
                "DeviceOrientationManager.onDeviceOrientationChanged [&40, PORTRAIT_DOWN]"), toDart);
        // The answer reflects the last turn, to portrait with rotation 0.
        assertEquals("PORTRAIT_UP", call("DeviceOrientationManager.getUiOrientation", "&40"));
        // the screen closes while Dart listens: the detached plugin sends no more, and its channels answer nothing
        call("DeviceOrientationManager.startListeningForDeviceOrientationChange", "&40");
        // Destroying the activity detaches the plugin from its engine.
        screen.pause().stop().destroy();
        toDart.clear();
        turn("land", Surface.ROTATION_90);
        assertEquals(Arrays.asList(), toDart);
        Object[] reply = {"pending"};
        // The looper is not idled, yet reply[0] is already null. The channel answers at once with
        // an empty reply instead of leaving the call pending.
        dart.dispatchMessageFromDart(PREFIX + "DeviceOrientationManager.getUiOrientation", codec.encodeMessage(Arrays.asList("&40")), r -> reply[0] = r);
        assertEquals(null, reply[0]);
    }

    private void turn(String qualifier, int rotation)
    {
        // "+land" or "+port" is added to the current configuration, and the display's rotation is
        // set to match before the broadcast announces the change.
        RuntimeEnvironment.setQualifiers("+" + qualifier);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(rotation);
        context.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        // Idling delivers the broadcast and any message it makes the plugin send to Dart.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInstanceWhoseStrongReferenceDartRemovedIsReleased() throws Exception
    {
        assertEquals(null, call("CameraSelector.pigeon_defaultConstructor", 1, LensFacing.BACK));
        // Dart still holds a strong reference, so garbage collection keeps the selector alive.
        System.gc();
        assertEquals(Arrays.asList(), call("CameraSelector.filter", "&1", Arrays.asList()));
        // From here only weak references keep the selector on the host.
        assertEquals(null, call("PigeonInternalInstanceManager.removeStrongReference", 1));
        Object result = null;
        // a cleared reference reaches the queue a moment later: each call looks at the queue again
        for (int i = 0; i < 50 && !("error NullPointerException".equals(result)
                && toDart.contains("PigeonInternalInstanceManager.removeStrongReference [1]")); i++)
        {
            // The loop runs up to 50 rounds of 10 ms each, about half a second of sleeping. It
            // stops once the call fails with NullPointerException and the removal message has
            // reached Dart.
            System.gc();
            Thread.sleep(10);
            result = call("CameraSelector.filter", "&1", Arrays.asList());
        }
        assertEquals("error NullPointerException", result);
        // once collected, the host tells Dart to forget it too
        assertEquals("PigeonInternalInstanceManager.removeStrongReference [1]", toDart.get(toDart.size() - 1));
    }
}

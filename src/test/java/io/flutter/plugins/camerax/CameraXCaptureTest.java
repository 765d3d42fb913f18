/*
 * Runs the camera plugin's device work (still pictures, analysis frames, preview textures,
 * recordings, focus, and camera and zoom state) through the app's engine under Robolectric, with
 * the Camera2Hal shadow supplying frames and focus results. Each test adds a fake camera with
 * camera(), creates Dart's instances by identifier through call(), and binds them with bind(). It
 * then pushes frames with Camera2Hal.frame and idles the main looper so they are handled. Messages
 * the host sends to Dart are logged in toDart as lists of the API name followed by the arguments,
 * and tests clear that list before the step they inspect.
 */
package io.flutter.plugins.camerax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.ExifInterface;
import android.os.Looper;
import android.util.Size;

import com.talravel.android.MainActivity;
import com.talravel.android.start.Camera2Hal;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * camera_android_camerax's jobs that run the camera2 device (pictures, analysis frames, the camera's state), called on
 * the plugin's pigeon channels as Dart calls them; the start's Camera2Hal plays the camera's hardware.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Camera2Hal.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraXCaptureTest
{
    /**
     * Every channel name begins with this prefix; it is stripped before each logged call is
     * stored.
     */
    private static final String PREFIX = "dev.flutter.pigeon.camera_android_camerax.";

    /** Dart's side of the codec: "&ID" is an instance reference, a byte array stays one; a plugin enum is "<TAG:INDEX>". */
    private static final class DartCodec extends StandardMessageCodec
    {
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value)
        {
            // A reference goes out as tag 128 followed by its identifier written as a Long.
            if (value instanceof String && ((String) value).startsWith("&"))
            {
                stream.write(128);
                writeValue(stream, Long.parseLong(((String) value).substring(1)));
            }
            else if (value instanceof String && ((String) value).startsWith("<"))
            {
                // "<135:1>" splits into tag 135 and index 1, written as the tag byte followed by
                // the index as an int. Any other string that begins with "<" would be sent the
                // same way.
                String[] parts = ((String) value).replaceAll("[<>]", "").split(":");
                stream.write(Integer.parseInt(parts[0]));
                writeValue(stream, Integer.parseInt(parts[1]));
            }
            else super.writeValue(stream, value);
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer)
        {
            // The type byte is signed, so 128 arrives as -128 until it is masked with 0xff.
            int tag = type & 0xff;
            // Tag 128 reads as "&identifier" and any higher tag as "<tag:value>". Byte arrays and
            // the other standard types fall through to the superclass, so a plane's bytes arrive
            // as a byte[].
            return tag == 128 ? "&" + readValue(buffer) : tag > 128 ? "<" + tag + ":" + readValue(buffer) + ">" : super.readValueOfType(type, buffer);
        }
    }

    private final DartCodec codec = new DartCodec();
    /**
     * Each entry holds the API name followed by the decoded arguments, for example
     * ["Analyzer.analyze", "&11", "&ID"].
     */
    private final List<List<?>> toDart = new ArrayList<>();
    private DartExecutor dart;
    private CameraManager cameras;

    @Before
    public void setUp()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        // Each host message is logged as a list, then answered with null so the host's call
        // finishes.
        dart.dart = (channel, message, reply) -> {
            List<Object> call = new ArrayList<>(Arrays.asList(channel.substring(PREFIX.length())));
            call.addAll((List<?>) codec.decodeMessage(message));
            toDart.add(call);
            reply.reply(null);
        };
        cameras = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
    }

    private void camera(String id, int facing, int orientation, Size... moreYuvSizes)
    {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder();
        // Every camera has the YUV sizes 320x240 and 640x480 plus any extras passed in. It also
        // has format 0x21 with the sizes 640x480 and 800x600.
        for (Size size : new Size[] {new Size(320, 240), new Size(640, 480)}) streams.addOutputSize(ImageFormat.YUV_420_888, size);
        for (Size size : moreYuvSizes) streams.addOutputSize(ImageFormat.YUV_420_888, size);
        for (Size size : new Size[] {new Size(640, 480), new Size(800, 600)}) streams.addOutputSize(0x21, size);
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());
        shadowOf(cameras).addCamera(id, characteristics);
    }

    private Object call(String api, Object... args)
    {
        Object[] reply = {"pending"};
        dart.dispatchMessageFromDart(PREFIX + api, codec.encodeMessage(Arrays.asList(args)), r -> reply[0] = r);
        shadowOf(Looper.getMainLooper()).idle();
        // If the string "pending" is still there after idling, no reply arrived, and it is
        // returned as is instead of being decoded.
        if (reply[0] instanceof String) return reply[0];
        List<?> list = (List<?>) codec.decodeMessage((ByteBuffer) reply[0]);
        // An error keeps its code and message, for example "error ImageCaptureException: ...", so
        // tests match the prefix.
        return list.size() == 1 ? list.get(0) : "error " + list.get(0) + ": " + list.get(1);
    }

    /** Binds Dart's use case (its identifier) to the camera of the lens (a LensFacing index); answers the camera. */
    private Object bind(int lens, String useCase)
    {
        call("ProcessCameraProvider.getInstance");
        // The lens travels with tag 135. In these tests index 1 picks the back camera and index 0
        // the front. The selector always takes Dart's identifier 1, and the provider is the host's
        // 65536.
        call("CameraSelector.pigeon_defaultConstructor", 1, "<135:" + lens + ">");
        return call("ProcessCameraProvider.bindToLifecycle", "&65536", "&1", Arrays.asList(useCase));
    }

    @Test
    public void aPictureGoesToAFileOfTheCacheWithTheSceneTheSizeAndTheRotation() throws Exception
    {
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        // Dart's image capture (identifier 10): the highest JPEG size, the display upright, the flash off
        assertEquals(null, call("ImageCapture.pigeon_defaultConstructor", 10, null, 0, "<136:1>"));
        bind(1, "&10");
        // the scene R 211, G 174, B 130
        Camera2Hal.frame(180, 100, 150);
        // The frame pushed above has Y 180, U 100 and V 150. Full-range BT.601 gives R = 180 +
        // 1.402 × 22 ≈ 211, G = 180 + 0.344 × 28 − 0.714 × 22 ≈ 174 and B = 180 − 1.772 × 28 ≈
        // 130.
        String path = (String) call("ImageCapture.takePicture", "&10");
        assertTrue(path, path.startsWith(RuntimeEnvironment.getApplication().getCacheDir().getPath()));
        Bitmap picture = BitmapFactory.decodeFile(path);
        // 800x600 is the larger of the format 0x21 sizes, not a YUV size.
        assertEquals(800, picture.getWidth());
        assertEquals(600, picture.getHeight());
        // With the display upright, the sensor's 90 degrees go into the EXIF tag rather than into
        // the pixels.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        assertColor(picture.getPixel(400, 300), 211, 174, 130);
    }

    private static void assertColor(int color, int red, int green, int blue)
    {
        // A tolerance of 3 on each channel absorbs JPEG rounding.
        assertEquals(red, Color.red(color), 3);
        assertEquals(green, Color.green(color), 3);
        assertEquals(blue, Color.blue(color), 3);
    }

    @Test
    public void aFrontPictureTurnsWithTheTargetRotationAndAnUnboundCaptureIsAnError() throws Exception
    {
        camera("1", CameraCharacteristics.LENS_FACING_FRONT, 270);
        assertEquals(null, call("ImageCapture.pigeon_defaultConstructor", 10, null, 0, null));
        // Before binding there is no camera, so the capture reports an ImageCaptureException.
        assertTrue(String.valueOf(call("ImageCapture.takePicture", "&10")).startsWith("error ImageCaptureException: "));
        bind(0, "&10");
        // the display turned a quarter (Surface.ROTATION_90): the front sensor's 270 degrees come upright
        assertEquals(null, call("ImageCapture.setTargetRotation", "&10", 1));
        // With the target rotation set to 1 above, the front camera gives (270 + 90) mod 360 = 0,
        // hence ORIENTATION_NORMAL.
        String path = (String) call("ImageCapture.takePicture", "&10");
        assertEquals(ExifInterface.ORIENTATION_NORMAL, new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        // once unbound, the camera is closed
        call("ProcessCameraProvider.unbindAll", "&65536");
        assertTrue(String.valueOf(call("ImageCapture.takePicture", "&10")).startsWith("error ImageCaptureException: "));
    }

    @Test
    public void eachFrameGoesToDartsAnalyzerWithItsPlanesUntilItIsCleared()
    {
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        // The analyzer is set before binding, so frames reach Dart as soon as the camera runs.
        assertEquals(null, call("ImageAnalysis.pigeon_defaultConstructor", 10, null, 0));
        assertEquals(null, call("Analyzer.pigeon_defaultConstructor", 11));
        assertEquals(null, call("ImageAnalysis.setAnalyzer", "&10", "&11"));
        bind(1, "&10");
        toDart.clear();
        Camera2Hal.frame(180, 100, 150);
        shadowOf(Looper.getMainLooper()).idle();
        // an RGBA frame of the highest YUV size: R, G, B, A bytes of the scene
        List<?> image = toDart.get(0);
        // The host announces the image first, with the identifier image.get(1), at 640x480, the
        // larger YUV size here. It then asks Dart's analyzer 11 to analyze it.
        assertEquals(Arrays.asList("ImageProxy.pigeon_newInstance", image.get(1), 1L, 640L, 480L), image);
        assertEquals(Arrays.asList("Analyzer.analyze", "&11", "&" + image.get(1)), toDart.get(1));
        // getPlanes announces each plane to Dart when it is called, so the plane's message is the
        // third entry.
        List<?> planes = (List<?>) call("ImageProxy.getPlanes", "&" + image.get(1));
        List<?> plane = toDart.get(2);
        assertEquals(Arrays.asList("&" + plane.get(1)), planes);
        byte[] bytes = (byte[]) plane.get(2);
        // The first pixel's bytes match the scene's colours with alpha 255. plane.get(3) is 4 and
        // plane.get(4) is 640 × 4 = 2560, four bytes for each of 640 pixels in a row.
        assertEquals(Arrays.asList(211, 174, 130, 255, 4L, 640L * 4), Arrays.asList(bytes[0] & 0xff, bytes[1] & 0xff, bytes[2] & 0xff, bytes[3] & 0xff, plane.get(3), plane.get(4)));
        // The image is closed before the analyzer is cleared; after clearing, a new frame sends
        // nothing to Dart.
        assertEquals(null, call("ImageProxy.close", "&" + image.get(1)));
        assertEquals(null, call("ImageAnalysis.clearAnalyzer", "&10"));
        toDart.clear();
        Camera2Hal.frame(50, 128, 128);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), toDart);
    }

    @Test
    public void dartObservesTheCameraStateAsTheCameraOpensAndCloses()
    {
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        call("ProcessCameraProvider.getInstance");
        Object info = ((List<?>) call("ProcessCameraProvider.getAvailableCameraInfos", "&65536")).get(0);
        Object state = call("CameraInfo.getCameraState", info);
        assertEquals(null, call("Observer.pigeon_defaultConstructor", 20));
        toDart.clear();
        // Observation starts before binding, so the states logged cover the whole life of the
        // camera.
        assertEquals(null, call("LiveData.observe", state, "&20"));
        assertEquals(null, call("ImageCapture.pigeon_defaultConstructor", 10, null, 0, null));
        bind(1, "&10");
        call("ProcessCameraProvider.unbindAll", "&65536");
        List<String> states = new ArrayList<>();
        // Each CameraState message carries its identifier at index 1 and its type enum at index 2.
        for (List<?> call : toDart) if (call.get(0).equals("CameraState.pigeon_newInstance")) states.add(String.valueOf(call.get(2)));
        // CameraStateType: closed 0, open 2, opening 3
        assertEquals(Arrays.asList("<131:0>", "<131:3>", "<131:2>", "<131:0>"), states);
        assertEquals(null, call("LiveData.removeObservers", state));
    }

    @Test
    public void focusOnAPointTellsWhetherTheCameraFocusedAndACameraThatMetersNoRegionIsAnError() throws Exception
    {
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        CameraCharacteristics characteristics = cameras.getCameraCharacteristics("0");
        // The active array gives metering points a sensor area. Only CONTROL_MAX_REGIONS_AF is set
        // to 1, so auto exposure has no region.
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new android.graphics.Rect(0, 0, 4000, 3000));
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        call("ImageCapture.pigeon_defaultConstructor", 10, null, 0, null);
        Object camera = bind(1, "&10");
        call("Camera.cameraControl", camera, 20);
        Object info = call("Camera.getCameraInfo", camera);
        // a tap on a 100 x 200 preview; the point meters for auto focus only (MeteringMode.af, index 1)
        assertEquals(null, call("DisplayOrientedMeteringPointFactory.pigeon_defaultConstructor", 30, info, 100, 200));
        // The point 25, 50 lies a quarter of the way across and a quarter of the way down the 100
        // x 200 preview.
        Object point = call("MeteringPointFactory.createPoint", "&30", 25.0, 50.0);
        assertEquals(null, call("FocusMeteringActionBuilder.withMode", 31, point, "<134:1>"));
        Object action = call("FocusMeteringActionBuilder.build", "&31");
        toDart.clear();
        call("CameraControl.startFocusAndMetering", "&20", action);
        // The result arrives as a new FocusMeteringResult, and its third entry tells whether focus
        // succeeded.
        assertEquals(Arrays.asList("FocusMeteringResult.pigeon_newInstance", toDart.get(0).get(1), true), toDart.get(0));
        // From here on the Camera2Hal shadow reports a failed focus, so the same action yields
        // false.
        Camera2Hal.focus(false);
        toDart.clear();
        call("CameraControl.startFocusAndMetering", "&20", action);
        assertEquals(false, toDart.get(0).get(2));
        // the same point for auto exposure (MeteringMode.ae, index 0), which this camera cannot meter
        call("FocusMeteringActionBuilder.withMode", 32, point, "<134:0>");
        assertTrue(String.valueOf(call("CameraControl.startFocusAndMetering", "&20", call("FocusMeteringActionBuilder.build", "&32")))
                .startsWith("error IllegalArgumentException: "));
    }

    @Test
    public void aPreviewGetsATextureOfTheEngineThatTheCameraStreamsTo() throws Exception
    {
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        call("ResolutionSelector.pigeon_defaultConstructor", 9, null, null, null);
        assertEquals(null, call("Preview.pigeon_defaultConstructor", 10, "&9", 0));
        // the engine's first texture
        assertEquals(0L, ((Number) call("Preview.setSurfaceProvider", "&10", null)).longValue());
        // setSurfaceProvider above answered the texture's identifier, and the engine's first
        // texture is 0. The Number cast accepts either an Integer or a Long.
        assertEquals(false, call("Preview.surfaceProducerHandlesCropAndRotation", "&10"));
        call("ImageCapture.pigeon_defaultConstructor", 11, null, 0, null);
        bind(1, "&10");
        // A second bindToLifecycle adds the capture to the same camera without unbinding the
        // preview.
        call("ProcessCameraProvider.bindToLifecycle", "&65536", "&1", Arrays.asList("&11"));
        // the camera streams to the texture while a picture is taken
        for (int i = 0; i < 5; i++) Camera2Hal.frame(100 + i, 128, 128);
        // The frames have Y from 100 to 104 with neutral U and V of 128, so each is gray with R =
        // G = B = Y. The picture matches the last of them, 104.
        shadowOf(Looper.getMainLooper()).idle();
        String path = (String) call("ImageCapture.takePicture", "&11");
        assertColor(BitmapFactory.decodeFile(path).getPixel(10, 10), 104, 104, 104);
        assertEquals(null, call("Preview.releaseSurfaceProvider", "&10"));
        // Once released, the preview has no surface, and the query fails.
        assertTrue(String.valueOf(call("Preview.surfaceProducerHandlesCropAndRotation", "&10")).startsWith("error IllegalStateException"));
    }

    @Test
    public void aRecordingWritesTheFramesThatComeWhileItRunsIntoAnMp4AndEndsWithFinalize() throws Exception
    {
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        call("SystemServicesManager.pigeon_defaultConstructor", 20);
        // The path is built in the cache directory from the prefix and suffix given.
        String path = (String) call("SystemServicesManager.getTempFilePath", "&20", "REC", ".mp4");
        assertTrue(path, path.startsWith(RuntimeEnvironment.getApplication().getCacheDir().getPath()));
        assertEquals(null, call("Recorder.pigeon_defaultConstructor", 21, null, null, null));
        assertEquals(null, call("VideoCapture.withOutput", 22, "&21", null));
        bind(1, "&22");
        assertEquals(null, call("VideoRecordEventListener.pigeon_defaultConstructor", 23));
        // prepareRecording's result goes straight into start together with listener 23, and the
        // recording reference comes back.
        Object recording = call("PendingRecording.start", call("Recorder.prepareRecording", "&21", path), "&23");
        // one recording at a time
        assertTrue(String.valueOf(call("PendingRecording.start", call("Recorder.prepareRecording", "&21", path + "2"), "&23"))
                .startsWith("error IllegalStateException"));
        // a red scene first (R 238, G 15, B 14)
        for (Object[] step : new Object[][] {{81, 90, 240, "pause"}, {150, 128, 128, "resume"}, {200, 128, 128, null}})
        {
            // Each step pushes a frame, idles the looper, then pauses or resumes. The red frame is
            // recorded; the 150 frame arrives while paused and is dropped; the 200 frame arrives
            // after resuming. The file therefore holds two frames.
            Camera2Hal.frame((int) step[0], (int) step[1], (int) step[2]);
            shadowOf(Looper.getMainLooper()).idle();
            if (step[3] != null) call("Recording." + step[3], recording);
        }
        call("Recording.stop", recording);
        List<String> events = new ArrayList<>();
        // Only the creation messages of the events count, kept in the order they came.
        for (List<?> call : toDart) if (String.valueOf(call.get(0)).startsWith("VideoRecordEvent") && call.get(0).toString().endsWith("pigeon_newInstance")) events.add(call.get(0).toString());
        assertEquals(Arrays.asList("VideoRecordEventStart.pigeon_newInstance", "VideoRecordEvent.pigeon_newInstance",
                "VideoRecordEvent.pigeon_newInstance", "VideoRecordEventFinalize.pigeon_newInstance"), events);
        // the frames of the running recording, at the camera's largest YUV size
        try (org.jcodec.common.FileChannelWrapper channel = org.jcodec.common.NIOUtils.readableFileChannel(new java.io.File(path)))
        {
            org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack track = new org.jcodec.containers.mp4.demuxer.MP4Demuxer(channel).getVideoTrack();
            org.jcodec.containers.mp4.boxes.VideoSampleEntry entry = (org.jcodec.containers.mp4.boxes.VideoSampleEntry) track.getSampleEntries()[0];
            // The track is AVC at 640x480, the largest YUV size, and it holds the two recorded
            // frames.
            assertEquals(Arrays.asList("avc1", 640, 480, 2L), Arrays.asList(track.getFourcc(), entry.getWidth(), entry.getHeight(), track.getFrameCount()));
            // the first frame decoded: a red's Y, U and V, give or take the encoding (blue's would be near Y 50, U 226, V 112)
            int[][] yuv = com.talravel.android.start.VideoFile.firstFrame(track, entry, 1 << 20).getData();
            // Y is full size, so the centre is 240 * 640 + 320. U and V are halved in each
            // direction into 320x240 planes, so their centre is 120 * 320 + 160. The tolerance of
            // 16 covers compression.
            assertEquals(83, yuv[0][240 * 640 + 320], 16);
            assertEquals(89, yuv[1][120 * 320 + 160], 16);
            assertEquals(239, yuv[2][120 * 320 + 160], 16);
        }
        // a recording that gets no frame leaves no file
        String empty = (String) call("SystemServicesManager.getTempFilePath", "&20", "REC", ".mp4");
        // Unbinding first leaves the recorder with no camera, so this recording receives no frame.
        call("ProcessCameraProvider.unbindAll", "&65536");
        call("Recording.stop", call("PendingRecording.start", call("Recorder.prepareRecording", "&21", empty), "&23"));
        assertTrue(!new java.io.File(empty).exists());
    }

    @Test
    public void aRecorderOfAResolutionPresetRecordsAtTheClosestQualityThatTheCameraHas() throws Exception
    {
        // the camera has SD (640x480) and HD (1280x720); Dart's preset asks for UHD, else lower, else higher
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90, new Size(1280, 720));
        // The camera has no FHD either, so falling lower from UHD lands on HD (1280x720) rather
        // than SD.
        call("FallbackStrategy.lowerQualityOrHigherThan", 20, "<133:3>");
        call("QualitySelector.from", 21, "<133:3>", "&20");
        call("Recorder.pigeon_defaultConstructor", 22, null, null, "&21");
        call("VideoCapture.withOutput", 23, "&22", null);
        bind(1, "&23");
        call("VideoRecordEventListener.pigeon_defaultConstructor", 24);
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/preset.mp4";
        Object recording = call("PendingRecording.start", call("Recorder.prepareRecording", "&22", path), "&24");
        // A single frame is enough to produce a file whose sample entry states the size.
        Camera2Hal.frame(100, 128, 128);
        shadowOf(Looper.getMainLooper()).idle();
        call("Recording.stop", recording);
        try (org.jcodec.common.FileChannelWrapper channel = org.jcodec.common.NIOUtils.readableFileChannel(new java.io.File(path)))
        {
            org.jcodec.containers.mp4.boxes.VideoSampleEntry entry = (org.jcodec.containers.mp4.boxes.VideoSampleEntry)
                    new org.jcodec.containers.mp4.demuxer.MP4Demuxer(channel).getVideoTrack().getSampleEntries()[0];
            assertEquals(Arrays.asList(1280, 720), Arrays.asList(entry.getWidth(), entry.getHeight()));
        }
    }

    @Test
    public void dartObservesTheZoomStateAsTheZoomChanges()
    {
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        call("ImageCapture.pigeon_defaultConstructor", 10, null, 0, null);
        Object camera = bind(1, "&10");
        Object zoom = call("CameraInfo.getZoomState", call("Camera.getCameraInfo", camera));
        call("Observer.pigeon_defaultConstructor", 20);
        call("Camera.cameraControl", camera, 21);
        toDart.clear();
        // Observing delivers the current zoom state at once and setZoomRatio delivers another, so
        // two onChanged calls reach Dart.
        assertEquals(null, call("LiveData.observe", zoom, "&20"));
        assertEquals(null, call("CameraControl.setZoomRatio", "&21", 1.0));
        int changes = 0;
        // Only onChanged calls are counted; the ZoomState instances announced alongside them are
        // ignored.
        for (List<?> call : toDart) if (call.get(0).equals("Observer.onChanged")) changes++;
        assertEquals(2, changes);
    }
}

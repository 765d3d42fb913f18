package io.flutter.plugins.camerax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Range;
import android.util.Rational;

import com.talravel.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** camera_android_camerax as the app's engine registers it, called on its pigeon channels as Dart calls it. */
@RunWith(RobolectricTestRunner.class)
public class CameraAndroidCameraxPluginTest
{
    private static final String PREFIX = "dev.flutter.pigeon.camera_android_camerax.";

    /** Dart's side of the codec: an instance reference is "&ID", LensFacing is a Dart enum index (tag 135). */
    private static final class DartCodec extends StandardMessageCodec
    {
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value)
        {
            if (value instanceof String && ((String) value).startsWith("&"))
            {
                stream.write(128);
                writeValue(stream, Long.parseLong(((String) value).substring(1)));
            }
            else if (value instanceof LensFacing)
            {
                stream.write(135);
                writeValue(stream, ((LensFacing) value).ordinal());
            }
            else super.writeValue(stream, value);
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer)
        {
            return type == (byte) 128 ? "&" + readValue(buffer) : super.readValueOfType(type, buffer);
        }
    }

    private final DartCodec codec = new DartCodec();
    private final List<String> toDart = new ArrayList<>();
    private DartExecutor dart;
    private CameraManager cameras;

    @Before
    public void setUp()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        dart.dart = (channel, message, reply) -> {
            toDart.add(channel.substring(PREFIX.length()) + " " + codec.decodeMessage(message));
            reply.reply(null);
        };
        cameras = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
    }

    private void camera(String id, int facing, int orientation, Range<Integer> exposure)
    {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        if (exposure != null)
        {
            shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, exposure);
            shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 3));
        }
        shadowOf(cameras).addCamera(id, characteristics);
    }

    private Object call(String api, Object... args)
    {
        Object[] reply = {"pending"};
        dart.dispatchMessageFromDart(PREFIX + api, codec.encodeMessage(Arrays.asList(args)), r -> reply[0] = r);
        shadowOf(Looper.getMainLooper()).idle();
        List<?> list = (List<?>) codec.decodeMessage((ByteBuffer) reply[0]);
        return list.size() == 1 ? list.get(0) : "error " + list.get(0);
    }

    @Test
    public void listsTheCamerasWithTheirOrientationAndExposure()
    {
        camera("0", CameraCharacteristics.LENS_FACING_BACK, 90, new Range<>(-6, 6));
        camera("1", CameraCharacteristics.LENS_FACING_FRONT, 270, null);
        assertEquals("&65536", call("ProcessCameraProvider.getInstance"));
        assertEquals(Arrays.asList("ProcessCameraProvider.pigeon_newInstance [65536]"), toDart);
        toDart.clear();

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
        assertEquals(null, call("CameraSelector.pigeon_defaultConstructor", 1, LensFacing.FRONT));
        assertEquals(Arrays.asList(infos.get(1)), call("CameraSelector.filter", "&1", infos));
        assertEquals(null, call("CameraSelector.pigeon_defaultConstructor", 2, null));
        assertEquals(infos, call("CameraSelector.filter", "&2", infos));
        // Dart's identifiers stay below the host's
        assertEquals("error IllegalArgumentException", call("CameraSelector.pigeon_defaultConstructor", 65536, LensFacing.BACK));
        assertEquals("error NullPointerException", call("CameraSelector.filter", "&77", infos));
        assertEquals("error UnsupportedOperationException", call("ProcessCameraProvider.unbindAll", "&65536"));
    }

    @Test
    public void anInstanceWhoseStrongReferenceDartRemovedIsReleased() throws Exception
    {
        assertEquals(null, call("CameraSelector.pigeon_defaultConstructor", 1, LensFacing.BACK));
        System.gc();
        assertEquals(Arrays.asList(), call("CameraSelector.filter", "&1", Arrays.asList()));
        assertEquals(null, call("PigeonInternalInstanceManager.removeStrongReference", 1));
        Object result = null;
        for (int i = 0; i < 50 && !"error NullPointerException".equals(result); i++)
        {
            System.gc();
            Thread.sleep(10);
            result = call("CameraSelector.filter", "&1", Arrays.asList());
        }
        assertEquals("error NullPointerException", result);
    }
}

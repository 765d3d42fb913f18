package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Looper;
import android.util.Size;
import android.util.SizeF;

import com.elsarix.extension.camera.CameraExtension;
import com.elsarix.extension.camera.controller.legacy.CameraDevice;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.Arrays;
import java.util.Map;

/**
 * The device's cameras, through Robolectric's camera shadows ({@code @cameradevice key=value ...}):
 * <ul>
 *   <li>{@code id=N [facing=back|front] [orientation=DEGREES] [level=full|limited|legacy] [flash=true|false]
 *   [preview=WxH,...] [picture=WxH,...]}: adds camera N, seen by the camera2 API (ShadowCameraManager, with
 *   the hardware level given) and by the legacy API (ShadowCamera). Its lens is 4 mm on a 4.8 x 3.6 mm
 *   sensor; it focuses auto, continuous or fixed, and has a torch when it has a flash.</li>
 *   <li>{@code storage=mounted|removed}: the external storage's state.</li>
 *   <li>{@code frame [y=N] [u=N] [v=N]}: the cameras see that colour from now on: the open legacy camera sends one
 *   NV21 preview frame of it, and the line waits until the frame has been handed on; camera2's running streams get
 *   one frame of it, the pictures of both show it ({@link Camera2Hal}, {@link LegacyCameraHal}).</li>
 *   <li>{@code focus=true|false}: the open legacy camera ends its auto focus, in focus or not; camera2's next auto
 *   focus scans end so.</li>
 * </ul>
 * The device's own background work (AsyncTasks) runs in place, so its events come out on the line that
 * caused them.
 */
public class CameraHardware
{
    public static void set(Application app, Map<String, String> values) throws Exception
    {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        if (values.containsKey("id")) add(app, values);
        if (values.containsKey("storage")) ShadowEnvironment.setExternalStorageState(values.get("storage"));
        if (values.containsKey("frame")) frame(values);
        if (values.containsKey("focus"))
        {
            Camera2Hal.focus(Boolean.parseBoolean(values.get("focus")));
            Camera camera = openCamera();
            if (camera != null) shadowOf(camera).invokeAutoFocusCallback(Boolean.parseBoolean(values.get("focus")), camera);
        }
    }

    private static void add(Application app, Map<String, String> values)
    {
        int id = Integer.parseInt(values.get("id"));
        boolean front = "front".equals(values.get("facing"));
        int orientation = Integer.parseInt(values.getOrDefault("orientation", "90"));
        boolean flash = Boolean.parseBoolean(values.getOrDefault("flash", "true"));
        Size[] preview = sizes(values.getOrDefault("preview", "640x480,1280x720"));
        Size[] picture = sizes(values.getOrDefault("picture", "1280x960,2592x1944"));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);

        // camera2
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics chars = shadowOf(c);
        chars.set(CameraCharacteristics.LENS_FACING, front ? CameraMetadata.LENS_FACING_FRONT : CameraMetadata.LENS_FACING_BACK);
        chars.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        chars.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        chars.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, level(values.getOrDefault("level", "full")));
        chars.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {4.0f});
        chars.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(4.8f, 3.6f));
        chars.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 2592, 1944));
        if (values.containsKey("zoom")) chars.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, Float.parseFloat(values.get("zoom")));
        // the map takes the formats of the camera HAL, where JPEG is stored as BLOB (0x21)
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : preview) streams.addOutputSize(ImageFormat.YUV_420_888, size);
        for (Size size : picture) streams.addOutputSize(0x21, size);
        chars.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());
        chars.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {CameraMetadata.CONTROL_AF_MODE_OFF,
                CameraMetadata.CONTROL_AF_MODE_AUTO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE});
        chars.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, flash
                ? new int[] {CameraMetadata.CONTROL_AE_MODE_ON, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH, CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH}
                : new int[] {CameraMetadata.CONTROL_AE_MODE_ON});
        chars.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[] {CameraMetadata.CONTROL_AWB_MODE_AUTO});
        chars.set(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE, true);
        chars.set(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE, true);
        chars.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        chars.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(String.valueOf(id), c);

        // legacy: the parameters of a camera stay with its id from one open to the next
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        Camera.Parameters params = camera.getParameters();
        params.set("preview-size-values", join(preview));
        params.set("preview-size", preview[0].toString());
        params.set("picture-size-values", join(picture));
        params.set("picture-size", picture[0].toString());
        params.set("focus-mode-values", "auto,continuous-picture,fixed");
        params.set("flash-mode-values", flash ? "off,auto,on,torch" : "off");
        params.set("whitebalance-values", "auto");
        params.set("auto-exposure-lock-supported", "true");
        params.set("auto-whitebalance-lock-supported", "true");
        params.set("horizontal-view-angle", String.valueOf(Math.toDegrees(2 * Math.atan(4.8 / 8.0))));
        params.set("vertical-view-angle", String.valueOf(Math.toDegrees(2 * Math.atan(3.6 / 8.0))));
        camera.setParameters(params);
        camera.release();
    }

    /** One NV21 frame to the preview callback; then waits (up to 2 s) for the frame's event to be queued. */
    private static void frame(Map<String, String> values) throws Exception
    {
        Camera2Hal.frame(Integer.parseInt(values.getOrDefault("y", "128")), Integer.parseInt(values.getOrDefault("u", "128")),
                Integer.parseInt(values.getOrDefault("v", "128")));
        Camera camera = openCamera();
        if (camera == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, 0, size.width * size.height, (byte) Integer.parseInt(values.getOrDefault("y", "128")));
        for (int i = size.width * size.height; i < data.length; i += 2)
        {
            data[i] = (byte) Integer.parseInt(values.getOrDefault("v", "128"));
            data[i + 1] = (byte) Integer.parseInt(values.getOrDefault("u", "128"));
        }
        shadowOf(camera).invokePreviewCallback(data);
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
    }

    /** The camera that the camera extension's legacy device has open, or null. */
    private static Camera openCamera()
    {
        Object device = CameraExtension.context == null || CameraExtension.context.controller() == null ? null
                : CameraExtension.context.controller().getCurrentDevice();
        return device instanceof CameraDevice ? ((CameraDevice) device).getCamera() : null;
    }

    private static int level(String name)
    {
        switch (name)
        {
            case "legacy": return CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
            case "limited": return CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED;
            default: return CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL;
        }
    }

    private static Size[] sizes(String list)
    {
        String[] items = list.split(",");
        Size[] sizes = new Size[items.length];
        for (int i = 0; i < items.length; i++) sizes[i] = Size.parseSize(items[i]);
        return sizes;
    }

    private static String join(Size[] sizes)
    {
        StringBuilder s = new StringBuilder();
        for (Size size : sizes) s.append(s.length() > 0 ? "," : "").append(size);
        return s.toString();
    }
}

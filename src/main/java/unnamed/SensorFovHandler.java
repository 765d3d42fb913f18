/*
 * Flutter method-channel handler that looks through the camera list for the first back-facing
 * lens. It computes that lens's angle of view from the physical sensor width and the first listed
 * focal length. Every failure along the way, including any exception, still ends in a success
 * reply carrying null.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.SizeF;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Answers getSensorHorizontalFovDeg with the horizontal field of view (degrees) of the
 * back-facing camera, or null when it cannot be determined.
 */
public final class SensorFovHandler implements MethodChannel.MethodCallHandler {

    public final Context context;

    public SensorFovHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        call.getClass();
        // Any method other than getSensorHorizontalFovDeg is answered notImplemented and nothing else
        // runs.
        if (!Intrinsics.areEqual(call.method, "getSensorHorizontalFovDeg")) {
            result.notImplemented();
            return;
        }
        Double fov = null;
        try {
            // A missing camera service makes getClass throw, and the catch below turns that into a
            // null reply.
            Object systemService = context.getSystemService("camera");
            systemService.getClass();
            CameraManager manager = (CameraManager) systemService;
            String[] cameraIdList = manager.getCameraIdList();
            cameraIdList.getClass();
            int length = cameraIdList.length;
            int i = 0;
            String cameraId = null;
            while (true) {
                if (i >= length) {
                    break;
                }
                String id = cameraIdList[i];
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Only the first back-facing camera in list order is used, and cameras that report
                // no facing value are skipped.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    break;
                }
                i++;
            }
            if (cameraId != null) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                characteristics.getClass();
                SizeF sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                if (sensorSize != null) {
                    float[] focal = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                    if (focal != null) {
                        double sensorWidthMm = sensorSize.getWidth();
                        // Only the first listed focal length is used, and an empty array leaves
                        // fov null.
                        Float focalMm = focal.length == 0 ? null : focal[0];
                        if (focalMm != null) {
                            double f = focalMm.floatValue();
                            // A zero or negative focal length leaves fov null, so the division
                            // below never uses it.
                            if (!(f <= 0.0)) {
                                // fov is 2·atan(width / 2f) in degrees; a sensor 6.4 mm wide with
                                // a 4 mm lens gives 2·atan(0.8), about 77.3 degrees.
                                fov = Math.toDegrees(
                                        Math.atan(sensorWidthMm / (2.0 * f)) * 2.0);
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // ignore – fov stays null
        }
        // The reply is always a success, with null whenever no value was computed.
        result.success(fov);
    }
}

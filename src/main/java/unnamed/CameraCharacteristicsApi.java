/*
 * Exposes three camera2 characteristics keys to Dart over pigeon message channels.
 * setUpCameraCharacteristicsApi opens one BasicMessageChannel per key on the given messenger. It
 * attaches a CameraCharacteristicsHandler whose index selects the getter: 0 is the hardware level,
 * 1 the sensor orientation and 2 the stabilization modes. That handler stores the returned key in
 * the registrar's instance manager under the identifier Dart sent. With a null api the same call
 * clears the three handlers instead.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.camerax.ProxyApiRegistrar;

/**
 * The camerax plugin's CameraCharacteristics API (host side): the camera2 characteristics keys that Dart asks
 * cameras about, each a static field that Dart gives an identifier.
 */
public final class CameraCharacteristicsApi {

    public final ProxyApiRegistrar registrar;

    public CameraCharacteristicsApi(final ProxyApiRegistrar registrar) {
        this.registrar = registrar;
    }

    public CameraCharacteristics.Key<Integer> infoSupportedHardwareLevel() {
        return CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL;
    }

    public CameraCharacteristics.Key<Integer> sensorOrientation() {
        return CameraCharacteristics.SENSOR_ORIENTATION;
    }

    public CameraCharacteristics.Key<int[]> controlAvailableVideoStabilizationModes() {
        return CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES;
    }

    public static void setUpCameraCharacteristicsApi(BinaryMessenger messenger, CameraCharacteristicsApi api) {
        // The registrar's codec is reachable only through an api; without one the standard codec
        // is used, since the channels are only cleared.
        MessageCodec<Object> codec;
        if (api != null) {
            codec = api.registrar.codec();
        } else {
            codec = StandardMessageCodec.INSTANCE;
        }
        BasicMessageChannel<Object> hardwareLevelChannel = new BasicMessageChannel<>(messenger,
                "dev.flutter.pigeon.camera_android_camerax.CameraCharacteristics.infoSupportedHardwareLevel", codec,
                null);
        if (api != null) {
            // Each index must match the getter chain in CameraCharacteristicsHandler, where any
            // index other than 0 or 1 falls through to the stabilization key.
            hardwareLevelChannel.setMessageHandler(new CameraCharacteristicsHandler(api, 0));
        } else {
            hardwareLevelChannel.setMessageHandler(null);
        }
        BasicMessageChannel<Object> sensorOrientationChannel = new BasicMessageChannel<>(messenger,
                "dev.flutter.pigeon.camera_android_camerax.CameraCharacteristics.sensorOrientation", codec, null);
        if (api != null) {
            sensorOrientationChannel.setMessageHandler(new CameraCharacteristicsHandler(api, 1));
        } else {
            sensorOrientationChannel.setMessageHandler(null);
        }
        BasicMessageChannel<Object> stabilizationChannel = new BasicMessageChannel<>(messenger,
                "dev.flutter.pigeon.camera_android_camerax.CameraCharacteristics.controlAvailableVideoStabilizationModes",
                codec, null);
        if (api != null) {
            stabilizationChannel.setMessageHandler(new CameraCharacteristicsHandler(api, 2));
            // Returning here leaves the clearing line below to the null-api case only.
            return;
        }
        stabilizationChannel.setMessageHandler(null);
    }
}

package unnamed;

import androidx.camera.video.Quality;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.camerax.ProxyApiRegistrar;
import io.flutter.plugins.camerax.VideoQuality;

/**
 * The camerax plugin's QualitySelector API (host side): Dart's quality selectors (a Recorder's video size) and a
 * quality's video size on a camera.
 */
public final class QualitySelectorProxyApi {
    private static final String[] METHODS = {"from", "fromOrderedList", "getResolution"};

    public final ProxyApiRegistrar registrar;

    public QualitySelectorProxyApi(final ProxyApiRegistrar registrar) {
        this.registrar = registrar;
    }

    /** CameraX's quality for Dart's. */
    public static Quality toQuality(final VideoQuality quality) {
        return quality == null ? null : quality.cameraX;
    }

    /** Each channel's handler gets its place in METHODS as its mode; with a null api the handlers are cleared. */
    public static void setUpQualitySelector(final BinaryMessenger messenger, final QualitySelectorProxyApi api) {
        final MessageCodec<Object> codec = api != null ? api.registrar.codec() : StandardMessageCodec.INSTANCE;
        for (int mode = 0; mode < METHODS.length; mode++) {
            new BasicMessageChannel<>(messenger, ProxyApiRegistrar.PREFIX + "QualitySelector." + METHODS[mode], codec, null)
                    .setMessageHandler(api == null ? null : new QualitySelectorMessageHandler(api, mode));
        }
    }
}

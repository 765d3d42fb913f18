package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.ProxyApiRegistrar;

import java.util.Collections;
import java.util.List;

/**
 * One handler per CameraCharacteristics channel; index 0 is the hardware level key, 1 the sensor orientation key,
 * 2 the video stabilization modes key. Dart's message holds the identifier that it gives the key.
 */
public final class CameraCharacteristicsHandler implements BasicMessageChannel.MessageHandler<Object> {

    public final CameraCharacteristicsApi api;
    public final int index;

    public CameraCharacteristicsHandler(final CameraCharacteristicsApi api, final int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public void onMessage(final Object message, final BasicMessageChannel.Reply<Object> reply) {
        final long identifier = ((Number) ((List<?>) message).get(0)).longValue();
        List<Object> result;
        try {
            final Object key = index == 0 ? api.infoSupportedHardwareLevel()
                    : index == 1 ? api.sensorOrientation()
                    : api.controlAvailableVideoStabilizationModes();
            api.registrar.instanceManager.addInstance(identifier, key);
            result = Collections.singletonList(null);
        } catch (Throwable e) {
            result = ProxyApiRegistrar.wrapError(e);
        }
        reply.reply(result);
    }
}

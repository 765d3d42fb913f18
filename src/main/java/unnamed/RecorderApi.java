/*
 * Registers five message channels for CameraX video output and answers each Dart message from the
 * matching RecorderHandler. The constructor channel builds a Recorder and stores it in the
 * registrar's instance manager under the identifier Dart chose. The other channels receive that
 * Recorder already decoded by the registrar's codec and read one of its settings or prepare a
 * recording. Every reply is a one-element list holding the value, or the registrar's wrapped
 * error. registerRecorderChannel must run with a non-null api before Dart's messages can be
 * answered.
 */
package unnamed;

import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.camerax.ProxyApiRegistrar;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The camerax plugin's Recorder API (host side): the video output that Dart creates, and the recordings that it
 * prepares into a file of Dart's path.
 */
public final class RecorderApi {

    /**
     * Shared with every handler, which reaches it through api: it supplies the channel codec and
     * the instance manager that holds created Recorders.
     */
    public final ProxyApiRegistrar registrar;

    public RecorderApi(final ProxyApiRegistrar registrar) {
        this.registrar = registrar;
    }

    /**
     * Each null argument leaves the builder's default in place. The Long values are narrowed with
     * intValue, so 5000000 stays 5000000 but a value above Integer.MAX_VALUE wraps around. Adding
     * under Dart's identifier is what lets later messages name this Recorder.
     */
    public void pigeonDefaultConstructor(long identifier, Long aspectRatio, Long targetVideoEncodingBitRate, QualitySelector qualitySelector) {
        Recorder.Builder builder = new Recorder.Builder();
        if (qualitySelector != null) builder.setQualitySelector(qualitySelector);
        if (aspectRatio != null) builder.setAspectRatio(aspectRatio.intValue());
        if (targetVideoEncodingBitRate != null) builder.setTargetVideoEncodingBitRate(targetVideoEncodingBitRate.intValue());
        registrar.instanceManager.addInstance(identifier, builder.build());
    }

    /**
     * The Recorder's prepareRecording only prepares the recording into a file at Dart's path;
     * recording does not start here. The PendingRecording goes back to Dart as the reply value.
     */
    public PendingRecording prepareRecording(Recorder recorder, String path) {
        return recorder.prepareRecording(new FileOutputOptions.Builder(new File(path)).build());
    }

    /**
     * With a null api the handler is cleared on all five channels. Channel names must match the
     * other end character for character.
     */
    public static void registerRecorderChannel(BinaryMessenger messenger, RecorderApi api) {
        // Throws NullPointerException for a null messenger before any channel is touched.
        messenger.getClass();
        // The registrar's codec is needed to decode Recorder and QualitySelector arguments.
        // Without an api, the standard codec is used only to build channels whose handlers are
        // cleared.
        MessageCodec<Object> codec;
        if (api != null) {
            codec = api.registrar.codec();
        } else {
            codec = StandardMessageCodec.INSTANCE;
        }
        BasicMessageChannel<Object> constructorChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.pigeon_defaultConstructor", codec, null);
        if (api != null) {
            // Each channel gets its own handler index, 0 to 4, in registration order.
            constructorChannel.setMessageHandler(new RecorderHandler(api, 0));
        } else {
            constructorChannel.setMessageHandler(null);
        }
        BasicMessageChannel<Object> aspectRatioChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.getAspectRatio", codec, null);
        if (api != null) {
            aspectRatioChannel.setMessageHandler(new RecorderHandler(api, 1));
        } else {
            aspectRatioChannel.setMessageHandler(null);
        }
        BasicMessageChannel<Object> bitRateChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.getTargetVideoEncodingBitRate", codec,
                null);
        if (api != null) {
            bitRateChannel.setMessageHandler(new RecorderHandler(api, 2));
        } else {
            bitRateChannel.setMessageHandler(null);
        }
        BasicMessageChannel<Object> qualityChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.getQualitySelector", codec, null);
        if (api != null) {
            qualityChannel.setMessageHandler(new RecorderHandler(api, 3));
        } else {
            qualityChannel.setMessageHandler(null);
        }
        BasicMessageChannel<Object> prepareChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.prepareRecording", codec, null);
        if (api != null) {
            prepareChannel.setMessageHandler(new RecorderHandler(api, 4));
            // Returns so the clearing call below runs only when api is null.
            return;
        }
        prepareChannel.setMessageHandler(null);
    }

}

/** One handler per Recorder channel; index is the channel's place in registerRecorderChannel. */
final class RecorderHandler implements BasicMessageChannel.MessageHandler<Object> {
    private final RecorderApi api;
    private final int index;

    RecorderHandler(RecorderApi api, int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        // Arguments are positional, in the order the channel's Dart side sends them.
        List<Object> args = (List<Object>) message;
        List<Object> result;
        try {
            Object value = null;
            // The default branch serves index 4, the prepareRecording channel.
            switch (index) {
                case 0:
                    // The identifier may arrive as an Integer or a Long, so it is read through
                    // Number; toLong keeps absent optional settings null.
                    api.pigeonDefaultConstructor(((Number) args.get(0)).longValue(), toLong(args.get(1)), toLong(args.get(2)), (QualitySelector) args.get(3));
                    break;
                case 1:
                    // The int getter result is widened to long for the reply, matching the Long
                    // arguments the constructor takes.
                    value = (long) ((Recorder) args.get(0)).getAspectRatio();
                    break;
                case 2:
                    value = (long) ((Recorder) args.get(0)).getTargetVideoEncodingBitRate();
                    break;
                case 3:
                    value = ((Recorder) args.get(0)).getQualitySelector();
                    break;
                default:
                    value = api.prepareRecording((Recorder) args.get(0), (String) args.get(1));
            }
            // The constructor branch leaves value null, so its reply is a list holding one null.
            result = Collections.singletonList(value);
        } catch (Throwable e) {
            // A failure inside the switch, such as a bad cast, still produces exactly one reply,
            // carrying the error instead of a value.
            result = ProxyApiRegistrar.wrapError(e);
        }
        reply.reply(result);
    }

    /**
     * Accepts any Number, so an Integer 30 and a Long 30 both give 30L, and passes null through
     * unchanged.
     */
    private static Long toLong(Object value) {
        return value == null ? null : ((Number) value).longValue();
    }
}

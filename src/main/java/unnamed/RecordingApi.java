/*
 * Registers four message channels through which Dart closes, pauses, resumes or stops a CameraX
 * Recording. Each channel's RecordingHandler reads the Recording from the first argument, calls
 * the one action its index selects, and replies with a list holding null or with the registrar's
 * wrapped error. A null api clears all four handlers.
 */
package unnamed;

import androidx.camera.video.Recording;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.camerax.ProxyApiRegistrar;

import java.util.Collections;
import java.util.List;

/** The camerax plugin's Recording API (host side): Dart closes, pauses, resumes and stops a recording. */
public final class RecordingApi {

    /**
     * Only its codec is used here, to decode the Recording objects that Dart sends.
     */
    public final ProxyApiRegistrar registrar;

    public RecordingApi(final ProxyApiRegistrar registrar) {
        this.registrar = registrar;
    }

    /**
     * With a null api every channel gets a null handler, which unregisters it. The handler index 0
     * to 3 selects close, pause, resume or stop.
     */
    public static void setupRecordingApi(BinaryMessenger messenger, RecordingApi api) {
        // The standard codec is used only when the handlers are being cleared and nothing has to
        // be decoded.
        MessageCodec<Object> codec;
        if (api != null) {
            codec = api.registrar.codec();
        } else {
            codec = StandardMessageCodec.INSTANCE;
        }

        // The channel names must equal the names the Dart side sends on.
        BasicMessageChannel<Object> closeChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.camera_android_camerax.Recording.close", codec, null);
        if (api != null) {
            closeChannel.setMessageHandler(new RecordingHandler(api, 0));
        } else {
            closeChannel.setMessageHandler(null);
        }

        BasicMessageChannel<Object> pauseChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.camera_android_camerax.Recording.pause", codec, null);
        if (api != null) {
            pauseChannel.setMessageHandler(new RecordingHandler(api, 1));
        } else {
            pauseChannel.setMessageHandler(null);
        }

        BasicMessageChannel<Object> resumeChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.camera_android_camerax.Recording.resume", codec, null);
        if (api != null) {
            resumeChannel.setMessageHandler(new RecordingHandler(api, 2));
        } else {
            resumeChannel.setMessageHandler(null);
        }

        BasicMessageChannel<Object> stopChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.camera_android_camerax.Recording.stop", codec, null);
        if (api != null) {
            stopChannel.setMessageHandler(new RecordingHandler(api, 3));
        } else {
            stopChannel.setMessageHandler(null);
        }
    }

}

/** One handler per Recording channel; index 0 to 3 selects close, pause, resume or stop. */
final class RecordingHandler implements BasicMessageChannel.MessageHandler<Object> {
    private final RecordingApi api;
    private final int index;

    RecordingHandler(RecordingApi api, int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        // The registrar's codec has already turned the first argument into the Recording that an
        // earlier prepare-and-start on the Dart side created.
        Recording recording = (Recording) ((List<Object>) message).get(0);
        List<Object> result;
        try {
            switch (index) {
                // Index 3 falls to the default branch, so stop also serves any other index.
                case 0: recording.close(); break;
                case 1: recording.pause(); break;
                case 2: recording.resume(); break;
                default: recording.stop();
            }
            // Void calls still reply with a one-element list, so Dart reads success and error
            // replies from the same list shape.
            result = Collections.singletonList(null);
        } catch (Throwable e) {
            // Any Throwable from the Recording call becomes an error reply, and the channel still
            // gets its single reply.
            result = ProxyApiRegistrar.wrapError(e);
        }
        reply.reply(result);
    }
}

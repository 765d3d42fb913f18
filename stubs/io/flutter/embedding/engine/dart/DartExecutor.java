// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor (the engine is not served):
// the messenger between the plugins and Dart. There is no Dart VM: whoever plays Dart (the start, a test)
// sends through dispatchMessageFromDart and receives what the platform sends through the `dart` handler.
// Handlers run on the thread that delivers the message. A message or reply is handed over as its codec wrote
// it (position at its end) and arrives flipped, ready to decode.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public final class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    /** Dart's side: takes each message that the platform sends on a channel, and may answer it. */
    public interface DartReceiver {
        void onMessage(String channel, ByteBuffer message, BinaryReply reply);
    }

    public DartReceiver dart;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        if (message != null) message.flip();
        BinaryReply reply = r -> {
            if (callback != null) callback.reply(r == null ? null : (ByteBuffer) r.flip());
        };
        if (dart == null) reply.reply(null);
        else dart.onMessage(channel, message, reply);
    }

    @Override
    public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /** A Dart entry point of a background isolate: the function that a callback handle names. */
    public static final class DartCallback {
        public final android.content.res.AssetManager androidAssetManager;
        public final String pathToBundle;
        public final io.flutter.view.FlutterCallbackInformation callbackInformation;

        public DartCallback(android.content.res.AssetManager androidAssetManager, String pathToBundle,
                            io.flutter.view.FlutterCallbackInformation callbackInformation) {
            this.androidAssetManager = androidAssetManager;
            this.pathToBundle = pathToBundle;
            this.callbackInformation = callbackInformation;
        }
    }

    /** Runs the callback's Dart function in this executor's isolate (its body sets up what it answers). */
    public void executeDartCallback(DartCallback callback) {
        callback.callbackInformation.function.call(this, null);
    }

    /** A message from Dart: the channel's handler answers through reply; with no handler the reply is empty. */
    public void dispatchMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (message != null) message.flip();
        if (handler == null) reply.reply(null);
        else handler.onMessage(message, r -> reply.reply(r == null ? null : (ByteBuffer) r.flip()));
    }
}

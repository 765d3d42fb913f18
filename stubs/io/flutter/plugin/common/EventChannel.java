// Stand-in for the Flutter engine's io.flutter.plugin.common.EventChannel (the engine is not served): Dart's
// "listen" and "cancel" method calls start and stop a stream; each event goes to Dart as a success envelope,
// an error as an error envelope, and the end of the stream as an empty message.
package io.flutter.plugin.common;

public final class EventChannel {
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;

    public EventChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardMethodCodec.INSTANCE);
    }

    public EventChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
            private EventSink active;

            @Override
            public void onMessage(java.nio.ByteBuffer message, BinaryMessenger.BinaryReply reply) {
                MethodCall call = codec.decodeMethodCall(message);
                if (call.method.equals("listen")) {
                    // Neither onCancel call in this handler catches exceptions, so one reaches the
                    // messenger (and a cancel then gets no reply), whereas Flutter's class catches
                    // them and still replies.
                    if (active != null) handler.onCancel(null);
                    EventSink sink = new EventSink() {
                        @Override
                        public void success(Object event) {
                            if (active == this) messenger.send(name, codec.encodeSuccessEnvelope(event));
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {
                            if (active == this) messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                        }

                        @Override
                        public void endOfStream() {
                            // A sink that has ended here goes on sending if it is called again,
                            // while Flutter's sink ignores every call after endOfStream.
                            if (active == this) messenger.send(name, null);
                        }
                    };
                    active = sink;
                    try {
                        handler.onListen(call.arguments, sink);
                        reply.reply(codec.encodeSuccessEnvelope(null));
                    } catch (RuntimeException e) {
                        active = null;
                        reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                    }
                } else if (call.method.equals("cancel")) {
                    if (active == null) {
                        reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
                        return;
                    }
                    active = null;
                    handler.onCancel(call.arguments);
                    reply.reply(codec.encodeSuccessEnvelope(null));
                } else {
                    reply.reply(null);
                }
            }
        });
    }
}

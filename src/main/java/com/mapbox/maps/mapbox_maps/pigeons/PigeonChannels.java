package com.mapbox.maps.mapbox_maps.pigeons;

import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Sets up the host API channels of one map: each method listens on
 * dev.flutter.pigeon.mapbox_maps_flutter.API.METHOD.SUFFIX, takes the list of Dart's arguments and answers
 * with wrapResult, or with wrapError when it throws. Custom types travel as their field lists.
 */
final class PigeonChannels {
    interface Call {
        Object run(List<Object> args);
    }

    private PigeonChannels() {
    }

    /** With no methods (the API is gone), each channel's handler is removed. */
    static void setUp(BinaryMessenger messenger, String api, String suffix, Map<String, Call> methods, java.util.Set<String> names) {
        for (String method : names) {
            String name = "dev.flutter.pigeon.mapbox_maps_flutter." + api + "." + method + (suffix.isEmpty() ? "" : "." + suffix);
            Call call = methods == null ? null : methods.get(method);
            new BasicMessageChannel<>(messenger, name, StandardMessageCodec.INSTANCE).setMessageHandler(call == null ? null : (message, reply) -> {
                List<Object> wrapped;
                try {
                    wrapped = ViewportInternalKt.wrapResult(call.run((List<Object>) message));
                } catch (Throwable exception) {
                    wrapped = ViewportInternalKt.wrapError(exception);
                }
                reply.reply(wrapped);
            });
        }
    }
}

/*
 * Sends map gestures from the host to Dart. Each public method forwards its context to send, which
 * opens a channel named after the method and this map's suffix, then posts the context as the only
 * element of a list and expects no reply.
 */
package com.mapbox.maps.mapbox_maps.pigeons;

import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * The map's gestures, sent to Dart on dev.flutter.pigeon.mapbox_maps_flutter.GestureListener.METHOD.SUFFIX;
 * each with its context [touch position [x, y], map point, gesture state].
 */
public final class GestureListener {
    private final BinaryMessenger messenger;
    private final String suffix;

    public GestureListener(BinaryMessenger messenger, String suffix) {
        this.messenger = messenger;
        this.suffix = suffix;
    }

    /**
     * A channel is created for every event, and nothing is kept between calls.
     */
    private void send(String method, List<Object> context) {
        new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.mapbox_maps_flutter.GestureListener." + method + "." + suffix, StandardMessageCodec.INSTANCE)
                .send(Collections.singletonList(context));
    }

    public void onTap(List<Object> context) {
        send("onTap", context);
    }

    public void onLongTap(List<Object> context) {
        send("onLongTap", context);
    }

    public void onScroll(List<Object> context) {
        send("onScroll", context);
    }
}

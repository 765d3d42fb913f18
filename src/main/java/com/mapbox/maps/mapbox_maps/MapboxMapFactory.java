/*
 * Creates a MapboxMapController for each platform view that Dart asks for, passing on the plugin's
 * messenger.
 */
package com.mapbox.maps.mapbox_maps;

import android.content.Context;

import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes the map platform views that Dart creates.
 */
public final class MapboxMapFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public MapboxMapFactory(BinaryMessenger messenger) {
        // The codec decodes Dart's creation arguments, which create then casts to a string-keyed
        // map of options.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new MapboxMapController(context, viewId, (Map<String, Object>) args, messenger);
    }
}

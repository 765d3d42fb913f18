/*
 * Registers the map view factory with Flutter's platform view registry when the plugin attaches to
 * an engine.
 */
package com.mapbox.maps.mapbox_maps;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * The mapbox_maps_flutter plugin: registers the map platform view type plugins.flutter.io/mapbox_maps.
 */
public final class MapboxMapsPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory("plugins.flutter.io/mapbox_maps", new MapboxMapFactory(binding.getBinaryMessenger()));
    }

    /**
     * Nothing is torn down here; each view releases its own handlers in
     * MapboxMapController.dispose.
     */
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}

/*
 * Declares the style host API and binds its thirteen methods to per-map channels through
 * PigeonChannels. Each entry in setUp unpacks Dart's argument list by position, casts the values
 * and calls the api. Void methods answer null, and the others answer the api's value, which
 * PigeonChannels wraps.
 */
package com.mapbox.maps.mapbox_maps.pigeons;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * The style's host API: the style URI, sources and layers. Properties and values travel as JSON text.
 */
public interface StyleManager {
    void setStyleURI(String uri);

    String getStyleURI();

    void addStyleSource(String sourceId, String properties);

    void setStyleSourceProperty(String sourceId, String property, String value);

    String getStyleSourceProperties(String sourceId);

    boolean styleSourceExists(String sourceId);

    void removeStyleSource(String sourceId);

    /**
     * below is optional, and it is null when Dart sends only the properties.
     */
    void addStyleLayer(String properties, String below);

    void setStyleLayerProperty(String layerId, String property, String value);

    String getStyleLayerProperties(String layerId);

    boolean styleLayerExists(String layerId);

    void removeStyleLayer(String layerId);

    List<String> getStyleLayers();

    static void setUp(BinaryMessenger messenger, StyleManager api, String suffix) {
        Map<String, PigeonChannels.Call> methods = new LinkedHashMap<>();
        methods.put("setStyleURI", args -> { api.setStyleURI((String) args.get(0)); return null; });
        methods.put("getStyleURI", args -> api.getStyleURI());
        methods.put("addStyleSource", args -> { api.addStyleSource((String) args.get(0), (String) args.get(1)); return null; });
        methods.put("setStyleSourceProperty", args -> { api.setStyleSourceProperty((String) args.get(0), (String) args.get(1), (String) args.get(2)); return null; });
        methods.put("getStyleSourceProperties", args -> api.getStyleSourceProperties((String) args.get(0)));
        methods.put("styleSourceExists", args -> api.styleSourceExists((String) args.get(0)));
        methods.put("removeStyleSource", args -> { api.removeStyleSource((String) args.get(0)); return null; });
        // A one-element argument list passes null for below instead of failing on a missing index.
        methods.put("addStyleLayer", args -> { api.addStyleLayer((String) args.get(0), args.size() > 1 ? (String) args.get(1) : null); return null; });
        methods.put("setStyleLayerProperty", args -> { api.setStyleLayerProperty((String) args.get(0), (String) args.get(1), (String) args.get(2)); return null; });
        methods.put("getStyleLayerProperties", args -> api.getStyleLayerProperties((String) args.get(0)));
        methods.put("styleLayerExists", args -> api.styleLayerExists((String) args.get(0)));
        methods.put("removeStyleLayer", args -> { api.removeStyleLayer((String) args.get(0)); return null; });
        methods.put("getStyleLayers", args -> api.getStyleLayers());
        // With a null api, the same thirteen channel names are visited and their handlers cleared,
        // so the lambdas above never run against a null api.
        PigeonChannels.setUp(messenger, "StyleManager", suffix, api == null ? null : methods, methods.keySet());
    }
}

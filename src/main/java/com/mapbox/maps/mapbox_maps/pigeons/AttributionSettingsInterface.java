/*
 * Declares the attribution settings host API and binds its two methods to per-map channels;
 * getSettings takes no arguments, while updateSettings reads one settings map from the first
 * argument and answers null.
 */
package com.mapbox.maps.mapbox_maps.pigeons;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * The attribution button's host API: settings {enabled, clickable}; getSettings also answers whether telemetry is on.
 */
public interface AttributionSettingsInterface {
    Map<String, Object> getSettings();

    void updateSettings(Map<String, Object> settings);

    static void setUp(BinaryMessenger messenger, AttributionSettingsInterface api, String suffix) {
        Map<String, PigeonChannels.Call> methods = new LinkedHashMap<>();
        methods.put("getSettings", args -> api.getSettings());
        methods.put("updateSettings", args -> { api.updateSettings((Map<String, Object>) args.get(0)); return null; });
        // A null api still names both methods, so their handlers are cleared.
        PigeonChannels.setUp(messenger, "AttributionSettingsInterface", suffix, api == null ? null : methods, methods.keySet());
    }
}

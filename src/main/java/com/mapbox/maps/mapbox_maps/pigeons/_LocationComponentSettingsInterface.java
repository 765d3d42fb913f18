package com.mapbox.maps.mapbox_maps.pigeons;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * The location component's host API: settings {enabled, locationPuck {topImage, bearingImage, shadowImage
 * (image bytes), scaleExpression, opacity}}; getSettings also answers the puck's position.
 */
public interface _LocationComponentSettingsInterface {
    Map<String, Object> getSettings();

    void updateSettings(Map<String, Object> settings);

    static void setUp(BinaryMessenger messenger, _LocationComponentSettingsInterface api, String suffix) {
        Map<String, PigeonChannels.Call> methods = new LinkedHashMap<>();
        methods.put("getSettings", args -> api.getSettings());
        methods.put("updateSettings", args -> { api.updateSettings((Map<String, Object>) args.get(0)); return null; });
        PigeonChannels.setUp(messenger, "_LocationComponentSettingsInterface", suffix, api == null ? null : methods, methods.keySet());
    }
}

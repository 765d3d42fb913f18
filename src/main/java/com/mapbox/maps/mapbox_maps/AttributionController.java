/*
 * Reads and writes a map's attribution plugin settings for Dart, as a map keyed enabled, clickable
 * and telemetryEnabled.
 */
package com.mapbox.maps.mapbox_maps;

import com.mapbox.maps.mapbox_maps.pigeons.AttributionSettingsInterface;
import com.mapbox.maps.plugin.attribution.AttributionPlugin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Dart's attribution settings on one map.
 */
public final class AttributionController implements AttributionSettingsInterface {
    private final AttributionPlugin attribution;

    public AttributionController(AttributionPlugin attribution) {
        this.attribution = attribution;
    }

    @Override
    public Map<String, Object> getSettings() {
        // A LinkedHashMap keeps the keys in the order they are put, so Dart receives enabled,
        // clickable, telemetryEnabled in that order.
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("enabled", attribution.getEnabled());
        settings.put("clickable", attribution.getClickable());
        settings.put("telemetryEnabled", attribution.getTelemetryEnabled());
        return settings;
    }

    @Override
    public void updateSettings(Map<String, Object> settings) {
        // Only keys present with a non-null value change the plugin; telemetryEnabled is read by
        // getSettings but not written here.
        if (settings.get("enabled") != null) attribution.setEnabled((Boolean) settings.get("enabled"));
        if (settings.get("clickable") != null) attribution.setClickable((Boolean) settings.get("clickable"));
    }
}

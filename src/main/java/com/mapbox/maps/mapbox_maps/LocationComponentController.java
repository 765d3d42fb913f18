/*
 * Applies Dart's location component settings to one map's location plugin and reads them back.
 * updateSettings builds a 2D puck from the image bytes, scale expression and opacity in the
 * settings map. getSettings returns the same keys plus the current puck position as a GeoJSON
 * point map.
 */
package com.mapbox.maps.mapbox_maps;

import com.mapbox.maps.ImageHolder;
import com.mapbox.maps.mapbox_maps.pigeons._LocationComponentSettingsInterface;
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.LocationPuck2D;

/**
 * Dart's location component settings on one map: enabled, and the 2D puck (the tree's LocationPuck2D).
 */
public final class LocationComponentController implements _LocationComponentSettingsInterface {
    private final LocationComponentPlugin location;

    public LocationComponentController(LocationComponentPlugin location) {
        this.location = location;
    }

    private static ImageHolder image(Object bytes) {
        // Absent images stay null; present ones must be byte arrays as the message codec delivers
        // them.
        return bytes == null ? null : ImageHolder.from((byte[]) bytes);
    }

    @Override
    public void updateSettings(Map<String, Object> settings) {
        // When locationPuck is missing the current puck is kept; when present, the whole puck is
        // replaced, so any image not sent is cleared.
        Map<String, Object> puck = (Map<String, Object>) settings.get("locationPuck");
        if (puck != null) {
            Object opacity = puck.get("opacity");
            location.setLocationPuck(new LocationPuck2D(image(puck.get("topImage")), image(puck.get("bearingImage")), image(puck.get("shadowImage")),
                    (String) puck.get("scaleExpression"), opacity == null ? 1f : ((Number) opacity).floatValue()));
        }
        // enabled is applied after the puck, so a puck and an enable sent together take effect in
        // that order.
        if (settings.get("enabled") != null) location.setEnabled((Boolean) settings.get("enabled"));
    }

    @Override
    public Map<String, Object> getSettings() {
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("enabled", location.getEnabled());
        // The puck is read as a LocationPuck2D, the type that updateSettings sets.
        LocationPuck2D puck = (LocationPuck2D) location.getLocationPuck();
        if (puck != null) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("topImage", puck.topImage == null ? null : puck.topImage.bytes);
            map.put("bearingImage", puck.bearingImage == null ? null : puck.bearingImage.bytes);
            map.put("shadowImage", puck.shadowImage == null ? null : puck.shadowImage.bytes);
            map.put("scaleExpression", puck.scaleExpression);
            // Opacity is widened from float to double for the message codec, the same numeric form
            // that updateSettings reads.
            map.put("opacity", (double) puck.opacity);
            settings.put("locationPuck", map);
        }
        // position is null until the plugin has reported a location.
        settings.put("position", location.getPosition() == null ? null : ExtentionsKt.toMap(location.getPosition()));
        return settings;
    }
}

// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.MapboxStyleManager (the SDK is a renderer, not served):
// keeps the style that the app sets (its URI, sources with their properties, layers in drawing order,
// feature states) and refuses what the style could not hold; it draws and fetches nothing. A GeoJSON
// source's inline data is parsed with the GeoJSON library.
package com.mapbox.maps;

import com.mapbox.bindgen.Expected;
import com.mapbox.bindgen.None;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.GeoJson;
import com.mapbox.geojson.gson.GeometryGeoJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mapbox's style manager passes properties as bindgen Value objects and places layers with a
 * LayerPosition. This stub takes plain maps and the id of the layer to go below, and it answers
 * every call at once.
 */
public class MapboxStyleManager {
    private static final List<String> SOURCE_TYPES = Arrays.asList("vector", "raster", "raster-dem", "geojson", "image", "video");
    private static final List<String> LAYER_TYPES = Arrays.asList("fill", "line", "symbol", "circle", "heatmap", "fill-extrusion", "raster", "hillshade", "background", "sky", "model");

    private String styleUri;
    private final Map<String, Map<String, Object>> sources = new LinkedHashMap<>();
    private final List<Map<String, Object>> layers = new ArrayList<>();
    private final Map<String, Map<String, Object>> featureStates = new HashMap<>();

    /** A new style: its sources, layers and feature states go. */
    public void setStyleURI(String uri) {
        // Mapbox loads the style from the URI and so gains that style's sources and layers. This
        // stub loads nothing, so the style stays empty until the app adds to it.
        styleUri = uri;
        sources.clear();
        layers.clear();
        featureStates.clear();
    }

    public String getStyleURI() {
        return styleUri;
    }

    public Expected<String, None> addStyleSource(String sourceId, Map<String, Object> properties) {
        if (sources.containsKey(sourceId)) return Expected.ofError("Source " + sourceId + " already exists");
        Object type = properties.get("type");
        if (!SOURCE_TYPES.contains(type)) return Expected.ofError("source type " + (type == null ? "missing" : "\"" + type + "\" unknown"));
        Map<String, Object> source = new LinkedHashMap<>();
        source.put("type", type);
        sources.put(sourceId, source);
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            Expected<String, None> set = setStyleSourceProperty(sourceId, property.getKey(), property.getValue());
            if (set.isError()) {
                sources.remove(sourceId);
                return set;
            }
        }
        return Expected.ofValue(None.getInstance());
    }

    public Expected<String, None> setStyleSourceProperty(String sourceId, String name, Object value) {
        Map<String, Object> source = sources.get(sourceId);
        if (source == null) return Expected.ofError("Source " + sourceId + " is not in style");
        if (name.equals("type") && !value.equals(source.get("type"))) return Expected.ofError("type of source " + sourceId + " cannot change");
        if (name.equals("data") && "geojson".equals(source.get("type")) && value instanceof String && ((String) value).trim().startsWith("{")) {
            try {
                value = parseGeoJson((String) value);
            } catch (RuntimeException e) {
                return Expected.ofError("failed to parse GeoJSON data of " + sourceId + ": " + e.getMessage());
            }
        }
        source.put(name, value);
        return Expected.ofValue(None.getInstance());
    }

    static GeoJson parseGeoJson(String json) {
        String type = new com.google.gson.JsonParser().parse(json).getAsJsonObject().get("type").getAsString();
        if (type.equals("FeatureCollection")) return FeatureCollection.fromJson(json);
        if (type.equals("Feature")) return Feature.fromJson(json);
        return GeometryGeoJson.fromJson(json);
    }

    public Expected<String, Map<String, Object>> getStyleSourceProperties(String sourceId) {
        Map<String, Object> source = sources.get(sourceId);
        return source == null ? Expected.ofError("Source " + sourceId + " is not in style") : Expected.ofValue(source);
    }

    public boolean styleSourceExists(String sourceId) {
        return sources.containsKey(sourceId);
    }

    public Expected<String, None> removeStyleSource(String sourceId) {
        if (!sources.containsKey(sourceId)) return Expected.ofError("Source " + sourceId + " is not in style");
        for (Map<String, Object> layer : layers)
            if (sourceId.equals(layer.get("source"))) return Expected.ofError("Source " + sourceId + " is in use by layer " + layer.get("id"));
        sources.remove(sourceId);
        return Expected.ofValue(None.getInstance());
    }

    public List<String> getStyleSources() {
        return new ArrayList<>(sources.keySet());
    }

    /** Adds a layer on top, or below the layer named {@code below}. */
    public Expected<String, None> addStyleLayer(Map<String, Object> properties, String below) {
        Object id = properties.get("id");
        Object type = properties.get("type");
        if (!(id instanceof String)) return Expected.ofError("layer id missing");
        if (layerIndex((String) id) >= 0) return Expected.ofError("Layer " + id + " already exists");
        if (!LAYER_TYPES.contains(type)) return Expected.ofError("layer type " + (type == null ? "missing" : "\"" + type + "\" unknown"));
        Object source = properties.get("source");
        if (!type.equals("background") && !type.equals("sky") && !sources.containsKey(source)) return Expected.ofError("Source " + source + " of layer " + id + " is not in style");
        int at = layers.size();
        if (below != null) {
            at = layerIndex(below);
            if (at < 0) return Expected.ofError("Layer " + below + " is not in style");
        }
        layers.add(at, new LinkedHashMap<>(properties));
        return Expected.ofValue(None.getInstance());
    }

    public Expected<String, None> setStyleLayerProperty(String layerId, String name, Object value) {
        int at = layerIndex(layerId);
        if (at < 0) return Expected.ofError("Layer " + layerId + " is not in style");
        if (name.equals("id") || name.equals("type") || name.equals("source")) return Expected.ofError(name + " of layer " + layerId + " cannot change");
        layers.get(at).put(name, value);
        return Expected.ofValue(None.getInstance());
    }

    public Expected<String, Map<String, Object>> getStyleLayerProperties(String layerId) {
        int at = layerIndex(layerId);
        return at < 0 ? Expected.ofError("Layer " + layerId + " is not in style") : Expected.ofValue(layers.get(at));
    }

    public boolean styleLayerExists(String layerId) {
        return layerIndex(layerId) >= 0;
    }

    public Expected<String, None> removeStyleLayer(String layerId) {
        int at = layerIndex(layerId);
        if (at < 0) return Expected.ofError("Layer " + layerId + " is not in style");
        layers.remove(at);
        return Expected.ofValue(None.getInstance());
    }

    /** Layer ids in drawing order, bottom first. */
    public List<String> getStyleLayers() {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> layer : layers) ids.add((String) layer.get("id"));
        return ids;
    }

    private int layerIndex(String layerId) {
        for (int i = 0; i < layers.size(); i++) if (layerId.equals(layers.get(i).get("id"))) return i;
        return -1;
    }

    /** Merges {@code state} into the feature's state. */
    public Expected<String, None> setFeatureState(String sourceId, String sourceLayerId, String featureId, Map<String, Object> state) {
        if (!sources.containsKey(sourceId)) return Expected.ofError("Source " + sourceId + " is not in style");
        featureStates.computeIfAbsent(sourceId + "/" + sourceLayerId + "/" + featureId, k -> new LinkedHashMap<>()).putAll(state);
        return Expected.ofValue(None.getInstance());
    }

    /**
     * Mapbox's getFeatureState delivers the state to a callback later. This stub returns it at
     * once, and gives an empty map when no state was set.
     */
    public Expected<String, Map<String, Object>> getFeatureState(String sourceId, String sourceLayerId, String featureId) {
        if (!sources.containsKey(sourceId)) return Expected.ofError("Source " + sourceId + " is not in style");
        Map<String, Object> state = featureStates.get(sourceId + "/" + sourceLayerId + "/" + featureId);
        return Expected.ofValue(state == null ? new LinkedHashMap<>() : state);
    }

    /** Removes one key of the feature's state, or all of it when {@code key} is null. */
    public Expected<String, None> removeFeatureState(String sourceId, String sourceLayerId, String featureId, String key) {
        if (!sources.containsKey(sourceId)) return Expected.ofError("Source " + sourceId + " is not in style");
        String at = sourceId + "/" + sourceLayerId + "/" + featureId;
        if (key == null) featureStates.remove(at);
        else if (featureStates.containsKey(at)) featureStates.get(at).remove(key);
        return Expected.ofValue(None.getInstance());
    }
}

/*
 * Implements Dart's style API on one MapboxMap: the style URI, sources and layers. Property values
 * cross the channel as JSON text, parsed with ExtentionsKt.fromJson on the way in and serialized
 * on the way out. Each SDK result wrapped in Expected is unwrapped by check, which
 * MapInterfaceController also uses.
 */
package com.mapbox.maps.mapbox_maps;

import com.mapbox.bindgen.Expected;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.mapbox_maps.pigeons.FlutterError;
import com.mapbox.maps.mapbox_maps.pigeons.StyleManager;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Dart's style calls on one map. A GeoJSON source's inline data object goes to the map as GeoJSON text.
 */
public final class StyleController implements StyleManager {
    private final MapboxMap map;

    public StyleController(MapboxMap map) {
        this.map = map;
    }

    /**
     * An error string becomes a FlutterError with code MapboxStyleException and the error as its
     * message; otherwise the value is returned, and callers that have no use for the value call it
     * only for the throw.
     */
    static <V> V check(Expected<String, V> expected) {
        if (expected.isError()) throw new FlutterError("MapboxStyleException", expected.getError(), null);
        return expected.getValue();
    }

    private static Object sourceValue(String property, String json) {
        Object value = ExtentionsKt.fromJson(json);
        // Only the data property is converted: when it parses to an object, e.g. a
        // FeatureCollection, it is turned back into GeoJSON text, while a URL string or any other
        // value passes through as parsed.
        return property.equals("data") && value instanceof Map ? new JSONObject((Map<?, ?>) value).toString() : value;
    }

    @Override
    public void setStyleURI(String uri) {
        map.setStyleURI(uri);
    }

    @Override
    public String getStyleURI() {
        return map.getStyleURI();
    }

    @Override
    public void addStyleSource(String sourceId, String properties) {
        // properties must parse to a JSON object; the parsed map is a mutable LinkedHashMap, so
        // data can be replaced in place.
        Map<String, Object> values = (Map<String, Object>) ExtentionsKt.fromJson(properties);
        // Same data rule as sourceValue: an inline GeoJSON object is sent as text, and a string
        // such as a URL is left alone.
        if (values.get("data") instanceof Map) values.put("data", new JSONObject((Map<?, ?>) values.get("data")).toString());
        check(map.addStyleSource(sourceId, values));
    }

    @Override
    public void setStyleSourceProperty(String sourceId, String property, String value) {
        check(map.setStyleSourceProperty(sourceId, property, sourceValue(property, value)));
    }

    @Override
    public String getStyleSourceProperties(String sourceId) {
        Map<String, Object> properties = check(map.getStyleSourceProperties(sourceId));
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            Object value = property.getValue();
            try {
                // GeoJSON values are reparsed into a JSONObject so the output nests the object
                // instead of a quoted string; every other value goes through JSONObject.wrap.
                json.put(property.getKey(), value instanceof com.mapbox.geojson.GeoJson ? new JSONObject(((com.mapbox.geojson.GeoJson) value).toJson()) : JSONObject.wrap(value));
            } catch (org.json.JSONException e) {
                // A JSONException from parsing or put is rethrown unchecked, because the interface
                // method declares no checked exceptions.
                throw new IllegalStateException(e);
            }
        }
        return json.toString();
    }

    @Override
    public boolean styleSourceExists(String sourceId) {
        return map.styleSourceExists(sourceId);
    }

    @Override
    public void removeStyleSource(String sourceId) {
        check(map.removeStyleSource(sourceId));
    }

    @Override
    public void addStyleLayer(String properties, String below) {
        // below names the layer to insert under and is passed on unchanged.
        check(map.addStyleLayer((Map<String, Object>) ExtentionsKt.fromJson(properties), below));
    }

    @Override
    public void setStyleLayerProperty(String layerId, String property, String value) {
        // value is any JSON value, e.g. a number, a color string or an expression array.
        check(map.setStyleLayerProperty(layerId, property, ExtentionsKt.fromJson(value)));
    }

    @Override
    public String getStyleLayerProperties(String layerId) {
        return ExtentionsKt.toJson(check(map.getStyleLayerProperties(layerId)));
    }

    @Override
    public boolean styleLayerExists(String layerId) {
        return map.styleLayerExists(layerId);
    }

    @Override
    public void removeStyleLayer(String layerId) {
        check(map.removeStyleLayer(layerId));
    }

    @Override
    public List<String> getStyleLayers() {
        return map.getStyleLayers();
    }
}

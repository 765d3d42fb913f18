/*
 * Converts between the list and map shapes exchanged with Dart and the map SDK's types: GeoJSON
 * point maps, camera option and camera state lists, and JSON text. The controllers use the point
 * and camera conversions on each call, and fromJson and toJson carry the style and feature-state
 * values that Dart sends as strings.
 */
package com.mapbox.maps.mapbox_maps;

import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.EdgeInsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversions between the pigeon forms that Dart sends and the map's types.
 */
public final class ExtentionsKt {
    private ExtentionsKt() {
    }

    /** A GeoJSON point map {type: Point, coordinates: [lng, lat]}. */
    public static Point toPoint(Map<String, Object> map) {
        // The coordinates list is [longitude, latitude]; e.g. {coordinates: [13.4, 52.5]} gives
        // longitude 13.4 and latitude 52.5, and any further entries are not read.
        List<Object> coordinates = (List<Object>) map.get("coordinates");
        return Point.fromLngLat(((Number) coordinates.get(0)).doubleValue(), ((Number) coordinates.get(1)).doubleValue());
    }

    public static Map<String, Object> toMap(Point point) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", "Point");
        map.put("coordinates", Arrays.asList(point.longitude(), point.latitude()));
        return map;
    }

    private static Double toDouble(Object value) {
        // Null stays null, so an absent camera field leaves that part of the camera unchanged;
        // ints and doubles both convert.
        return value == null ? null : ((Number) value).doubleValue();
    }

    /** [center, padding, anchor, zoom, bearing, pitch]; a missing or null value keeps the map's. */
    public static CameraOptions toCameraOptions(List<Object> list) {
        // Short lists are allowed: a list of size 1 sets only the center. Index 2, the anchor, is
        // not read; zoom, bearing and pitch come from indexes 3, 4 and 5.
        Object center = list.size() > 0 ? list.get(0) : null;
        List<Object> padding = list.size() > 1 ? (List<Object>) list.get(1) : null;
        // Padding needs four entries, passed to EdgeInsets in list order, the same order that
        // toFLTCameraState writes them in.
        return new CameraOptions(center == null ? null : toPoint((Map<String, Object>) center),
                padding == null ? null : new EdgeInsets(toDouble(padding.get(0)), toDouble(padding.get(1)), toDouble(padding.get(2)), toDouble(padding.get(3))),
                list.size() > 3 ? toDouble(list.get(3)) : null, list.size() > 4 ? toDouble(list.get(4)) : null, list.size() > 5 ? toDouble(list.get(5)) : null);
    }

    /** [center, padding, zoom, bearing, pitch]. */
    public static List<Object> toFLTCameraState(CameraState state) {
        EdgeInsets padding = state.padding;
        // Unlike the camera options list, this list has no anchor slot, so zoom is at index 2 here
        // rather than 3.
        return Arrays.asList(toMap(state.center), Arrays.asList(padding.getTop(), padding.getLeft(), padding.getBottom(), padding.getRight()), state.zoom, state.bearing, state.pitch);
    }

    /** JSON text as maps, lists and plain values. */
    public static Object fromJson(String json) {
        try {
            return fromJsonValue(new org.json.JSONTokener(json).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not JSON: " + json, e);
        }
    }

    private static Object fromJsonValue(Object value) throws JSONException {
        // JSON null becomes Java null; objects and arrays are rebuilt recursively as
        // LinkedHashMap, in the order keys() yields, and ArrayList, while numbers, strings and
        // booleans pass through unchanged.
        if (value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJsonValue(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(fromJsonValue(((JSONArray) value).get(i)));
            return list;
        }
        return value;
    }

    public static String toJson(Object value) {
        // JSONObject.wrap turns maps, collections and arrays into JSON values and returns null for
        // what it cannot wrap, which is written as the text null.
        return JSONObject.wrap(value) == null ? "null" : JSONObject.wrap(value).toString();
    }
}

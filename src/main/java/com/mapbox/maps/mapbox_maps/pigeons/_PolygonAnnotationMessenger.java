package com.mapbox.maps.mapbox_maps.pigeons;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * The polygon annotations' host API. An annotation is the map {id, geometry (GeoJSON), properties, isDraggable};
 * create takes the same without its id and answers the annotation.
 */
public interface _PolygonAnnotationMessenger {
    Map<String, Object> create(String managerId, Map<String, Object> options);

    void update(String managerId, Map<String, Object> annotation);

    void delete(String managerId, Map<String, Object> annotation);

    void deleteAll(String managerId);

    static void setUp(BinaryMessenger messenger, _PolygonAnnotationMessenger api, String suffix) {
        Map<String, PigeonChannels.Call> methods = new LinkedHashMap<>();
        methods.put("create", args -> api.create((String) args.get(0), (Map<String, Object>) args.get(1)));
        methods.put("update", args -> { api.update((String) args.get(0), (Map<String, Object>) args.get(1)); return null; });
        methods.put("delete", args -> { api.delete((String) args.get(0), (Map<String, Object>) args.get(1)); return null; });
        methods.put("deleteAll", args -> { api.deleteAll((String) args.get(0)); return null; });
        PigeonChannels.setUp(messenger, "_PolygonAnnotationMessenger", suffix, api == null ? null : methods, methods.keySet());
    }
}

package com.mapbox.maps.mapbox_maps.pigeons;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * The annotation managers' host API: create (type circle, polyline, point or polygon; answers the manager's id) and remove.
 */
public interface _AnnotationManager {
    String create(String managerId, String type);

    void removeAnnotationManager(String managerId);

    static void setUp(BinaryMessenger messenger, _AnnotationManager api, String suffix) {
        Map<String, PigeonChannels.Call> methods = new LinkedHashMap<>();
        methods.put("create", args -> api.create((String) args.get(0), (String) args.get(1)));
        methods.put("removeAnnotationManager", args -> { api.removeAnnotationManager((String) args.get(0)); return null; });
        PigeonChannels.setUp(messenger, "_AnnotationManager", suffix, api == null ? null : methods, methods.keySet());
    }
}

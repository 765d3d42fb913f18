/*
 * Declares the map host API for feature states and the tile cache budget, and binds its five
 * methods to per-map channels. setUp casts Dart's positional arguments, answers null for void
 * methods and answers the api's value for the two getters.
 */
package com.mapbox.maps.mapbox_maps.pigeons;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * The map's host API: feature states (as JSON text) and the tile cache budget [size, type] (type 0
 * megabytes, 1 tiles).
 */
public interface _MapInterface {
    void setFeatureState(String sourceId, String sourceLayerId, String featureId, String state);

    String getFeatureState(String sourceId, String sourceLayerId, String featureId);

    void removeFeatureState(String sourceId, String sourceLayerId, String featureId, String stateKey);

    /**
     * budget is passed through as Dart's list, unconverted.
     */
    void setTileCacheBudget(List<Object> budget);

    List<Object> getTileCacheBudget();

    static void setUp(BinaryMessenger messenger, _MapInterface api, String suffix) {
        Map<String, PigeonChannels.Call> methods = new LinkedHashMap<>();
        methods.put("setFeatureState", args -> { api.setFeatureState((String) args.get(0), (String) args.get(1), (String) args.get(2), (String) args.get(3)); return null; });
        methods.put("getFeatureState", args -> api.getFeatureState((String) args.get(0), (String) args.get(1), (String) args.get(2)));
        // stateKey is optional: with only three arguments it arrives as null instead of failing on
        // a missing index.
        methods.put("removeFeatureState", args -> { api.removeFeatureState((String) args.get(0), (String) args.get(1), (String) args.get(2), args.size() > 3 ? (String) args.get(3) : null); return null; });
        methods.put("setTileCacheBudget", args -> { api.setTileCacheBudget((List<Object>) args.get(0)); return null; });
        methods.put("getTileCacheBudget", args -> api.getTileCacheBudget());
        // A null api still visits all five names, so each handler is cleared.
        PigeonChannels.setUp(messenger, "_MapInterface", suffix, api == null ? null : methods, methods.keySet());
    }
}

package com.mapbox.maps.mapbox_maps.pigeons;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * The viewport's host API: transition to a state {type: followPuck, zoom, bearing, pitch} | {type: overview,
 * geometry, padding [top, left, bottom, right], maxZoom} | {type: idle}, with a transition {type: immediate |
 * easing | fly (the default), duration ms}; getState answers the state's type.
 */
public interface _ViewportMessenger {
    void transition(Map<String, Object> state, Map<String, Object> transition);

    String getState();

    static void setUp(BinaryMessenger messenger, _ViewportMessenger api, String suffix) {
        Map<String, PigeonChannels.Call> methods = new LinkedHashMap<>();
        methods.put("transition", args -> { api.transition((Map<String, Object>) args.get(0), args.size() > 1 ? (Map<String, Object>) args.get(1) : null); return null; });
        methods.put("getState", args -> api.getState());
        PigeonChannels.setUp(messenger, "_ViewportMessenger", suffix, api == null ? null : methods, methods.keySet());
    }
}

package com.mapbox.maps.mapbox_maps.pigeons;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * The camera animations' host API: a camera list (as _CameraManager's) and the animation options
 * [duration ms, start delay ms], either may be null.
 */
public interface _AnimationManager {
    void easeTo(List<Object> cameraOptions, List<Object> animationOptions);

    void flyTo(List<Object> cameraOptions, List<Object> animationOptions);

    static void setUp(BinaryMessenger messenger, _AnimationManager api, String suffix) {
        Map<String, PigeonChannels.Call> methods = new LinkedHashMap<>();
        methods.put("easeTo", args -> { api.easeTo((List<Object>) args.get(0), args.size() > 1 ? (List<Object>) args.get(1) : null); return null; });
        methods.put("flyTo", args -> { api.flyTo((List<Object>) args.get(0), args.size() > 1 ? (List<Object>) args.get(1) : null); return null; });
        PigeonChannels.setUp(messenger, "_AnimationManager", suffix, api == null ? null : methods, methods.keySet());
    }
}

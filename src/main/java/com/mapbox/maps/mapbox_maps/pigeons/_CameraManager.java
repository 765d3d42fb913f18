package com.mapbox.maps.mapbox_maps.pigeons;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * The camera's host API. A camera is the list [center, padding, anchor, zoom, bearing, pitch] (center a
 * GeoJSON point, padding [top, left, bottom, right]); a screen point is [x, y].
 */
public interface _CameraManager {
    void setCamera(List<Object> cameraOptions);

    List<Object> getCameraState();

    List<Object> pixelForCoordinate(Map<String, Object> point);

    Map<String, Object> coordinateForPixel(List<Object> pixel);

    static void setUp(BinaryMessenger messenger, _CameraManager api, String suffix) {
        Map<String, PigeonChannels.Call> methods = new LinkedHashMap<>();
        methods.put("setCamera", args -> { api.setCamera((List<Object>) args.get(0)); return null; });
        methods.put("getCameraState", args -> api.getCameraState());
        methods.put("pixelForCoordinate", args -> api.pixelForCoordinate((Map<String, Object>) args.get(0)));
        methods.put("coordinateForPixel", args -> api.coordinateForPixel((List<Object>) args.get(0)));
        PigeonChannels.setUp(messenger, "_CameraManager", suffix, api == null ? null : methods, methods.keySet());
    }
}

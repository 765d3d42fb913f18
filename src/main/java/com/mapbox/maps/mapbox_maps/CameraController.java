/*
 * Forwards Dart's camera calls to one MapboxMap, converting the pigeon lists and GeoJSON point
 * maps with ExtentionsKt in both directions.
 */
package com.mapbox.maps.mapbox_maps;

import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.ScreenCoordinate;
import com.mapbox.maps.mapbox_maps.pigeons._CameraManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Dart's camera calls on one map.
 */
public final class CameraController implements _CameraManager {
    private final MapboxMap map;

    public CameraController(MapboxMap map) {
        this.map = map;
    }

    @Override
    public void setCamera(List<Object> cameraOptions) {
        map.setCamera(ExtentionsKt.toCameraOptions(cameraOptions));
    }

    @Override
    public List<Object> getCameraState() {
        return ExtentionsKt.toFLTCameraState(map.getCameraState());
    }

    @Override
    public List<Object> pixelForCoordinate(Map<String, Object> point) {
        ScreenCoordinate pixel = map.pixelForCoordinate(ExtentionsKt.toPoint(point));
        // The screen pixel goes back as a two-element list [x, y], the same shape that
        // coordinateForPixel reads.
        return Arrays.asList(pixel.getX(), pixel.getY());
    }

    @Override
    public Map<String, Object> coordinateForPixel(List<Object> pixel) {
        // Each pixel entry may be any Number, so ints and doubles from Dart both work; the result
        // is a GeoJSON point map.
        return ExtentionsKt.toMap(map.coordinateForPixel(new ScreenCoordinate(((Number) pixel.get(0)).doubleValue(), ((Number) pixel.get(1)).doubleValue())));
    }
}

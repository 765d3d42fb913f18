/*
 * Registers listeners on a MapView's gesture plugin at construction and forwards each tap, long
 * tap and drag phase to Dart's GestureListener. Each event is sent as [[x, y], point map, state],
 * built by one of two context helpers depending on whether the SDK supplies a map point or a
 * gesture detector.
 */
package com.mapbox.maps.mapbox_maps;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Point;
import com.mapbox.maps.MapView;
import com.mapbox.maps.ScreenCoordinate;
import com.mapbox.maps.mapbox_maps.pigeons.GestureListener;

import gestures.MoveGestureListener;

import java.util.Arrays;
import java.util.List;

/**
 * Tells Dart the map's taps, long taps and drags (started, changed, ended), with the touch position and
 * the map point under it.
 */
public final class GestureController {
    public GestureController(MapView mapView, GestureListener dart) {
        mapView.getGestures().addOnMapClickListener(point -> {
            dart.onTap(context(mapView, point, "ended"));
            // Returning false leaves the click unconsumed, so other click listeners on the map
            // still receive it.
            return false;
        });
        mapView.getGestures().addOnMapLongClickListener(point -> {
            dart.onLongTap(context(mapView, point, "ended"));
            return false;
        });
        mapView.getGestures().addOnMoveListener(new MoveGestureListener() {
            @Override
            public void onMoveBegin(MoveGestureDetector detector) {
                dart.onScroll(context(mapView, detector, "started"));
            }

            @Override
            public boolean onMove(MoveGestureDetector detector) {
                dart.onScroll(context(mapView, detector, "changed"));
                // Returning false leaves the move for the map to handle, so its own panning still
                // runs.
                return false;
            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector) {
                dart.onScroll(context(mapView, detector, "ended"));
            }
        });
    }

    private static List<Object> context(MapView mapView, MoveGestureDetector detector, String state) {
        // Drag positions start from the detector's focal point in screen pixels, and the map point
        // is derived from that pixel.
        ScreenCoordinate at = new ScreenCoordinate(detector.getFocalPoint().x, detector.getFocalPoint().y);
        return Arrays.asList(Arrays.asList(at.getX(), at.getY()), ExtentionsKt.toMap(mapView.getMapboxMap().coordinateForPixel(at)), state);
    }

    private static List<Object> context(MapView mapView, Point point, String state) {
        // Taps arrive as a map point, so here the screen pixel is derived from it instead; taps
        // and long taps are reported with state ended.
        ScreenCoordinate at = mapView.getMapboxMap().pixelForCoordinate(point);
        return Arrays.asList(Arrays.asList(at.getX(), at.getY()), ExtentionsKt.toMap(point), state);
    }
}

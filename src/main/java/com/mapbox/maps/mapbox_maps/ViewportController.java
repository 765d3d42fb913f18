package com.mapbox.maps.mapbox_maps;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.gson.GeometryGeoJson;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.EdgeInsets;
import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.MercatorCoordinate;
import com.mapbox.maps.Projection;
import com.mapbox.maps.mapbox_maps.pigeons.FlutterError;
import com.mapbox.maps.mapbox_maps.pigeons._ViewportMessenger;
import com.mapbox.maps.plugin.gestures.OnMoveListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The viewport of one map. followPuck moves the camera to the location puck (with the state's zoom, bearing
 * and pitch) and keeps it there at each new position; overview fits the camera to a geometry's bounds inside
 * the view less the padding (north up); idle leaves the camera. The transition runs as easeTo, flyTo or at
 * once; a drag by the user ends following (the viewport goes idle).
 */
public final class ViewportController implements _ViewportMessenger {
    private final MapView mapView;
    private final AnimationController animations;
    private String state = "idle";

    public ViewportController(MapView mapView, AnimationController animations) {
        this.mapView = mapView;
        this.animations = animations;
        mapView.getLocation().addOnIndicatorPositionChangedListener(point -> {
            if (state.equals("followPuck")) mapView.getMapboxMap().setCamera(new CameraOptions(point, null, null, null, null));
        });
        mapView.getGestures().addOnMoveListener(new OnMoveListener() {
            @Override
            public void onMoveBegin(MoveGestureDetector detector) {
                state = "idle";
            }

            @Override
            public boolean onMove(MoveGestureDetector detector) {
                return false;
            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector) {
            }
        });
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void transition(Map<String, Object> target, Map<String, Object> transition) {
        String type = (String) target.get("type");
        List<Object> camera;
        if (type.equals("idle")) {
            state = type;
            return;
        } else if (type.equals("followPuck")) {
            Point puck = mapView.getLocation().getPosition();
            if (puck == null) throw new FlutterError("0", "The location puck has no position yet", null);
            camera = Arrays.asList(ExtentionsKt.toMap(puck), null, null, target.get("zoom"), target.get("bearing"), target.get("pitch"));
        } else if (type.equals("overview")) {
            camera = overview(target);
        } else throw new FlutterError("0", "Unknown viewport state " + type, null);
        String kind = transition == null || transition.get("type") == null ? "fly" : (String) transition.get("type");
        List<Object> options = Arrays.asList(transition == null ? null : transition.get("duration"));
        if (kind.equals("immediate")) mapView.getMapboxMap().setCamera(ExtentionsKt.toCameraOptions(camera));
        else if (kind.equals("easing")) animations.easeTo(camera, options);
        else animations.flyTo(camera, options);
        state = type;
    }

    /** The camera that shows the geometry's bounds inside the view less the padding, at most at maxZoom. */
    private List<Object> overview(Map<String, Object> target) {
        MapboxMap map = mapView.getMapboxMap();
        List<Point> points = new ArrayList<>();
        collect(ExtentionsKt.fromJson(GeometryGeoJson.fromJson(new JSONObject((Map<?, ?>) target.get("geometry")).toString()).toJson()), points);
        double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
        for (Point point : points) {
            MercatorCoordinate at = Projection.project(point, 1);
            minX = Math.min(minX, at.getX());
            maxX = Math.max(maxX, at.getX());
            minY = Math.min(minY, at.getY());
            maxY = Math.max(maxY, at.getY());
        }
        List<Object> padding = (List<Object>) target.get("padding");
        EdgeInsets insets = padding == null ? new EdgeInsets(0, 0, 0, 0) : ExtentionsKt.toCameraOptions(Arrays.asList(null, padding)).padding;
        double width = map.getWidth() - insets.getLeft() - insets.getRight(), height = map.getHeight() - insets.getTop() - insets.getBottom();
        double zoom = Math.log(Math.min(width / Math.max(maxX - minX, 1e-9), height / Math.max(maxY - minY, 1e-9))) / Math.log(2);
        Object maxZoom = target.get("maxZoom");
        if (maxZoom != null) zoom = Math.min(zoom, ((Number) maxZoom).doubleValue());
        Point center = Projection.unproject(new MercatorCoordinate((minX + maxX) / 2, (minY + maxY) / 2), 1);
        return Arrays.asList(ExtentionsKt.toMap(center), padding, null, zoom, 0.0, 0.0);
    }

    /** The positions of a GeoJSON geometry's coordinates, at any depth. */
    private static void collect(Object geometry, List<Point> points) {
        if (geometry instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) geometry;
            collect(map.containsKey("coordinates") ? map.get("coordinates") : map.get("geometries"), points);
        } else if (geometry instanceof List) {
            List<Object> list = (List<Object>) geometry;
            if (!list.isEmpty() && list.get(0) instanceof Number) points.add(Point.fromLngLat(((Number) list.get(0)).doubleValue(), ((Number) list.get(1)).doubleValue()));
            else for (Object item : list) collect(item, points);
        }
    }
}

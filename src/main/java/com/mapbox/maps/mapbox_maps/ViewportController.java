/*
 * Runs the map's viewport states for Dart by keeping the current CameraSource and state name.
 * transition switches them, and a drag or pinch by the user drops back to idle. A transition stops
 * the old source, asks the new source for its first camera through a filter that animates to or
 * sets that camera by the transition type, then starts the source's own updates. Puck position
 * changes reach FollowPuck through one listener registered in the constructor, so only the current
 * source reacts.
 */
package com.mapbox.maps.mapbox_maps;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.gson.GeometryGeoJson;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.EdgeInsets;
import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxMap;
import com.mapbox.common.Cancelable;
import com.mapbox.maps.MercatorCoordinate;
import com.mapbox.maps.Projection;
import com.mapbox.maps.mapbox_maps.pigeons.FlutterError;
import com.mapbox.maps.mapbox_maps.pigeons._ViewportMessenger;

import org.json.JSONObject;

import camera.CameraOptionsFilter;
import camera.CameraSource;

import gestures.MoveGestureListener;
import gestures.ScaleGestureListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The viewport of one map. Its states are the tree's camera sources: followPuck moves the camera to the location
 * puck (with the state's zoom, bearing and pitch) and keeps it there at each new position; overview fits the
 * camera to a geometry's bounds inside the view less the padding (north up); idle (no source) leaves the camera.
 * The transition takes the state's first camera (observing its source through a filter) and runs to it as
 * easeTo, flyTo or at once, then the state updates the camera; a drag or a pinch by the user ends following
 * (the viewport goes idle).
 */
public final class ViewportController implements _ViewportMessenger {
    private final MapView mapView;
    private final AnimationController animations;
    /**
     * The state name as Dart gave it: idle, followPuck or overview.
     */
    private String state = "idle";
    /**
     * Null while idle; only this source receives puck moves, and it is stopped on the next
     * transition or gesture.
     */
    private CameraSource current;

    public ViewportController(MapView mapView, AnimationController animations) {
        this.mapView = mapView;
        this.animations = animations;
        // Registered for the map's life; it forwards only while the current source is a
        // FollowPuck.
        mapView.getLocation().addOnIndicatorPositionChangedListener(point -> {
            if (current instanceof FollowPuck) ((FollowPuck) current).moved(point);
        });
        mapView.getGestures().addOnMoveListener(new MoveGestureListener() {
            @Override
            public void onMoveBegin(MoveGestureDetector detector) {
                // A drag start stops the current source, so the source no longer moves the camera
                // during the user's gesture.
                idle();
            }

            @Override
            public boolean onMove(MoveGestureDetector detector) {
                // Returning false leaves the move to the map.
                return false;
            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector) {
            }
        });
        mapView.getGestures().addOnScaleListener(new ScaleGestureListener() {
            @Override
            public void onScaleBegin(StandardScaleGestureDetector detector) {
                idle();
            }

            @Override
            public void onScale(StandardScaleGestureDetector detector) {
            }

            @Override
            public void onScaleEnd(StandardScaleGestureDetector detector) {
            }
        });
    }

    @Override
    public String getState() {
        return state;
    }

    /**
     * Works when already idle, because a null source is skipped.
     */
    private void idle() {
        if (current != null) current.stopUpdatingCamera();
        current = null;
        state = "idle";
    }

    @Override
    public void transition(Map<String, Object> target, Map<String, Object> transition) {
        String type = (String) target.get("type");
        CameraSource next;
        if (type.equals("idle")) {
            idle();
            return;
        } else if (type.equals("followPuck")) {
            // Refused with a FlutterError until the location plugin has a position.
            if (mapView.getLocation().getPosition() == null) throw new FlutterError("0", "The location puck has no position yet", null);
            next = new FollowPuck(target);
        } else if (type.equals("overview")) {
            next = new Overview(ExtentionsKt.toCameraOptions(overview(target)));
        } else throw new FlutterError("0", "Unknown viewport state " + type, null);
        // The transition is a fly when it is absent or has no type, and any type other than
        // immediate or easing also flies. A null duration is passed on to the animation as is.
        String kind = transition == null || transition.get("type") == null ? "fly" : (String) transition.get("type");
        Double duration = transition == null || transition.get("duration") == null ? null : ((Number) transition.get("duration")).doubleValue();
        // The old source is stopped before the new one is observed, so its updates cannot
        // overwrite the new transition's camera.
        idle();
        next.observeDataSource(camera -> {
            if (kind.equals("immediate")) mapView.getMapboxMap().setCamera(camera);
            else if (kind.equals("easing")) animations.easeTo(camera, duration);
            else animations.flyTo(camera, duration);
            // Returning true tells the source the camera was taken, so FollowPuck drops this
            // observer and the transition runs once.
            return true;
        });
        // Started after observing, so the first camera comes from the transition and later
        // positions come from the source.
        next.startUpdatingCamera();
        current = next;
        state = type;
    }

    /** followPuck: a camera at each puck position, handed to its observers until one accepts it, and set while updating. */
    private final class FollowPuck implements CameraSource {
        /**
         * A null field leaves that part of the camera as the map has it.
         */
        private final Double zoom, bearing, pitch;
        /**
         * Filters still waiting for a camera, added by observeDataSource when there is no position
         * yet or the first camera is refused.
         */
        private final List<CameraOptionsFilter> observers = new ArrayList<>();
        /**
         * True between startUpdatingCamera and stopUpdatingCamera; only then does a puck move set
         * the camera.
         */
        private boolean updating;

        FollowPuck(Map<String, Object> target) {
            zoom = number(target.get("zoom"));
            bearing = number(target.get("bearing"));
            pitch = number(target.get("pitch"));
        }

        private CameraOptions camera(Point puck) {
            return new CameraOptions(puck, null, zoom, bearing, pitch);
        }

        void moved(Point puck) {
            CameraOptions camera = camera(puck);
            // Each waiting observer is offered the full camera; those that accept are removed, and
            // the rest wait for the next position.
            observers.removeIf(observer -> observer.accepts(camera));
            // Updates set only the center, so a zoom, bearing or pitch changed by the user or by
            // an animation is kept.
            if (updating) mapView.getMapboxMap().setCamera(new CameraOptions(puck, null, null, null, null));
        }

        @Override
        public void startUpdatingCamera() {
            updating = true;
        }

        @Override
        public Cancelable observeDataSource(CameraOptionsFilter filter) {
            Point puck = mapView.getLocation().getPosition();
            // With a known position the filter gets a camera at once, and on acceptance there is
            // nothing to cancel; otherwise it waits in observers for moved.
            if (puck != null && filter.accepts(camera(puck))) return () -> { };
            observers.add(filter);
            return () -> observers.remove(filter);
        }

        @Override
        public void stopUpdatingCamera() {
            updating = false;
        }
    }

    /** overview: one camera, which its observers get at once. */
    private static final class Overview implements CameraSource {
        private final CameraOptions camera;

        Overview(CameraOptions camera) {
            this.camera = camera;
        }

        @Override
        public void startUpdatingCamera() {
        }

        @Override
        public Cancelable observeDataSource(CameraOptionsFilter filter) {
            // The filter's answer is not used, since there is no other camera to offer.
            filter.accepts(camera);
            return () -> { };
        }

        @Override
        public void stopUpdatingCamera() {
        }
    }

    private static Double number(Object value) {
        return value == null ? null : ((Number) value).doubleValue();
    }

    /** The camera that shows the geometry's bounds inside the view less the padding, at most at maxZoom. */
    private List<Object> overview(Map<String, Object> target) {
        MapboxMap map = mapView.getMapboxMap();
        List<Point> points = new ArrayList<>();
        // The geometry is parsed by the GeoJSON library and written back to text before fromJson,
        // so collect walks a plain map of that geometry.
        collect(ExtentionsKt.fromJson(GeometryGeoJson.fromJson(new JSONObject((Map<?, ?>) target.get("geometry")).toString()).toJson()), points);
        double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
        for (Point point : points) {
            // Bounds are taken in projected Mercator coordinates at scale 1, so fitting them is a
            // matter of fitting an on-screen rectangle.
            MercatorCoordinate at = Projection.project(point, 1);
            minX = Math.min(minX, at.getX());
            maxX = Math.max(maxX, at.getX());
            minY = Math.min(minY, at.getY());
            maxY = Math.max(maxY, at.getY());
        }
        List<Object> padding = (List<Object>) target.get("padding");
        // Padding is parsed through toCameraOptions, so it uses the same list order as camera
        // padding; absent padding means zero insets.
        EdgeInsets insets = padding == null ? new EdgeInsets(0, 0, 0, 0) : ExtentionsKt.toCameraOptions(Arrays.asList(null, padding)).padding;
        double width = map.getWidth() - insets.getLeft() - insets.getRight(), height = map.getHeight() - insets.getTop() - insets.getBottom();
        // Zoom is log2 of the smaller ratio of available pixels to projected span. Example: 1024
        // by 512 pixels over a span of 1 by 1 gives ratios 1024 and 512, so the zoom is log2(512)
        // = 9. The 1e-9 floor keeps a single point, or a line along one axis, from dividing by
        // zero.
        double zoom = Math.log(Math.min(width / Math.max(maxX - minX, 1e-9), height / Math.max(maxY - minY, 1e-9))) / Math.log(2);
        Object maxZoom = target.get("maxZoom");
        // maxZoom only lowers the zoom, which matters for a single point, where the floor makes
        // the fitted zoom very large.
        if (maxZoom != null) zoom = Math.min(zoom, ((Number) maxZoom).doubleValue());
        // The center is the middle of the projected box, unprojected, rather than the average of
        // the latitudes.
        Point center = Projection.unproject(new MercatorCoordinate((minX + maxX) / 2, (minY + maxY) / 2), 1);
        // The list is in toCameraOptions order: the anchor slot is null, bearing and pitch are 0
        // for a north-up, flat view, and the target's padding list stays on the camera.
        return Arrays.asList(ExtentionsKt.toMap(center), padding, null, zoom, 0.0, 0.0);
    }

    /** The positions of a GeoJSON geometry's coordinates, at any depth. */
    private static void collect(Object geometry, List<Point> points) {
        if (geometry instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) geometry;
            // It follows a geometry's coordinates or a collection's geometries; other keys, such
            // as type, are not read.
            collect(map.containsKey("coordinates") ? map.get("coordinates") : map.get("geometries"), points);
        } else if (geometry instanceof List) {
            List<Object> list = (List<Object>) geometry;
            // A list that starts with a number is one position [lng, lat]; any other list is
            // walked item by item, so any nesting depth works and an empty list adds nothing.
            if (!list.isEmpty() && list.get(0) instanceof Number) points.add(Point.fromLngLat(((Number) list.get(0)).doubleValue(), ((Number) list.get(1)).doubleValue()));
            else for (Object item : list) collect(item, points);
        }
    }
}

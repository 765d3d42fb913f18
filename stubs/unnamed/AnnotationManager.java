// Stand-in for the Mapbox Maps SDK's annotation manager (the SDK is a renderer, not served; the tree's
// CircleAnnotation and TranslatedPolylineAnnotation report to it). It keeps its annotations,
// shows them to the style as one GeoJSON source and one layer (each data-driven property that an annotation
// sets becomes a ["get", name] value of the layer), and finds the topmost annotation under a tap, long press
// or drag of the map view: a circle within its radius and stroke, a line within half its width, an icon within
// its box, a polygon inside its outer ring, each with a
// tolerance of TAP_TOLERANCE pixels. The feature found goes to the tree's AnnotationInteractionHandler (click,
// long click, drag start) with the annotation's id under getIdPropertyName(); a drag that starts on a draggable
// annotation moves it (its offsetGeometry) instead of the camera.
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.ScreenCoordinate;
import com.mapbox.maps.interactions.FeaturesetFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import gestures.MoveGestureListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnnotationManager {
    public static final double TAP_TOLERANCE = 8;

    public final String layerType;
    public final String sourceId;
    public final String layerId;
    public final LinkedHashMap<String, BaseAnnotation> annotationMap = new LinkedHashMap<>();
    /** Annotations moved aside while dragged: stays empty, as a drag here keeps its annotation in annotationMap. */
    public final LinkedHashMap<String, BaseAnnotation> dragAnnotationMap = new LinkedHashMap<>();
    public final ArrayList<ClickListenerEntry> clickListeners = new ArrayList<>();
    public final ArrayList<LongClickListenerEntry> longClickListeners = new ArrayList<>();
    public final ArrayList<OnAnnotationDragListener> dragListeners = new ArrayList<>();
    /** Selection listeners: none is registered by the plugin. */
    public final ArrayList<Object> interactionListeners = new ArrayList<>();
    public BaseAnnotation draggingAnnotation;
    private final Set<String> dataDrivenProperties = new LinkedHashSet<>();
    /** The layer's own (not data-driven) properties that the manager was given. */
    public final Map<String, Object> layerProperties = new LinkedHashMap<>();
    private final MapboxMap map;
    private final MapProjection projection;

    /** layerType: circle, line, symbol or fill. */
    public AnnotationManager(MapView mapView, String layerType, String id) {
        this.layerType = layerType;
        this.map = mapView.getMapboxMap();
        this.projection = new MapProjection(map);
        sourceId = "mbx-annotation-source-" + id;
        layerId = "mbx-annotation-layer-" + id;
        AnnotationInteractionHandler click = new AnnotationInteractionHandler(this, annotationMap, 0);
        AnnotationInteractionHandler dragStart = new AnnotationInteractionHandler(this, annotationMap, 1);
        AnnotationInteractionHandler longClick = new AnnotationInteractionHandler(this, annotationMap, 2);
        mapView.getGestures().addOnMapClickListener(point -> interact(click, map.pixelForCoordinate(point)));
        mapView.getGestures().addOnMapLongClickListener(point -> interact(longClick, map.pixelForCoordinate(point)));
        mapView.getGestures().addOnMoveListener(new MoveGestureListener() {
            private boolean begun;

            @Override
            public void onMoveBegin(MoveGestureDetector detector) {
                begun = true;
            }

            @Override
            public boolean onMove(MoveGestureDetector detector) {
                if (begun) {
                    // the drag takes the annotation under the finger's first position
                    begun = false;
                    interact(dragStart, new ScreenCoordinate(detector.getMoveObject(0).getInitialX(), detector.getMoveObject(0).getInitialY()));
                }
                BaseAnnotation annotation = draggingAnnotation;
                if (annotation == null) return false;
                Geometry moved = annotation.offsetGeometry(projection, detector.getMoveObject(0));
                if (moved != null) {
                    annotation.geometry = moved;
                    refresh();
                    for (OnAnnotationDragListener listener : new ArrayList<>(dragListeners)) listener.onAnnotationDrag(annotation);
                }
                return true;
            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector) {
                BaseAnnotation annotation = draggingAnnotation;
                if (annotation == null) return;
                draggingAnnotation = null;
                for (OnAnnotationDragListener listener : new ArrayList<>(dragListeners)) listener.onAnnotationDragFinished(annotation);
            }
        });
    }

    /** The name of the feature property that holds each annotation's id. */
    public String getIdPropertyName() {
        return "annotation-id";
    }

    /** Hands the feature drawn under the pixel, if any, to the handler; true when a listener took it. */
    private boolean interact(AnnotationInteractionHandler handler, ScreenCoordinate pixel) {
        BaseAnnotation annotation = annotationAt(pixel);
        if (annotation == null) return false;
        return Boolean.TRUE.equals(handler.invoke(new FeaturesetFeature(properties(annotation)), null));
    }

    private JSONObject properties(BaseAnnotation annotation) {
        try {
            return new JSONObject(annotation.jsonObject.toString()).put(getIdPropertyName(), annotation.id);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void markProperty(String property) {
        dataDrivenProperties.add(property);
    }

    public void add(BaseAnnotation annotation) {
        annotationMap.put(annotation.id, annotation);
        refresh();
    }

    public void delete(String id) {
        annotationMap.remove(id);
        refresh();
    }

    /** The style gets the annotations as features of the manager's source, drawn by its layer. */
    public void refresh() {
        List<Feature> features = new ArrayList<>();
        for (BaseAnnotation annotation : annotationMap.values()) {
            annotation.removeUnsupportedProperties();
            features.add(Feature.fromGeometry(annotation.geometry, annotation.jsonObject, annotation.id));
        }
        Map<String, Object> source = new LinkedHashMap<>();
        source.put("type", "geojson");
        source.put("data", FeatureCollection.fromFeatures(features).toJson());
        if (map.styleSourceExists(sourceId)) map.setStyleSourceProperty(sourceId, "data", source.get("data"));
        else map.addStyleSource(sourceId, source);
        if (!map.styleLayerExists(layerId)) {
            Map<String, Object> layer = new LinkedHashMap<>();
            layer.put("id", layerId);
            layer.put("type", layerType);
            layer.put("source", sourceId);
            map.addStyleLayer(layer, null);
        }
        for (String property : dataDrivenProperties) map.setStyleLayerProperty(layerId, property, Arrays.asList("get", property));
        for (Map.Entry<String, Object> property : layerProperties.entrySet()) map.setStyleLayerProperty(layerId, property.getKey(), property.getValue());
    }

    public void setLayerProperty(String name, Object value) {
        layerProperties.put(name, value);
        refresh();
    }

    private static double number(JsonObject properties, String name, double fallback) {
        JsonElement value = properties.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsDouble();
    }

    /** The topmost (last added) annotation drawn under the pixel, or null. */
    public BaseAnnotation annotationAt(ScreenCoordinate pixel) {
        List<BaseAnnotation> annotations = new ArrayList<>(annotationMap.values());
        for (int i = annotations.size() - 1; i >= 0; i--) {
            BaseAnnotation annotation = annotations.get(i);
            if (distance(annotation.geometry, pixel) <= reach(annotation.jsonObject) + TAP_TOLERANCE) return annotation;
        }
        return null;
    }

    /** How far from its geometry an annotation is drawn, in pixels (an icon: half its 24 px box times icon-size). */
    private double reach(JsonObject properties) {
        if (layerType.equals("circle")) return number(properties, "circle-radius", 5) + number(properties, "circle-stroke-width", 0);
        if (layerType.equals("symbol")) return 12 * number(properties, "icon-size", 1);
        return layerType.equals("line") ? number(properties, "line-width", 1) / 2 : 0;
    }

    private double distance(Geometry geometry, ScreenCoordinate pixel) {
        if (geometry instanceof Point) {
            ScreenCoordinate at = map.pixelForCoordinate((Point) geometry);
            // an icon is a square box, a circle round
            return layerType.equals("symbol") ? Math.max(Math.abs(at.getX() - pixel.getX()), Math.abs(at.getY() - pixel.getY())) : Math.hypot(at.getX() - pixel.getX(), at.getY() - pixel.getY());
        }
        List<Point> points;
        if (geometry instanceof Polygon) {
            // inside the outer ring (even-odd rule on the screen), else the distance to its edge
            points = ((Polygon) geometry).coordinates().get(0);
            boolean inside = false;
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                ScreenCoordinate a = map.pixelForCoordinate(points.get(i)), b = map.pixelForCoordinate(points.get(j));
                if ((a.getY() > pixel.getY()) != (b.getY() > pixel.getY()) && pixel.getX() < (b.getX() - a.getX()) * (pixel.getY() - a.getY()) / (b.getY() - a.getY()) + a.getX()) inside = !inside;
            }
            if (inside) return 0;
        } else points = ((LineString) geometry).coordinates();
        double nearest = Double.POSITIVE_INFINITY;
        for (int i = 0; i + 1 < points.size(); i++) {
            ScreenCoordinate a = map.pixelForCoordinate(points.get(i)), b = map.pixelForCoordinate(points.get(i + 1));
            double dx = b.getX() - a.getX(), dy = b.getY() - a.getY(), length = dx * dx + dy * dy;
            double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((pixel.getX() - a.getX()) * dx + (pixel.getY() - a.getY()) * dy) / length));
            nearest = Math.min(nearest, Math.hypot(a.getX() + t * dx - pixel.getX(), a.getY() + t * dy - pixel.getY()));
        }
        return nearest;
    }
}

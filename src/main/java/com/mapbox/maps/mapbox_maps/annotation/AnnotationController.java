package com.mapbox.maps.mapbox_maps.annotation;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.geojson.gson.GeometryGeoJson;
import com.mapbox.maps.MapView;
import com.mapbox.maps.mapbox_maps.ExtentionsKt;
import com.mapbox.maps.mapbox_maps.pigeons.FlutterError;
import com.mapbox.maps.mapbox_maps.pigeons._AnnotationManager;
import com.mapbox.maps.mapbox_maps.pigeons._CircleAnnotationMessenger;
import com.mapbox.maps.mapbox_maps.pigeons._PointAnnotationMessenger;
import com.mapbox.maps.mapbox_maps.pigeons._PolygonAnnotationMessenger;
import com.mapbox.maps.mapbox_maps.pigeons._PolylineAnnotationMessenger;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation;

import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import unnamed.BaseAnnotation;
import unnamed.CircleAnnotation;
import unnamed.PropertyRemover;
import unnamed.TranslatedPolylineAnnotation;

/**
 * The annotation managers of one map, and their circle, polyline, point and polygon annotations (the tree's
 * CircleAnnotation and TranslatedPolylineAnnotation, the SDK's other two). Each manager's clicks, long clicks
 * and drags go to Dart on On{Circle,Polyline,Point,Polygon}AnnotationClickListener.{onAnnotationClick, onAnnotationLongClick,
 * onAnnotationDragStarted, onAnnotationDrag, onAnnotationDragEnd}.SUFFIX with the annotation.
 */
public final class AnnotationController implements _AnnotationManager {
    private final MapView mapView;
    private final BinaryMessenger messenger;
    private final String suffix;
    private final Map<String, PropertyRemover> managers = new LinkedHashMap<>();

    public AnnotationController(MapView mapView, BinaryMessenger messenger, String suffix) {
        this.mapView = mapView;
        this.messenger = messenger;
        this.suffix = suffix;
        _AnnotationManager.setUp(messenger, this, suffix);
        _CircleAnnotationMessenger.setUp(messenger, new Messenger("circle"), suffix);
        _PolylineAnnotationMessenger.setUp(messenger, new Messenger("line"), suffix);
        _PointAnnotationMessenger.setUp(messenger, new Messenger("symbol"), suffix);
        _PolygonAnnotationMessenger.setUp(messenger, new Messenger("fill"), suffix);
    }

    @Override
    public String create(String managerId, String type) {
        String id = managerId != null ? managerId : UUID.randomUUID().toString();
        if (managers.containsKey(id)) throw new FlutterError("0", "Annotation manager " + id + " already exists", null);
        String layerType = type.equals("circle") ? "circle" : type.equals("polyline") ? "line" : type.equals("point") ? "symbol" : type.equals("polygon") ? "fill" : null;
        if (layerType == null) throw new FlutterError("0", "Unknown annotation type " + type, null);
        PropertyRemover manager = new PropertyRemover(mapView, layerType, id);
        String kind = Character.toUpperCase(type.charAt(0)) + type.substring(1);
        manager.clickListeners.add(annotation -> send(kind, "onAnnotationClick", annotation));
        manager.longClickListeners.add(annotation -> send(kind, "onAnnotationLongClick", annotation));
        manager.dragListeners.add(new PropertyRemover.DragListener() {
            @Override
            public void onAnnotationDragStarted(BaseAnnotation annotation) {
                send(kind, "onAnnotationDragStarted", annotation);
            }

            @Override
            public void onAnnotationDrag(BaseAnnotation annotation) {
                send(kind, "onAnnotationDrag", annotation);
            }

            @Override
            public void onAnnotationDragFinished(BaseAnnotation annotation) {
                send(kind, "onAnnotationDragEnd", annotation);
            }
        });
        managers.put(id, manager);
        return id;
    }

    @Override
    public void removeAnnotationManager(String managerId) {
        PropertyRemover manager = manager(managerId);
        manager.annotationMap.clear();
        mapView.getMapboxMap().removeStyleLayer(manager.layerId);
        mapView.getMapboxMap().removeStyleSource(manager.sourceId);
        managers.remove(managerId);
    }

    private PropertyRemover manager(String managerId) {
        PropertyRemover manager = managers.get(managerId);
        if (manager == null) throw new FlutterError("0", "No manager found with id: " + managerId, null);
        return manager;
    }

    private boolean send(String kind, String event, BaseAnnotation annotation) {
        new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.mapbox_maps_flutter.On" + kind + "AnnotationClickListener." + event + "." + suffix, StandardMessageCodec.INSTANCE)
                .send(Collections.singletonList(toMap(annotation)));
        return false;
    }

    static Map<String, Object> toMap(BaseAnnotation annotation) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", annotation.id);
        map.put("geometry", ExtentionsKt.fromJson(annotation.geometry.toJson()));
        JsonObject properties = annotation.jsonObject.deepCopy();
        properties.remove(annotation.getClass().getSimpleName().replace("Translated", ""));
        map.put("properties", ExtentionsKt.fromJson(properties.toString()));
        map.put("isDraggable", annotation.isDraggable);
        return map;
    }

    /** One messenger for each annotation type: its annotations live in the manager named by each call. */
    private final class Messenger implements _CircleAnnotationMessenger, _PolylineAnnotationMessenger, _PointAnnotationMessenger, _PolygonAnnotationMessenger {
        private final String layerType;

        Messenger(String layerType) {
            this.layerType = layerType;
        }

        private PropertyRemover typed(String managerId) {
            PropertyRemover manager = manager(managerId);
            if (!manager.layerType.equals(layerType)) throw new FlutterError("0", "Manager " + managerId + " holds " + manager.layerType + " annotations", null);
            return manager;
        }

        private BaseAnnotation annotation(PropertyRemover manager, String id, Map<String, Object> options) {
            Geometry geometry = GeometryGeoJson.fromJson(new JSONObject((Map<?, ?>) options.get("geometry")).toString());
            Object given = options.get("properties");
            JsonObject properties = JsonParser.parseString(given == null ? "{}" : new JSONObject((Map<?, ?>) given).toString()).getAsJsonObject();
            BaseAnnotation annotation = layerType.equals("circle") ? new CircleAnnotation(id, manager, properties, (Point) geometry)
                    : layerType.equals("line") ? new TranslatedPolylineAnnotation(id, manager, properties, (LineString) geometry)
                    : layerType.equals("symbol") ? new PointAnnotation(id, manager, properties, (Point) geometry)
                    : new PolygonAnnotation(id, manager, properties, (Polygon) geometry);
            annotation.isDraggable = Boolean.TRUE.equals(options.get("isDraggable"));
            return annotation;
        }

        @Override
        public Map<String, Object> create(String managerId, Map<String, Object> options) {
            PropertyRemover manager = typed(managerId);
            BaseAnnotation annotation = annotation(manager, UUID.randomUUID().toString(), options);
            manager.add(annotation);
            return toMap(annotation);
        }

        @Override
        public void update(String managerId, Map<String, Object> annotation) {
            PropertyRemover manager = typed(managerId);
            String id = (String) annotation.get("id");
            if (!manager.annotationMap.containsKey(id)) throw new FlutterError("0", "Annotation " + id + " has not been added on the map", null);
            manager.add(annotation(manager, id, annotation));
        }

        @Override
        public void delete(String managerId, Map<String, Object> annotation) {
            PropertyRemover manager = typed(managerId);
            String id = (String) annotation.get("id");
            if (!manager.annotationMap.containsKey(id)) throw new FlutterError("0", "Annotation " + id + " has not been added on the map", null);
            manager.delete(id);
        }

        @Override
        public void deleteAll(String managerId) {
            PropertyRemover manager = typed(managerId);
            manager.annotationMap.clear();
            manager.refresh();
        }
    }
}

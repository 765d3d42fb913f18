/*
 * Bridges Dart's annotation calls to the map. _AnnotationManager.create builds an
 * AnnotationManager for an id, wires its click, long-click and drag listeners back to Dart, and
 * stores it in managers. The four type messengers then look that manager up by id on every
 * annotation call, so a manager must be created before any messenger call names it. Annotations
 * cross the channel as the map built by toMap, and they come back in through Messenger.annotation,
 * which parses their GeoJSON geometry and JSON properties. Removing a manager clears its
 * annotations and deletes its style layer and source.
 */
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
import com.mapbox.maps.mapbox_maps.pigeons.IconAnchor;
import com.mapbox.maps.mapbox_maps.pigeons.IconTextFit;
import com.mapbox.maps.mapbox_maps.pigeons.TextAnchor;
import com.mapbox.maps.mapbox_maps.pigeons.TextJustify;
import com.mapbox.maps.mapbox_maps.pigeons.TextTransform;
import com.mapbox.maps.mapbox_maps.pigeons._AnnotationManager;
import com.mapbox.maps.mapbox_maps.pigeons._CircleAnnotationMessenger;
import com.mapbox.maps.mapbox_maps.pigeons._PointAnnotationMessenger;
import com.mapbox.maps.mapbox_maps.pigeons._PolygonAnnotationMessenger;
import com.mapbox.maps.mapbox_maps.pigeons._PolylineAnnotationMessenger;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import app.support.SymbolEnums;

import styles.IconAnchorType;
import styles.IconTextFitType;
import styles.TextAnchorType;
import styles.TextJustifyType;
import styles.TextTransformType;

import unnamed.OnAnnotationDragListener;
import unnamed.BaseAnnotation;
import unnamed.CircleAnnotation;
import unnamed.ClickListenerEntry;
import unnamed.LongClickListenerEntry;
import unnamed.AnnotationManager;
import unnamed.TranslatedPolylineAnnotation;

/**
 * The annotation managers of one map, and their circle, polyline, point and polygon annotations (the tree's
 * CircleAnnotation and TranslatedPolylineAnnotation, the SDK's other two). Each manager's clicks, long clicks
 * and drags go to Dart on On{Circle,Polyline,Point,Polygon}AnnotationClickListener.{onAnnotationClick, onAnnotationLongClick,
 * onAnnotationDragStarted, onAnnotationDrag, onAnnotationDragEnd}.SUFFIX with the annotation.
 */
public final class AnnotationController implements _AnnotationManager {
    /**
     * The map whose style holds each manager's layer and source; removeAnnotationManager deletes
     * them through it.
     */
    private final MapView mapView;
    private final BinaryMessenger messenger;
    /**
     * Appended to every outgoing listener channel name, so that events reach the Dart side of this
     * one map.
     */
    private final String suffix;
    /**
     * Managers by id, filled by create and emptied by removeAnnotationManager; the LinkedHashMap
     * keeps creation order.
     */
    private final Map<String, AnnotationManager> managers = new LinkedHashMap<>();

    public AnnotationController(MapView mapView, BinaryMessenger messenger, String suffix) {
        this.mapView = mapView;
        this.messenger = messenger;
        this.suffix = suffix;
        // All five host APIs register under the same suffix. Each type messenger is keyed by its
        // style layer type, not by the Dart type name, and typed() compares that key with the
        // manager's layerType.
        _AnnotationManager.setUp(messenger, this, suffix);
        _CircleAnnotationMessenger.setUp(messenger, new Messenger("circle"), suffix);
        _PolylineAnnotationMessenger.setUp(messenger, new Messenger("line"), suffix);
        _PointAnnotationMessenger.setUp(messenger, new Messenger("symbol"), suffix);
        _PolygonAnnotationMessenger.setUp(messenger, new Messenger("fill"), suffix);
    }

    @Override
    public String create(String managerId, String type) {
        // A null id gets a random UUID, so Dart may leave the choice to the host; a given id that
        // is already in managers is refused rather than replaced.
        String id = managerId != null ? managerId : UUID.randomUUID().toString();
        if (managers.containsKey(id)) throw new FlutterError("0", "Annotation manager " + id + " already exists", null);
        // Maps Dart's type to the style layer type: polyline to line, point to symbol and polygon
        // to fill. Any other string gives null, which leads to the error below.
        String layerType = type.equals("circle") ? "circle" : type.equals("polyline") ? "line" : type.equals("point") ? "symbol" : type.equals("polygon") ? "fill" : null;
        if (layerType == null) throw new FlutterError("0", "Unknown annotation type " + type, null);
        AnnotationManager manager = new AnnotationManager(mapView, layerType, id);
        // Capitalised for the listener channel name, so that "circle" becomes "Circle" and gives
        // OnCircleAnnotationClickListener.
        String kind = Character.toUpperCase(type.charAt(0)) + type.substring(1);
        // Polyline takes the final 3, since every unknown type was already rejected above; for
        // example, point gives 1.
        int entryKind = type.equals("circle") ? 0 : type.equals("point") ? 1 : type.equals("polygon") ? 2 : 3;
        manager.clickListeners.add(new ClickListenerEntry(this, kind, entryKind));
        manager.longClickListeners.add(new LongClickListenerEntry(this, kind, entryKind));
        // Drag events go to the same listener channel as clicks, and the SDK's finished callback
        // is sent as onAnnotationDragEnd.
        manager.dragListeners.add(new OnAnnotationDragListener() {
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
        // The manager is stored only after its listeners are attached, so a constructor failure
        // leaves no half-built manager in the map.
        managers.put(id, manager);
        return id;
    }

    @Override
    public void removeAnnotationManager(String managerId) {
        // Looks the manager up first, so an unknown id throws before any style change is made.
        AnnotationManager manager = manager(managerId);
        manager.annotationMap.clear();
        // The layer that draws from the source is removed before the source itself, and the map
        // entry is dropped last.
        mapView.getMapboxMap().removeStyleLayer(manager.layerId);
        mapView.getMapboxMap().removeStyleSource(manager.sourceId);
        managers.remove(managerId);
    }

    private AnnotationManager manager(String managerId) {
        AnnotationManager manager = managers.get(managerId);
        if (manager == null) throw new FlutterError("0", "No manager found with id: " + managerId, null);
        return manager;
    }

    /** A click on an annotation of a manager: Dart's On{kind}AnnotationClickListener hears it; false lets other listeners hear it too. */
    public static boolean onAnnotationClick(AnnotationController owner, String kind, BaseAnnotation annotation) {
        return owner.send(kind, "onAnnotationClick", annotation);
    }

    /**
     * Sends the long click to Dart as the onAnnotationLongClick event of the same listener
     * channel, and always answers false.
     */
    public static boolean onAnnotationLongClick(AnnotationController owner, String kind, BaseAnnotation annotation) {
        return owner.send(kind, "onAnnotationLongClick", annotation);
    }

    /**
     * Fire-and-forget: there is no reply handler, so Dart's answer is ignored and the result is
     * always false. For kind Circle and event onAnnotationClick, the channel is
     * dev.flutter.pigeon.mapbox_maps_flutter.OnCircleAnnotationClickListener.onAnnotationClick.SUFFIX,
     * and the message is a one-element list holding toMap's result.
     */
    private boolean send(String kind, String event, BaseAnnotation annotation) {
        new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.mapbox_maps_flutter.On" + kind + "AnnotationClickListener." + event + "." + suffix, StandardMessageCodec.INSTANCE)
                .send(Collections.singletonList(toMap(annotation)));
        return false;
    }

    /**
     * Builds the map that Dart reads as an annotation, the same shape that create answers and that
     * listener events carry. The properties are a deep copy of the annotation's JSON, so removing
     * a key leaves the annotation itself unchanged. The removed key is the class's simple name
     * without "Translated": TranslatedPolylineAnnotation drops PolylineAnnotation, and
     * CircleAnnotation drops CircleAnnotation.
     */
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
        /**
         * One of circle, line, symbol or fill; it picks the annotation class in annotation() and
         * must match the manager's layerType.
         */
        private final String layerType;

        Messenger(String layerType) {
            this.layerType = layerType;
        }

        /**
         * Rejects a manager of another type; for example, passing a polyline manager's id to the
         * circle messenger throws "Manager ID holds line annotations".
         */
        private AnnotationManager typed(String managerId) {
            AnnotationManager manager = manager(managerId);
            if (!manager.layerType.equals(layerType)) throw new FlutterError("0", "Manager " + managerId + " holds " + manager.layerType + " annotations", null);
            return manager;
        }

        /**
         * The geometry arrives as a decoded GeoJSON map and is turned back into text for
         * GeometryGeoJson, and missing properties become an empty object. A geometry of the wrong
         * kind, such as a LineString sent for a circle, fails the cast, and the channel answers
         * with an error.
         */
        private BaseAnnotation annotation(AnnotationManager manager, String id, Map<String, Object> options) {
            Geometry geometry = GeometryGeoJson.fromJson(new JSONObject((Map<?, ?>) options.get("geometry")).toString());
            Object given = options.get("properties");
            JsonObject properties = JsonParser.parseString(given == null ? "{}" : new JSONObject((Map<?, ?>) given).toString()).getAsJsonObject();
            BaseAnnotation annotation = layerType.equals("circle") ? new CircleAnnotation(id, manager, properties, (Point) geometry)
                    : layerType.equals("line") ? new TranslatedPolylineAnnotation(id, manager, properties, (LineString) geometry)
                    : layerType.equals("symbol") ? new PointAnnotation(id, manager, properties, (Point) geometry)
                    : new PolygonAnnotation(id, manager, properties, (Polygon) geometry);
            // Only a real Boolean true makes the annotation draggable; an absent value, null or
            // any other value gives false.
            annotation.isDraggable = Boolean.TRUE.equals(options.get("isDraggable"));
            return annotation;
        }

        @Override
        public Map<String, Object> create(String managerId, Map<String, Object> options) {
            AnnotationManager manager = typed(managerId);
            // Any id in options is ignored: each new annotation gets a fresh UUID, and the answer
            // carries that id back to Dart.
            BaseAnnotation annotation = annotation(manager, UUID.randomUUID().toString(), options);
            manager.add(annotation);
            return toMap(annotation);
        }

        @Override
        public void update(String managerId, Map<String, Object> annotation) {
            AnnotationManager manager = typed(managerId);
            String id = (String) annotation.get("id");
            // Only ids already in the manager can be updated. The annotation is rebuilt from the
            // whole map (geometry, properties and isDraggable) under the same id and handed to
            // manager.add.
            if (!manager.annotationMap.containsKey(id)) throw new FlutterError("0", "Annotation " + id + " has not been added on the map", null);
            manager.add(annotation(manager, id, annotation));
        }

        @Override
        public void delete(String managerId, Map<String, Object> annotation) {
            AnnotationManager manager = typed(managerId);
            String id = (String) annotation.get("id");
            // Unknown ids throw instead of being ignored.
            if (!manager.annotationMap.containsKey(id)) throw new FlutterError("0", "Annotation " + id + " has not been added on the map", null);
            manager.delete(id);
        }

        @Override
        public void deleteAll(String managerId) {
            AnnotationManager manager = typed(managerId);
            // Unlike delete, this needs no ids and checks none.
            manager.annotationMap.clear();
            manager.refresh();
        }

        /** A symbol property's style enum from its value ("top-left" is TOP_LEFT), or null when unset. */
        private <E extends Enum<E>> E styleValue(String managerId, String property, Class<E> type) {
            Object value = typed(managerId).layerProperties.get(property);
            // Upper-cases with Locale.ROOT so the result does not depend on the device locale; a
            // Turkish locale, for example, would map i to a dotted capital. A stored value that
            // names no constant makes Enum.valueOf throw.
            return value == null ? null : Enum.valueOf(type, ((String) value).toUpperCase(Locale.ROOT).replace('-', '_'));
        }

        @Override
        public void setIconAnchor(String managerId, IconAnchor iconAnchor) {
            // Stores the style type's value string under icon-anchor in the manager's layer
            // properties, where getIconAnchor reads it back through styleValue. The other four
            // setters work the same way with their own property names.
            typed(managerId).setLayerProperty("icon-anchor", SymbolEnums.INSTANCE.fromIconAnchor(iconAnchor).value);
        }

        @Override
        public IconAnchor getIconAnchor(String managerId) {
            IconAnchorType value = styleValue(managerId, "icon-anchor", IconAnchorType.class);
            // Null when icon-anchor was never set on the manager, and the channel then answers
            // null.
            return value == null ? null : SymbolEnums.INSTANCE.toIconAnchor(value);
        }

        @Override
        public void setIconTextFit(String managerId, IconTextFit iconTextFit) {
            typed(managerId).setLayerProperty("icon-text-fit", SymbolEnums.INSTANCE.fromIconTextFit(iconTextFit).value);
        }

        @Override
        public IconTextFit getIconTextFit(String managerId) {
            IconTextFitType value = styleValue(managerId, "icon-text-fit", IconTextFitType.class);
            return value == null ? null : SymbolEnums.INSTANCE.toIconTextFit(value);
        }

        @Override
        public void setTextAnchor(String managerId, TextAnchor textAnchor) {
            typed(managerId).setLayerProperty("text-anchor", SymbolEnums.INSTANCE.fromTextAnchor(textAnchor).value);
        }

        @Override
        public TextAnchor getTextAnchor(String managerId) {
            TextAnchorType value = styleValue(managerId, "text-anchor", TextAnchorType.class);
            return value == null ? null : SymbolEnums.INSTANCE.toTextAnchor(value);
        }

        @Override
        public void setTextJustify(String managerId, TextJustify textJustify) {
            typed(managerId).setLayerProperty("text-justify", SymbolEnums.INSTANCE.fromTextJustify(textJustify).value);
        }

        @Override
        public TextJustify getTextJustify(String managerId) {
            TextJustifyType value = styleValue(managerId, "text-justify", TextJustifyType.class);
            return value == null ? null : SymbolEnums.INSTANCE.toTextJustify(value);
        }

        @Override
        public void setTextTransform(String managerId, TextTransform textTransform) {
            typed(managerId).setLayerProperty("text-transform", SymbolEnums.INSTANCE.fromTextTransform(textTransform).value);
        }

        @Override
        public TextTransform getTextTransform(String managerId) {
            TextTransformType value = styleValue(managerId, "text-transform", TextTransformType.class);
            return value == null ? null : SymbolEnums.INSTANCE.toTextTransform(value);
        }
    }
}

// Stand-in for the Mapbox Maps SDK's point (symbol) annotation (not served; the tree holds the circle and
// polyline ones): an icon at a point; a drag puts it under the finger.
package com.mapbox.maps.plugin.annotation.generated;

import com.google.gson.JsonObject;
import com.mapbox.android.gestures.MoveDistancesObject;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.maps.ScreenCoordinate;

import unnamed.BaseAnnotation;
import unnamed.MapProjection;
import unnamed.AnnotationManager;

public final class PointAnnotation extends BaseAnnotation {
    private static final String[] DATA_DRIVEN = {"icon-image", "icon-size", "icon-rotate", "icon-opacity", "icon-color", "text-field", "text-size", "text-color", "symbol-sort-key"};
    private final AnnotationManager manager;

    public PointAnnotation(String id, AnnotationManager manager, JsonObject properties, Point geometry) {
        super(geometry, properties, id);
        this.manager = manager;
        properties.addProperty("PointAnnotation", id);
    }

    @Override
    public void removeUnsupportedProperties() {
        for (String property : DATA_DRIVEN) if (jsonObject.get(property) != null) manager.markProperty(property);
    }

    @Override
    public Geometry offsetGeometry(MapProjection projection, MoveDistancesObject moveDistances) {
        Point point = projection.coordinateForPixel(new ScreenCoordinate(moveDistances.getCurrentX(), moveDistances.getCurrentY()));
        return Math.abs(point.latitude()) > 85.05112877980659 ? null : point;
    }
}

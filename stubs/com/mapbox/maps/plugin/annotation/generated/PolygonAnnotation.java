// Stand-in for the Mapbox Maps SDK's polygon (fill) annotation (not served; the tree holds the circle and
// polyline ones): a drag moves every vertex by the finger's step in Web Mercator, keeping the shape.
package com.mapbox.maps.plugin.annotation.generated;

import com.google.gson.JsonObject;
import com.mapbox.android.gestures.MoveDistancesObject;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.maps.MercatorCoordinate;
import com.mapbox.maps.Projection;
import com.mapbox.maps.ScreenCoordinate;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseAnnotation;
import unnamed.MapProjection;
import unnamed.AnnotationManager;

public final class PolygonAnnotation extends BaseAnnotation {
    private static final String[] DATA_DRIVEN = {"fill-color", "fill-opacity", "fill-outline-color", "fill-pattern", "fill-sort-key"};
    private final AnnotationManager manager;

    public PolygonAnnotation(String id, AnnotationManager manager, JsonObject properties, Polygon geometry) {
        super(geometry, properties, id);
        this.manager = manager;
        properties.addProperty("PolygonAnnotation", id);
    }

    @Override
    public void removeUnsupportedProperties() {
        for (String property : DATA_DRIVEN) if (jsonObject.get(property) != null) manager.markProperty(property);
    }

    @Override
    public Geometry offsetGeometry(MapProjection projection, MoveDistancesObject moveDistances) {
        Point first = ((Polygon) geometry).coordinates().get(0).get(0);
        ScreenCoordinate at = projection.pixelForCoordinate(first);
        Point to = projection.coordinateForPixel(new ScreenCoordinate(at.getX() - moveDistances.getDistanceXSinceLast(), at.getY() - moveDistances.getDistanceYSinceLast()));
        double scale = Math.pow(2, projection.getCameraState().getZoom());
        MercatorCoordinate from = Projection.project(first, scale), target = Projection.project(to, scale);
        List<List<Point>> rings = new ArrayList<>();
        for (List<Point> ring : ((Polygon) geometry).coordinates()) {
            List<Point> moved = new ArrayList<>();
            for (Point point : ring) {
                MercatorCoordinate p = Projection.project(point, scale);
                Point shifted = Projection.unproject(new MercatorCoordinate(p.getX() + target.getX() - from.getX(), p.getY() + target.getY() - from.getY()), scale);
                if (Math.abs(shifted.latitude()) > 85.05112877980659) return null;
                moved.add(shifted);
            }
            rings.add(moved);
        }
        return Polygon.fromLngLats(rings);
    }
}
